/*
 * Holds fixed string keys for screens, scan results and topic kinds as read-only properties of a
 * plain class. There is no companion object, so a caller must create an instance before reading
 * any key. Each property is a constant literal.
 */
package com.elvovia.homework.utils

class RouterName {

        val topic: String = "topic"

        // Main Feature Types
        val scan: String = "scan"
        val history: String = "history"
        val settings: String = "settings"
        val purchase: String = "purchase"

        val scannedImage: String = "scanned-image"
        val scanResult: String = "scanned-result"
        //Topics
        val askTopic: String = "ask"
        /**
         * Topic values are lower-case, with hyphens between words, and no two are equal, so a
         * match must use the exact text, such as "continue-writing".
         */
        val explainTopic: String = "explain"
        val triviaTopic: String = "trivia"
        val biologyTopic: String = "biology"
        val chemistryTopic: String = "chemistry"
        val mathTopic: String = "math"
        val physicsTopic: String = "physics"
        val simplifyTopic: String = "simplify"
        val improveTopic: String = "improve"
        val continueWritingTopic: String = "continue-writing"
        val shortenTopic: String = "shorten"
        val explainCodeTopic: String = "explain-code"
        val checkTopic: String = "check"
        val optimizeTopic: String = "optimize"
        val grammarTopic: String = "grammar"
        val translateTopic: String = "translate"
        val summarizeBookTopic: String = "summarize-book"
        val extractKeywordsTopic: String = "extract-keywords"
        val summarizeTextTopic: String = "summarize-text"
}
