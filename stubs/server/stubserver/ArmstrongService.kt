// Stand-in for the armstrong backend (DefaultApi): remote config, the athlete's briefs and their
// tasks, assets registered for upload, and athletes with their devices. State in memory, seeded
// from the "armstrong" key: {config, briefs: [...], athletes: [...], s3: {bucket, region}}. A user
// the sign-in service knows by their token but who has no athlete record is refused (403).
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.OffsetDateTime
import java.util.UUID

class ArmstrongService(private val unite: UniteService) : StubService {
    override val prefix = "/armstrong"

    private var config = JsonObject()
    private var s3 = JsonObject()
    private val briefs = linkedMapOf<String, JsonObject>()
    private val athletes = linkedMapOf<String, JsonObject>()
    val assets = linkedMapOf<String, JsonObject>()

    override fun seed(seed: JsonObject) {
        config = seed.getAsJsonObject("config") ?: JsonObject()
        s3 = seed.getAsJsonObject("s3") ?: JsonObject()
        seed.getAsJsonArray("briefs")?.forEach { briefs[it.asJsonObject["id"].asString] = it.asJsonObject }
        seed.getAsJsonArray("athletes")?.forEach { athletes[it.asJsonObject["nuId"].asString] = it.asJsonObject }
    }

    @Synchronized
    override fun handle(exchange: StubExchange) {
        val s = exchange.segments
        val caller = unite.upmIdOf(exchange.header("Authorization")?.removePrefix("Bearer "))
        when {
            s.firstOrNull() == "athlete" && caller != null && athletes.values.none { it["upmId"]?.asString == caller } ->
                exchange.respond(403)
            s == listOf("config") && exchange.method == "GET" -> exchange.respondJson(200, config)
            s == listOf("athlete", "briefs") && exchange.method == "GET" ->
                exchange.respondJson(200, JsonObject().apply { add("objects", JsonArray().apply { briefs.values.forEach(::add) }) })
            s.size == 3 && s[0] == "athlete" && s[1] == "briefs" -> {
                val brief = briefs[s[2]] ?: return exchange.respond(404)
                when (exchange.method) {
                    "GET" -> exchange.respondJson(200, brief)
                    "PATCH" -> updateBrief(exchange, brief)
                }
            }
            s == listOf("assets") && exchange.method == "POST" -> createAssets(exchange)
            s.size == 2 && s[0] == "assets" -> {
                val asset = assets[s[1]] ?: return exchange.respond(404)
                when (exchange.method) {
                    "PATCH" -> {
                        exchange.json.asJsonObject.entrySet().forEach { (k, v) -> asset.add(k, v) }
                        asset.addProperty("modificationDate", now())
                        exchange.respondJson(200, asset)
                    }
                    "DELETE" -> exchange.respondJson(200, assets.remove(s[1]))
                }
            }
            s.size == 2 && s[0] == "athletes" -> {
                val athlete = athletes[s[1]] ?: return exchange.respond(404)
                when (exchange.method) {
                    "GET" -> exchange.respondJson(200, athlete)
                    "PATCH" -> updateAthlete(exchange, athlete)
                }
            }
        }
    }

    /** Task states and the brief's state; a brief past its close date takes no changes (409). */
    private fun updateBrief(exchange: StubExchange, brief: JsonObject) {
        if (OffsetDateTime.parse(brief["closeDate"].asString).isBefore(OffsetDateTime.now())) return exchange.respond(409)
        val update = exchange.json.asJsonObject
        val tasks = brief.getAsJsonArray("tasks").map { it.asJsonObject }
        fun setState(task: JsonObject, state: String) {
            task.addProperty("state", state)
            task.addProperty("modificationDate", now())
            if (state == "complete") task.addProperty("completionDate", now()) else task.remove("completionDate")
        }
        update.getAsJsonArray("tasks")?.forEach { change ->
            val task = tasks.find { it["id"].asString == change.asJsonObject["id"].asString } ?: return exchange.respond(404)
            setState(task, change.asJsonObject["state"].asString)
        }
        update["state"]?.asString?.let { state ->
            brief.addProperty("state", state)
            if (state == "complete") tasks.filter { it["state"].asString != "complete" }.forEach { setState(it, "complete") }
        }
        brief.addProperty("modificationDate", now())
        exchange.respondJson(200, brief)
    }

    /** One asset per requested content type, each with its own upload key, and shared S3 credentials. */
    private fun createAssets(exchange: StubExchange) {
        val request = exchange.json.asJsonObject
        val batchId = UUID.randomUUID().toString()
        val requested = request.getAsJsonArray("assets")
        val created = JsonArray()
        requested.forEachIndexed { i, item ->
            val id = UUID.randomUUID().toString()
            val asset = JsonObject().apply {
                addProperty("id", id); addProperty("batchId", batchId); addProperty("batchIndex", i)
                addProperty("batchCount", requested.size()); addProperty("contentType", item.asJsonObject["contentType"].asString)
                addProperty("state", "incomplete"); addProperty("uploadKey", "uploads/$batchId/$id")
                addProperty("uploadBucket", s3["bucket"].asString); addProperty("creationDate", now())
                addProperty("modificationDate", now()); addProperty("creationDay", now().take(10)); addProperty("dayIndex", "0")
                request["taskId"]?.let { add("taskId", it) }; request["briefId"]?.let { add("briefId", it) }
            }
            assets[id] = asset
            created.add(asset)
        }
        exchange.respondJson(200, JsonObject().apply {
            add("assets", created)
            add("s3Credentials", JsonObject().apply {
                addProperty("accessKeyId", "key-$batchId"); addProperty("secretAccessKey", "secret-$batchId")
                addProperty("sessionToken", "session-$batchId"); addProperty("bucket", s3["bucket"].asString)
                addProperty("region", s3["region"].asString); addProperty("expirationDate", OffsetDateTime.now().plusHours(1).toString())
                addProperty("useS3Accelerate", false)
            })
        })
    }

    /** Takes the given fields; a device update adds or replaces that device. */
    private fun updateAthlete(exchange: StubExchange, athlete: JsonObject) {
        val update = exchange.json.asJsonObject
        update.entrySet().filter { it.key != "device" }.forEach { (k, v) -> athlete.add(k, v) }
        update.getAsJsonObject("device")?.let { device ->
            val devices = athlete.getAsJsonArray("devices") ?: JsonArray().also { athlete.add("devices", it) }
            devices.removeAll { it.asJsonObject["id"].asString == device["id"].asString }
            devices.add(device.deepCopy().apply {
                addProperty("athleteId", athlete["id"].asString); addProperty("pushOptInModificationDate", now())
                addProperty("lastOpenDate", now()); addProperty("creationDate", now()); addProperty("modificationDate", now())
                if (!has("locale")) addProperty("locale", "")
            })
        }
        athlete.addProperty("modificationDate", now())
        exchange.respondJson(200, athlete)
    }

    private fun now() = OffsetDateTime.now().toString()
}
