package com.elvovia.homework.network.models

/**
 * Token counts for one completion call, held as given and not computed here.
 */
data class Usage(
    val promptTokens: Long,
    val completionTokens: Long,
    val totalTokens: Long
)
