/*
 * Holds the token counts of one completions reply, read from its snake_case JSON fields by Gson.
 */
package com.elvovia.homework.network.models

import com.google.gson.annotations.SerializedName

data class Usage(
    @SerializedName("prompt_tokens")
    val promptTokens: Long,
    @SerializedName("completion_tokens")
    val completionTokens: Long,
    @SerializedName("total_tokens")
    val totalTokens: Long
)
