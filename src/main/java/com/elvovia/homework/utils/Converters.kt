/*
 * Turns a chat list into JSON and back with Gson; the TypeToken subclass keeps the List<ChatModel>
 * element type, which erasure would otherwise lose.
 */
package com.elvovia.homework.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvovia.homework.network.models.ChatModel

class Converters {

    fun fromChatList(chatList: List<ChatModel>?): String {
        return Gson().toJson(chatList)
    }

    fun toChatList(json: String): List<ChatModel> {
        val type = object : TypeToken<List<ChatModel>>() {}.type
        return Gson().fromJson(json, type)
    }
}
