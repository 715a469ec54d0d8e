/*
 * Turns a user's text into one fixed English prompt per task, sends it as a completions request
 * through the Retrofit TopicRepository, and returns the parsed GPTModel. Every post method takes
 * the same path: it fills a prompt template, wraps the prompt in a JSON body with
 * buildGPTParameters, then gets the Authorization header from getTOKEN_GPT before the call. The
 * key for that header is read once from RemoteConfigUtil in a coroutine started at construction.
 * The CompletableDeferred links that background read to every request, so no request goes out
 * before the read has finished.
 */
package com.elvovia.homework.network.repo

import com.google.gson.JsonObject
import com.elvovia.homework.network.RetrofitInstance
import com.elvovia.homework.network.models.GPTModel
import com.elvovia.homework.utils.MyConstants
import com.elvovia.homework.utils.RemoteConfigUtil
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The Singleton scope makes the injector hand out one shared instance, so the key lookup started
 * in init runs once for all callers that use it.
 */
@Singleton
class TopicRepositoryImpl @Inject constructor(){

    /**
     * This is the Retrofit client that every post method sends through, and all requests share it.
     */
    private val topic = RetrofitInstance.topic

    /**
     * Only initialize writes this field and only getTOKEN_GPT reads it; it stays null until the
     * remote lookup has returned.
     */
    private var secretkey : String? = null

    /**
     * Supplies the model name, token limit and temperature that go into every request body.
     */
    private val constants = MyConstants()


    // Create a CompletableDeferred to signal when secretkey is initialized
    private val initializationDeferred = CompletableDeferred<Unit>()

    /**
     * Construction does not wait for the key. A request sent before initialize() has finished waits
     * for it in getTOKEN_GPT.
     */
    init {
        // Launch a coroutine to initialize secretkey
        GlobalScope.launch {
            // Runs on GlobalScope, so the lookup is tied to no caller's lifetime and is not
            // cancelled when a caller is.
            initialize()
        }
    }

    /**
     * Called only from init, while secretkey is still null, so the branch runs and completes the
     * deferred exactly once.
     */
    private suspend fun initialize() {
        // Initialize secretkey if it hasn't been set
        if (secretkey == null) {
            val remote = RemoteConfigUtil()
            secretkey = remote.getSecretKeyChat()
            // The deferred is completed after the assignment, so any request released by await()
            // reads the stored key and not null.
            initializationDeferred.complete(Unit)
        }
    }

    /**
     * Example: with key "abc" this returns "Bearer abc". It waits for the key lookup started in
     * init, so a request sent before it has finished still carries the key.
     */
    suspend fun getTOKEN_GPT(): String {
        initializationDeferred.await()
        // If the lookup left secretkey null, the request is still sent, with the fallback text
        // after "Bearer " in place of a key.
        return "Bearer ${secretkey ?: "secretkey has not been initialized"}"
    }

    /**
     * Example: postAsk("What is DNA?", "French") sends the prompt "Please use French to answer the
     * following question: 'What is DNA?'".
     */
    suspend fun postAsk(question: String, language: String): GPTModel {
        val textComplete = "Please use $language to answer the following question: '$question'"
        val parameters = buildGPTParameters(textComplete)
        return topic.queryWithGPT(getTOKEN_GPT(), parameters)
    }


    /**
     * Matches postAsk except that the prompt asks for an explanation instead of an answer.
     */
    suspend fun postExplain(question: String, language: String): GPTModel {
        val textComplete = "Please use $language to explain the following question: '$question'"
        val parameters = buildGPTParameters(textComplete)
        return topic.queryWithGPT(getTOKEN_GPT(), parameters)
    }

    /**
     * difficulty is inserted as plain text, so "hard" gives "For topic Trivia and hard difficulty,
     * please answer the questions: '...'". The subject methods that follow take no difficulty and
     * differ only in the topic name.
     */
    suspend fun postTrivia(question: String, difficulty: String): GPTModel {
        val textComplete = "For topic Trivia and $difficulty difficulty, please answer the questions: '$question'"
        val parameters = buildGPTParameters(textComplete)
        return topic.queryWithGPT(getTOKEN_GPT(), parameters)
    }

    suspend fun postBiology(question: String): GPTModel {
        val textComplete = "For topic Biology, please answer the questions: '$question'"
        val parameters = buildGPTParameters(textComplete)
        return topic.queryWithGPT(getTOKEN_GPT(), parameters)
    }

    suspend fun postMath(question: String): GPTModel {
        val textComplete = "For topic Math, please answer the questions: '$question'"
        val parameters = buildGPTParameters(textComplete)
        return topic.queryWithGPT(getTOKEN_GPT(), parameters)
    }

    suspend fun postChemistry(question: String): GPTModel {
        val textComplete = "For topic Chemistry, please answer the questions: '$question'"
        val parameters = buildGPTParameters(textComplete)
        return topic.queryWithGPT(getTOKEN_GPT(), parameters)
    }

    suspend fun postPhysics(question: String): GPTModel {
        val textComplete = "For topic Physics, please answer the questions: '$question'"
        val parameters = buildGPTParameters(textComplete)
        return topic.queryWithGPT(getTOKEN_GPT(), parameters)
    }

    /**
     * The code and the request both go inside single quotes in one prompt, with no escaping, so
     * quotes inside them reach the model unchanged.
     */
    suspend fun postSimplify(question: String, code :String, language: String): GPTModel {
        val textComplete = "Please use $language to Simplify the following code: '$code' . with the request: '$question'"
        val parameters = buildGPTParameters(textComplete)
        return topic.queryWithGPT(getTOKEN_GPT(), parameters)
    }

    /**
     * All five arguments go into one sentence, and an empty argument still appears as '' in the
     * prompt.
     */
    suspend fun postImprove(question: String, style : String, tone : String, audience:String, language: String): GPTModel {
        val textComplete = "Please use $language, style '$style', tone '$tone',audience '$audience' to Improve the following request: '$question'"
        val parameters = buildGPTParameters(textComplete)
        return topic.queryWithGPT(getTOKEN_GPT(), parameters)
    }

    /**
     * Uses the same template as postTrivia with a different topic name; postShorten below does the
     * same.
     */
    suspend fun postWriting(question: String, difficulty: String): GPTModel {
        val textComplete = "For topic Continue Writing and $difficulty difficulty, please answer the questions: '$question'"
        val parameters = buildGPTParameters(textComplete)
        return topic.queryWithGPT(getTOKEN_GPT(), parameters)
    }

    suspend fun postShorten(question: String, difficulty: String): GPTModel {
        val textComplete = "For topic Shorten and $difficulty difficulty, please answer the questions: '$question'"
        val parameters = buildGPTParameters(textComplete)
        return topic.queryWithGPT(getTOKEN_GPT(), parameters)
    }

    /**
     * This method and the two code methods after it take only the code text and add no language
     * instruction to the prompt.
     */
    suspend fun postExplainCode(question: String): GPTModel {
        val textComplete = "Please Explain Code the following code: '$question'"
        val parameters = buildGPTParameters(textComplete)
        return topic.queryWithGPT(getTOKEN_GPT(), parameters)
    }

    suspend fun postCheck(question: String): GPTModel {
        val textComplete = "Please Check Code the following code: '$question'"
        val parameters = buildGPTParameters(textComplete)
        return topic.queryWithGPT(getTOKEN_GPT(), parameters)
    }

    suspend fun postOptimize(question: String): GPTModel {
        val textComplete = "Please Optimize Code the following code: '$question'"
        val parameters = buildGPTParameters(textComplete)
        return topic.queryWithGPT(getTOKEN_GPT(), parameters)
    }

    suspend fun postGrammar(question: String, language: String): GPTModel {
        val textComplete = "For topic Grammar, please use $language to answer the following question: '$question'"
        val parameters = buildGPTParameters(textComplete)
        return topic.queryWithGPT(getTOKEN_GPT(), parameters)
    }

    /**
     * Both languages are named in the prompt: language for the instruction and targetLanguage for
     * the translated result.
     */
    suspend fun postTranslate(question: String, targetLanguage: String , language: String): GPTModel {
        val textComplete = "For the Translate topic, please use $language to translate the following text into $targetLanguage: '$question'"
        val parameters = buildGPTParameters(textComplete)
        return topic.queryWithGPT(getTOKEN_GPT(), parameters)
    }


    /**
     * The Book and Text summary prompts differ only in the topic name.
     */
    suspend fun postSummarizeBook(question: String, language: String): GPTModel {
        val textComplete = "For Topic Summarize Book, please use $language to summarize the following paragraph: '$question'"
        val parameters = buildGPTParameters(textComplete)
        return topic.queryWithGPT(getTOKEN_GPT(), parameters)
    }

    suspend fun postSummarizeText(question: String, language: String): GPTModel {
        val textComplete = "For Topic Summarize Text, please use $language to summarize the following paragraph: '$question'"
        val parameters = buildGPTParameters(textComplete)
        return topic.queryWithGPT(getTOKEN_GPT(), parameters)
    }

    suspend fun postExtractKeywords(question: String): GPTModel {
        val textComplete = "For Topic Extract Keywords, please extract the following text: '$question'"
        val parameters = buildGPTParameters(textComplete)
        return topic.queryWithGPT(getTOKEN_GPT(), parameters)
    }

    /**
     * Every task uses the same model, max_tokens and temperature from MyConstants, so requests
     * differ only in the prompt string.
     */
    private fun buildGPTParameters(prompt: String): JsonObject {
        val parameters = JsonObject()
        parameters.addProperty("model", constants.modelNameGPT)
        parameters.addProperty("prompt", prompt)
        parameters.addProperty("max_tokens", constants.maxTokensGPT)
        parameters.addProperty("temperature", constants.TEMPERATURE_GPT)
        return parameters
    }



}
