package com.elvovia.homework.network.models

import com.google.gson.annotations.SerializedName

/**
 * Property names, or their SerializedName, are the JSON keys Gson reads; renaming one breaks
 * parsing.
 */
data class GPTModel(
    val id: String,
    @SerializedName("object")
    val objectType: String,
    val created: Long,
    val model: String,
    val choices: List<Choice>,
    val usage: Usage
)
