package com.elvovia.homework.network.models

/**
 * Property names are the JSON keys Gson reads; renaming one breaks parsing.
 */
data class GPTModel(
    val id: String,
    val grammarCheckModelObject: String,
    val created: Long,
    val model: String,
    val choices: List<Choice>,
    val usage: Usage
)
