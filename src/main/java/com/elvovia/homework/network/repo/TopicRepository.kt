package com.elvovia.homework.network.repo

import com.google.gson.JsonObject
import com.elvovia.homework.network.models.GPTModel
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Retrofit builds the implementation; the path below is resolved against the client's base URL.
 */
interface TopicRepository {

    /**
     * The token is sent unchanged, so callers must include the scheme, e.g. "Bearer <key>".
     */
    @POST("completions")
    // this function inside the interface written with the suspend modifier.
    @Headers("Content-Type: application/json")
    suspend fun queryWithGPT(
        @Header("Authorization") token: String,
        @Body body: JsonObject
    ): GPTModel

}
