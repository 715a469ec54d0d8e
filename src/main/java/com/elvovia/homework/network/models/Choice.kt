package com.elvovia.homework.network.models

import com.google.gson.annotations.SerializedName

/**
 * Gson matches JSON keys to these names exactly (or to their SerializedName); absent keys leave
 * fields null.
 */
data class Choice(
    val text: String,
    val index: Long,
    val logprobs: Any? = null,
    @SerializedName("finish_reason")
    val finishReason: String
)
