/*
 * History filter tabs: All first, then one entry per TopicEnum title, in TopicEnum's order.
 */
package com.elvovia.homework.enums

enum class HistoryEnum(val title: String) {
    All("All"),
    Learn("Learn"),
    Subject("Subject"),
    Improve("Improve"),
    Code("Code"),
    Language("Language"),
    Summarize("Summarize"),
}
