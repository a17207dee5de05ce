// Stand-in for the profile service (account fields and avatar), which can't be had here: profiles
// by upmId in memory, seeded from the seed's "profile" key ({ "<upmId>": { profile JSON } }).
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO

class ProfileService : StubService {
    override val prefix = "/profile"

    /** Profiles by upmId, as the service's JSON. */
    val profiles = mutableMapOf<String, JsonObject>()

    /** Uploaded avatar images by upmId, waiting for their crop; then the saved avatar. */
    val uploads = mutableMapOf<String, Upload>()
    val avatars = mutableMapOf<String, Upload>()

    class Upload(val filename: String, val bytes: ByteArray, val width: Int, val height: Int, var crop: JsonObject? = null)

    override fun seed(seed: JsonObject) = seed.entrySet().forEach { (upmId, profile) -> profiles[upmId] = profile.asJsonObject }

    /** Routes: identity/users/{upmId}[/fields], profile/services/users/{upmId}/avatar and avatars/{filename}. */
    override fun handle(exchange: StubExchange): Unit = synchronized(this) {
        if (exchange.method == "GET" && exchange.segments.firstOrNull() == "avatars") {
            val avatar = avatars.values.find { it.filename == exchange.segments.getOrNull(1) } ?: return exchange.respond(404)
            return exchange.respond(200, avatar.bytes, "application/octet-stream")
        }
        val users = exchange.segments.indexOf("users")
        val upmId = exchange.segments.getOrNull(users + 1) ?: return
        val profile = profiles[upmId] ?: return exchange.respondJson(404, mapOf("error" to "no user $upmId"))
        when (exchange.method to exchange.segments.drop(users + 2).joinToString("/")) {
            "POST" to "fields" -> exchange.respondJson(200, profile)
            "PATCH" to "" -> patch(exchange, profile)
            "DELETE" to "fields" -> {
                exchange.json.asJsonObject.getAsJsonArray("fields")?.forEach { remove(profile, it.asString) }
                exchange.respond(204)
            }
            "POST" to "avatar" -> upload(exchange, upmId)
            "PUT" to "avatar" -> crop(exchange, upmId, profile)
            "DELETE" to "avatar" -> {
                avatars.remove(upmId)
                profile.remove("avatar")
                exchange.respond(204)
            }
            else -> {}
        }
    }

    /** Merges the body into the profile; an e-mail address without "@" is refused with 400. */
    private fun patch(exchange: StubExchange, profile: JsonObject) {
        val body = exchange.json.asJsonObject
        val email = body.getAsJsonObject("contact")?.getAsJsonObject("email")?.get("address")?.asString
        if (email != null && !email.contains('@')) {
            return exchange.respondJson(400, mapOf("errors" to listOf("contact.email.address: not an e-mail address")))
        }
        merge(profile, body)
        exchange.respond(204)
    }

    private fun merge(target: JsonObject, patch: JsonObject) {
        patch.entrySet().forEach { (key, value) ->
            val old = target.get(key)
            if (old is JsonObject && value is JsonObject) merge(old, value) else target.add(key, value)
        }
    }

    /** Removes one dotted path, e.g. "notifications.SMS.ONE_WEEK_BEFORE.enabled". */
    private fun remove(profile: JsonObject, path: String) {
        val keys = path.split('.')
        val parent = keys.dropLast(1).fold(profile as JsonObject?) { node, key -> node?.get(key) as? JsonObject }
        parent?.remove(keys.last())
    }

    /** Keeps the multipart "File" part; answers with a preview as wide and high as the image. */
    private fun upload(exchange: StubExchange, upmId: String) {
        val bytes = multipartPart(exchange, "File")
        val image = bytes?.let { ImageIO.read(ByteArrayInputStream(it)) }
            ?: return exchange.respondJson(400, mapOf("errors" to listOf("File: not an image")))
        val upload = Upload("$upmId-${System.nanoTime()}.jpg", bytes, image.width, image.height)
        uploads[upmId] = upload
        val preview = mapOf("prefix" to "previews/", "filename" to upload.filename, "width" to upload.width, "height" to upload.height)
        exchange.respondJson(200, mapOf("entity" to mapOf("id" to upload.filename, "preview" to preview)))
    }

    /** Saves the uploaded image named by preview.filename as the avatar, with its crop. */
    private fun crop(exchange: StubExchange, upmId: String, profile: JsonObject) {
        val body = exchange.json.asJsonObject
        val upload = uploads[upmId]?.takeIf { it.filename == body.getAsJsonObject("preview")?.get("filename")?.asString }
            ?: return exchange.respondJson(400, mapOf("errors" to listOf("preview.filename: no such upload")))
        upload.crop = body.getAsJsonObject("crop")
        avatars[upmId] = uploads.remove(upmId)!!
        val url = "http://${exchange.header("Host")}$prefix/avatars/${upload.filename}"
        profile.add("avatar", JsonParser.parseString(StubExchange.gson.toJson(
            mapOf("small" to "$url?size=small", "medium" to "$url?size=medium", "large" to "$url?size=large"))))
        exchange.respondJson(200, mapOf("entity" to mapOf("id" to upload.filename, "fullUrl" to url)))
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    private fun multipartPart(exchange: StubExchange, name: String): ByteArray? {
        val boundary = exchange.header("Content-Type")?.substringAfter("boundary=", "")?.ifEmpty { null } ?: return null
        val body = exchange.bodyBytes
        val text = String(body, Charsets.ISO_8859_1) // one char per byte, so indexes match
        val start = text.indexOf("name=\"$name\"").takeIf { it >= 0 }?.let { text.indexOf("\r\n\r\n", it) + 4 } ?: return null
        val end = text.indexOf("\r\n--$boundary", start).takeIf { it >= 0 } ?: return null
        return body.copyOfRange(start, end)
    }
}
