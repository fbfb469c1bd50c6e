// Stand-in server support (stubs/): reads a multipart/form-data request body into its named parts,
// as the voicemail stand-in needs for the app's greeting upload.
package stubs

class Multipart private constructor() {

    class Part(val contentType: String?, val bytes: ByteArray) {
        val text: String get() = String(bytes, Charsets.UTF_8)
    }

    companion object {
        /** Parts by their form-data name; a body without the given boundary is refused. */
        fun parse(contentType: String?, body: ByteArray): Map<String, Part> {
            val boundary = contentType?.split(';')?.map(String::trim)
                ?.firstOrNull { it.startsWith("boundary=") }?.removePrefix("boundary=")?.trim('"')
                ?: throw LocalHttpServer.BadRequest("not multipart")
            val delimiter = "--$boundary".toByteArray()
            val parts = mutableMapOf<String, Part>()
            var start = indexOf(body, delimiter, 0).takeIf { it >= 0 } ?: throw LocalHttpServer.BadRequest("no parts")
            while (true) {
                start += delimiter.size
                // "--" after a delimiter closes the body.
                if (start + 1 < body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
                val next = indexOf(body, delimiter, start).takeIf { it >= 0 } ?: throw LocalHttpServer.BadRequest("unclosed part")
                val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(), start)
                if (headerEnd < 0 || headerEnd > next) throw LocalHttpServer.BadRequest("part without headers")
                val headers = String(body, start, headerEnd - start, Charsets.UTF_8).split("\r\n")
                    .filter { ':' in it }
                    .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
                val name = headers["content-disposition"]?.split(';')?.map(String::trim)
                    ?.firstOrNull { it.startsWith("name=") }?.removePrefix("name=")?.trim('"')
                // The part's content ends with the CRLF that precedes the next delimiter.
                if (name != null) parts[name] = Part(headers["content-type"], body.copyOfRange(headerEnd + 4, next - 2))
                start = next
            }
            return parts
        }

        private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
            outer@ for (i in from..data.size - pattern.size) {
                for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
                return i
            }
            return -1
        }
    }
}
