package com.elvovia.homework

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

/**
 * Starts the completions stand-in (stubs/server/CompletionsServer.java) once per test JVM on a
 * free port of this machine and points the app's base URL setting at it.
 */
object CompletionsStandIn {
    val baseUrl: String by lazy {
        val process = ProcessBuilder(
            File(System.getProperty("java.home"), "bin/java").path,
            "stubs/server/CompletionsServer.java", "0"
        ).redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val reader = BufferedReader(InputStreamReader(process.inputStream))
        var url: String? = null
        while (url == null) {
            val line = reader.readLine() ?: error("completions stand-in did not start")
            url = Regex("listening on (http://\\S+)").find(line)?.groupValues?.get(1)
        }
        Thread { while (reader.readLine() != null) Unit }.apply { isDaemon = true }.start()
        System.setProperty("homework.base.url", url)
        url
    }
}
