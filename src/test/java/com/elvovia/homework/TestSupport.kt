package com.elvovia.homework

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import org.junit.After
import org.junit.Rule
import org.koin.core.context.stopKoin

/** Launches MainActivity with the completions stand-in running, and stops Koin after each test. */
abstract class AppTest {
    init {
        CompletionsStandIn.baseUrl
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun stopApp() = stopKoin()
}

/**
 * Starts the completions stand-in (stubs/server/CompletionsServer.java) once per test JVM on a
 * free port of this machine and points the app's base URL setting at it.
 */
object CompletionsStandIn {
    private lateinit var process: Process

    val baseUrl: String by lazy {
        val url = start("0")
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        System.setProperty("homework.base.url", url)
        url
    }

    /** Runs [block] while the server is down, then starts it again on the same port. */
    fun <T> down(block: () -> T): T {
        baseUrl
        process.destroy()
        process.waitFor()
        try {
            return block()
        } finally {
            start(Regex(":(\\d+)/").find(baseUrl)!!.groupValues[1])
        }
    }

    private fun start(port: String): String {
        process = ProcessBuilder(
            File(System.getProperty("java.home"), "bin/java").path,
            "stubs/server/CompletionsServer.java", port
        ).redirectErrorStream(true).start()
        val reader = BufferedReader(InputStreamReader(process.inputStream))
        var url: String? = null
        while (url == null) {
            val line = reader.readLine() ?: error("completions stand-in did not start")
            url = Regex("listening on (http://\\S+)").find(line)?.groupValues?.get(1)
        }
        Thread { while (reader.readLine() != null) Unit }.apply { isDaemon = true }.start()
        return url
    }
}
