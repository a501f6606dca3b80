// Replacement for the REST server that the picker's API calls reach: answers from a JSON data file.
package apiserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/**
 * Serves the routes of app.api from [dataFile]: "friends" (PickerUsers JSON), "chats" ({"chats": [...]}),
 * "chat_members" (chat id → PickerChatMemberInfo JSON), "scopes" (array), image files under the folder
 * "images" (relative to the data file; default "images"), and "fail": paths that answer HTTP 500.
 */
class PickerApiServer(private val dataFile: File) : Closeable {
    private val data: JsonObject = dataFile.reader().use { JsonParser.parseReader(it).asJsonObject }
    private val server = MockWebServer()

    /** Starts on 127.0.0.1 at a free port; returns the base URL, ending in "/". */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return "http://127.0.0.1:${server.port}/"
    }

    override fun close() = server.shutdown()

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl
        if (url == null || request.method != "GET") return notFound()
        val path = url.encodedPath
        if (data.getAsJsonArray("fail")?.any { it.asString == path } == true) {
            return MockResponse().setResponseCode(500)
        }
        return when {
            path == "/v1/friends" -> json(data.get("friends"))
            path == "/v1/chats" -> json(chats(url.queryParameter("filters")))
            path == "/v1/chats/members" ->
                json(data.getAsJsonObject("chat_members")?.get(url.queryParameter("chat_id") ?: ""))
            path == "/v1/user/scopes" -> json(scopes(url.queryParameter("ids")))
            url.pathSegments.firstOrNull() == "images" -> image(url.pathSegments.drop(1).joinToString("/"))
            else -> null
        } ?: notFound()
    }

    /** The data's chats; with [filters] (comma-separated PickerChatFilter names) only the fitting types. */
    private fun chats(filters: String?): JsonElement? {
        val chats = data.getAsJsonObject("chats") ?: return null
        if (filters.isNullOrBlank()) return chats
        val types = filters.split(',').flatMap { CHAT_TYPES[it.trim()].orEmpty() }.toSet()
        val kept = JsonArray()
        chats.getAsJsonArray("chats")?.forEach { chat ->
            val type = chat.asJsonObject.get("chat_type")
            if (type != null && type.isJsonPrimitive && type.asString in types) kept.add(chat)
        }
        return JsonObject().apply { add("chats", kept) }
    }

    private fun scopes(ids: String?): JsonArray {
        val wanted = ids.orEmpty().split(',').map { it.trim() }.toSet()
        val found = JsonArray()
        data.getAsJsonArray("scopes")?.forEach { if (it.asJsonObject.get("id")?.asString in wanted) found.add(it) }
        return found
    }

    private fun image(name: String): MockResponse? {
        val base = File(dataFile.absoluteFile.parentFile, data.get("images")?.asString ?: "images").canonicalFile
        val file = File(base, name).canonicalFile
        if (!file.isFile || !file.path.startsWith(base.path + File.separator)) return null
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(file.readBytes()))
    }

    private fun json(body: JsonElement?): MockResponse? =
        if (body == null || body.isJsonNull) null
        else MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())

    private fun notFound() = MockResponse().setResponseCode(404)

    private companion object {
        val CHAT_TYPES = mapOf(
            "REGULAR" to listOf("DIRECT", "MULTI"),
            "DIRECT" to listOf("DIRECT"),
            "MULTI" to listOf("MULTI"),
            "OPEN" to listOf("OPEN_DIRECT", "OPEN_MULTI")
        )
    }
}
