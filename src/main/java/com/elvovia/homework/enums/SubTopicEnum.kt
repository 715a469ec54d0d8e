/*
 * Defines each sub-topic the app offers: an entry bundles a display label, an accent Color, a
 * background Int and an icon Int read from MyImages, and a route string read from RouterName.
 * TopicEnum groups these entries into its item arrays, and every entry here appears under exactly
 * one topic. All property values are fixed when the enum class is initialized, at which point each
 * constant constructs fresh MyImages and RouterName instances just to read one field from each.
 */
package com.elvovia.homework.enums

import androidx.compose.ui.graphics.Color
import com.elvovia.homework.utils.MyImages
import com.elvovia.homework.utils.RouterName

/**
 * color is a Compose ARGB Color, so 0xFF79ABFF is alpha FF (fully opaque) with RGB 79ABFF; colors
 * repeat across entries (Ask, Physics, ContinueWriting and SummarizeBook all use 79ABFF), so the
 * color never identifies an entry.
 */
enum class SubTopicEnum(val label: String, val color: Color, val bg: Int, val route: String, val icon: Int) {
    Ask(
        "Ask",
        Color(0xFF79ABFF),
        MyImages().bgAsk,
        RouterName().askTopic,
        MyImages().icAsk,
    ),
    Explain(
        "Explain",
        Color(0xFFFF695E),
        MyImages().bgExplain,
        RouterName().explainTopic,
        MyImages().icExplain,
    ),
    Trivia(
        "Trivia",
        Color(0xFFFFC107),
        MyImages().bgTrivia,
        RouterName().triviaTopic,
        MyImages().icTrivia,
    ),
    Biology(
        "Biology",
        Color(0xFF00C1AF),
        MyImages().bgBiology,
        RouterName().biologyTopic,
        MyImages().icBiology,
    ),
    Chemistry(
        "Chemistry",
        Color(0xFFFF9652),
        MyImages().bgChemistry,
        RouterName().chemistryTopic,
        MyImages().icChemistry,
    ),
    Math(
        "Math",
        Color(0xFFA3E457),
        MyImages().bgMath,
        RouterName().mathTopic,
        MyImages().icMath,
    ),
    Physics(
        "Physics",
        Color(0xFF79ABFF),
        MyImages().bgPhysics,
        RouterName().physicsTopic,
        MyImages().icPhysics,
    ),
    Simplify(
        "Simplify",
        Color(0xFFFFAD33),
        MyImages().bgSimplify,
        RouterName().simplifyTopic,
        MyImages().icSimplify,
    ),
    /**
     * SubTopicEnum.Improve is a different constant from TopicEnum.Improve and HistoryEnum.Improve
     * even though they share the name; this one sits inside TopicEnum.Improve's items.
     */
    Improve(
        "Improve",
        Color(0xFFA3E457),
        MyImages().bgImprove,
        RouterName().improveTopic,
        MyImages().icImprove,
    ),
    ContinueWriting(
        "Continue Writing",
        Color(0xFF79ABFF),
        MyImages().bgContinueWriting,
        RouterName().continueWritingTopic,
        MyImages().icContinueWriting,
    ),
    Shorten(
        "Shorten",
        Color(0xFFFF9652),
        MyImages().bgShorten,
        RouterName().shortenTopic,
        MyImages().icShorten,
    ),
    /**
     * The label "Explain" is the same as the Explain entry's, so the label alone cannot tell the
     * two apart; compare the constants themselves instead.
     */
    ExplainCode(
        "Explain",
        Color(0xFFFFAD33),
        MyImages().bgExplainCode,
        RouterName().explainCodeTopic,
        MyImages().icExplainCode,
    ),
    Check(
        "Check",
        Color(0xFFFF695E),
        MyImages().bgCheck,
        RouterName().checkTopic,
        MyImages().icCheck,
    ),
    Optimize(
        "Optimize",
        Color(0xFFA3E457),
        MyImages().bgOptimize,
        RouterName().optimizeTopic,
        MyImages().icOptimize,
    ),
    Grammar(
        "Grammar",
        Color(0xFFFFC107),
        MyImages().bgGrammar,
        RouterName().grammarTopic,
        MyImages().icGrammar,
    ),
    Translate(
        "Translate",
        Color(0xFF00C1AF),
        MyImages().bgTranslate,
        RouterName().translateTopic,
        MyImages().icTranslate,
    ),
    SummarizeBook(
        "Summarize Book",
        Color(0xFF79ABFF),
        MyImages().bgSummarizeBook,
        RouterName().summarizeBookTopic,
        MyImages().icSummarizeBook,
    ),
    /**
     * Its MyImages fields are spelled bgExtractKeyWords and icExtractKeyWords, with a capital W,
     * unlike the entry name.
     */
    ExtractKeywords(
        "Extract Keywords",
        Color(0xFFFFAD33),
        MyImages().bgExtractKeyWords,
        RouterName().extractKeywordsTopic,
        MyImages().icExtractKeyWords,
    ),
    SummarizeText(
        "Summarize Text",
        Color(0xFFA3E457),
        MyImages().bgSummarizeText,
        RouterName().summarizeTextTopic,
        MyImages().icSummarizeText,
    ),
}
