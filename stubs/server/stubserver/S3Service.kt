// Stand-in for the S3 bucket that AssetSubmitter's Uploader (AWS TransferUtility) writes to, path
// style (/s3/<bucket>/<key>): PUT object, and multipart upload (initiate, parts, complete, abort).
// Keeps the bytes of each object in memory; the "s3" seed key lists objects as {"bucket/key": text}.
package stubserver

import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.UUID

class S3Service : StubService {
    override val prefix = "/s3"

    /** "bucket/key" to the object's bytes. */
    val objects = linkedMapOf<String, ByteArray>()
    private val uploads = mutableMapOf<String, java.util.SortedMap<Int, ByteArray>>()

    override fun seed(seed: JsonObject) {
        seed.entrySet().forEach { (name, text) -> objects[name] = text.asString.toByteArray() }
    }

    /**
     * Requests are answered without checking any signature or credentials, unlike S3, which
     * refuses a request whose signature does not match.
     */
    @Synchronized
    override fun handle(exchange: StubExchange) {
        val name = exchange.segments.joinToString("/")
        val uploadId = exchange.query["uploadId"]
        when {
            exchange.method == "PUT" && uploadId != null -> {
                val part = uploads[uploadId] ?: return exchange.respond(404)
                val bytes = body(exchange)
                part[exchange.query.getValue("partNumber").toInt()] = bytes
                exchange.respond(200, headers = mapOf("ETag" to etag(bytes)))
            }
            exchange.method == "PUT" -> body(exchange).let { bytes ->
                objects[name] = bytes
                exchange.respond(200, headers = mapOf("ETag" to etag(bytes)))
            }
            exchange.method == "POST" && uploadId == null -> UUID.randomUUID().toString().let { id ->
                uploads[id] = sortedMapOf()
                xml(exchange, "InitiateMultipartUploadResult", "<Bucket>${exchange.segments[0]}</Bucket><Key>${name.substringAfter('/')}</Key><UploadId>$id</UploadId>")
            }
            // The part list in the request body is ignored: every part stored under the upload id
            // is joined in part-number order, unlike S3, which builds the object only from the
            // parts named in that list.
            exchange.method == "POST" && uploadId != null -> {
                val parts = uploads.remove(uploadId) ?: return exchange.respond(404)
                val bytes = ByteArrayOutputStream().apply { parts.values.forEach(::write) }.toByteArray()
                objects[name] = bytes
                xml(exchange, "CompleteMultipartUploadResult", "<Bucket>${exchange.segments[0]}</Bucket><Key>${name.substringAfter('/')}</Key><ETag>${etag(bytes)}</ETag>")
            }
            exchange.method == "DELETE" && uploadId != null -> exchange.respond(if (uploads.remove(uploadId) != null) 204 else 404)
            exchange.method == "GET" -> objects[name]?.let { exchange.respond(200, it, "application/octet-stream") } ?: exchange.respond(404)
        }
    }

    /** The payload, taken out of its aws-chunked framing ("size;chunk-signature=...\r\n data \r\n") when signed in chunks. */
    private fun body(exchange: StubExchange): ByteArray {
        val raw = exchange.bodyBytes
        if (exchange.header("x-amz-decoded-content-length") == null) return raw
        val out = ByteArrayOutputStream()
        var at = 0
        while (true) {
            val lineEnd = (at until raw.size - 1).first { raw[it] == '\r'.code.toByte() && raw[it + 1] == '\n'.code.toByte() }
            val size = String(raw, at, lineEnd - at).substringBefore(';').trim().toInt(16)
            if (size == 0) return out.toByteArray()
            out.write(raw, lineEnd + 2, size)
            at = lineEnd + 2 + size + 2
        }
    }

    private fun etag(bytes: ByteArray) =
        "\"" + MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) } + "\""

    private fun xml(exchange: StubExchange, root: String, content: String) = exchange.respond(200,
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><$root xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">$content</$root>".toByteArray(),
        "application/xml")
}
