package com.elvovia.homework.network.models

import java.util.UUID

/**
 * Random default id keeps equal-text messages unequal as data class values.
 */
data class ChatModel(
    val id: String = UUID.randomUUID().toString(),
    val message: String,
    val isGptResponse: Boolean
) {
    // Creates a message with a freshly generated random id
    constructor(message: String, isGptResponse: Boolean) :
        this(UUID.randomUUID().toString(), message, isGptResponse)
}
