// Stand-in server for the outside services the app talks to (no real one can be had here): one JDK
// HttpServer on 127.0.0.1, port 0, one handler per service under its own path prefix, state kept in
// memory and seeded from a JSON file whose top-level keys name the services.
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors

class StubServer(seed: JsonObject = JsonObject()) : AutoCloseable {

    constructor(seedFile: File) : this(JsonParser.parseString(seedFile.readText()).asJsonObject)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The services, one per line; each reads its own key of the seed. */
    val services: List<StubService> = UniteService().let { unite -> listOf(
        unite,
        ProfileService(),
        SegmentService(),
        ArmstrongService(unite),
        S3Service(),
        CdsService(),
        OmnitureService(),
    ) }

    init {
        services.forEach { service ->
            service.seed(seed.getAsJsonObject(service.prefix.trim('/')) ?: JsonObject())
            server.createContext(service.prefix) { exchange -> StubExchange(exchange, service.prefix).use(service::handle) }
        }
        server.executor = Executors.newCachedThreadPool()
        server.start()
    }

    /** http://127.0.0.1:port */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    /** The base URL of one service, ending in a slash. */
    fun urlOf(prefix: String): String = "$baseUrl/${prefix.trim('/')}/"

    inline fun <reified T : StubService> service(): T = services.filterIsInstance<T>().first()

    override fun close() = server.stop(0)
}
