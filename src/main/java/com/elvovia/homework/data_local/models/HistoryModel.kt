package com.elvovia.homework.data_local.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.elvovia.homework.network.models.ChatModel

/**
 * One saved chat: the page's id, the topic and sub-topic labels it was asked under, and its
 * messages (stored as one JSON column through Converters).
 */
@Entity(tableName = "items")
data class HistoryModel(
    @PrimaryKey
    val id: String,
    val topic: String,
    val subTopic: String,
    val chatList: List<ChatModel>
)
