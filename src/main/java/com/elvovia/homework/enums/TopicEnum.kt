/*
 * Groups the SubTopicEnum entries into six top-level topics, each carrying a title, a short
 * subtitle and an ordered array of its sub-topics. Walking the six topics in declaration order and
 * concatenating their item arrays gives exactly SubTopicEnum.values(), so each sub-topic belongs
 * to one topic only.
 */
package com.elvovia.homework.enums

/**
 * items is a mutable Array held once per constant, so writing into it changes that topic's list
 * for every reader.
 */
enum class TopicEnum(val title: String, val subtitle: String, val items: Array<SubTopicEnum>){
    Learn(
        "Learn",
        "A concept, topic",
        arrayOf(
            SubTopicEnum.Ask,
            SubTopicEnum.Explain,
            SubTopicEnum.Trivia,
        )
    ),

    Subject(
        "Subject",
        "Ask, Math, Physics, Biology, Chemistry",
        arrayOf(
            SubTopicEnum.Biology,
            SubTopicEnum.Chemistry,
            SubTopicEnum.Math,
            SubTopicEnum.Physics,
        )
    ),

    /**
     * TopicEnum.Improve holds SubTopicEnum.Improve as its second item; the shared name refers to
     * two different enum types.
     */
    Improve(
        "Improve",
        "Simplify, shorten, expand",
        arrayOf(
            SubTopicEnum.Simplify,
            SubTopicEnum.Improve,
            SubTopicEnum.ContinueWriting,
            SubTopicEnum.Shorten,
        )
    ),

    Code(
        "Code",
        "Explain, check, optimize",
        arrayOf(
            SubTopicEnum.ExplainCode,
            SubTopicEnum.Check,
            SubTopicEnum.Optimize,
        )
    ),

    Language(
        "Language",
        "Translate, grammar",
        arrayOf(
            SubTopicEnum.Grammar,
            SubTopicEnum.Translate,
        )
    ),

    Summarize(
        "Summarize",
        "Get keywords",
        arrayOf(
            SubTopicEnum.SummarizeBook,
            SubTopicEnum.ExtractKeywords,
            SubTopicEnum.SummarizeText,
        )
    ),
}
