/*
 * serve() answers from the stubs/server folder and points ServerApi there; stubData parses that
 * folder's data.json for expected values; waitFor pumps the main looper until a screen shows the
 * answer.
 */
package com.android.zombsroyale

import android.os.Looper
import com.android.zombsroyale.api.ServerApi
import com.android.zombsroyale.item.Model
import com.google.gson.Gson
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch

/**
 * Read relative to the working directory, so it keeps the file's unrewritten ads value and
 * addresses.
 */
val stubData: Model.Result = Gson().fromJson(File("stubs/server/data.json").readText(), Model.Result::class.java)

/**
 * Serves stubs/server on a free local port, with the data's `ads` set, and points ServerApi at it.
 * Answers wait until `held` is counted down.
 */
fun serve(ads: Int = 0, held: CountDownLatch = CountDownLatch(0)): MockWebServer {
    val server = MockWebServer()
    server.setDispatcher(object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            // Blocks the server's thread, not the test's, until countDown; the default zero-count
            // latch never blocks.
            held.await()
            val file = File("stubs/server" + request.path)
            if (request.path != "/data.json") return MockResponse().setBody(Buffer().write(file.readBytes()))
            // Addresses with port 8000 now name this server, and the exact text "ads": 0 takes the
            // requested value, e.g. "ads": 1 for ads=1.
            return MockResponse().setBody(file.readText().replace("http://localhost:8000/", server.url("/").toString())
                    .replace("\"ads\": 0", "\"ads\": $ads"))
        }
    })
    server.start()
    ServerApi.baseUrl = server.url("/").toString()
    return server
}

/** Runs the main looper until the condition holds, as the server's answer arrives on it. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Runs main-looper tasks due within 50 ms, then sleeps 20 ms so network threads progress;
        // after ten seconds check throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}
