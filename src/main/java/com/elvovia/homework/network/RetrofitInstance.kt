/*
 * Builds a single Retrofit client with Gson conversion on first use and hands out a
 * TopicRepository implementation created from it.
 */
package com.elvovia.homework.network

import com.elvovia.homework.network.repo.TopicRepository
import com.elvovia.homework.utils.MyConstants
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitInstance {
    private val retrofit by lazy {
        Retrofit.Builder().baseUrl(MyConstants().BASE_URL)
            .addConverterFactory(GsonConverterFactory.create()).build()
    }

    /**
     * Reading topic for the first time is what triggers building retrofit.
     */
    val topic by lazy { retrofit.create(TopicRepository::class.java) }
}
