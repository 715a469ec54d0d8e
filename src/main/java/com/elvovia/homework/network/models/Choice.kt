package com.elvovia.homework.network.models

/**
 * Gson matches JSON keys to these names exactly; absent keys leave fields null.
 */
data class Choice(
    val text: String,
    val index: Long,
    val logprobs: Any? = null,
    val finishReason: String
)
