// Stand-in for the voicemail service (VMSvc, base ".../v1/daasvmsvc/", see api/VMSvcAPI.kt): a small
// working replacement that keeps mailboxes in memory - voicemails with audio, seen/deleted flags and
// transcripts; greetings with audio, title and active flag; the VM PIN; the vmprofile - and answers
// each endpoint from that store in the JSON the app's api/model classes read. Nothing is canned:
// mailboxes, messages and audio are put in by whoever starts it (addMailbox, Mailbox.addVoicemail,
// Mailbox.addGreeting); each voicemail and greeting gets a numeric object id, as the service gives
// them. A request must carry the mailbox's msisdn header and its SIT bearer, else
// 401. Start: VoicemailServer().start(), then System.setProperty("vvm.url.vmsvc", server.baseUrl).
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Base64
import java.util.concurrent.atomic.AtomicLong

class VoicemailServer : LocalHttpServer("/v1/daasvmsvc/") {

    private val mailboxes = mutableMapOf<String, Mailbox>()
    private val lastId = AtomicLong(1000)

    /** Opens a mailbox for msisdn (any form; its digits are kept) with its VM PIN and SIT token. */
    @Synchronized
    fun addMailbox(msisdn: String, pin: String, sitToken: String): Mailbox =
        Mailbox(pin, sitToken).also { mailboxes[digits(msisdn)] = it }

    @Synchronized
    fun mailbox(msisdn: String): Mailbox? = mailboxes[digits(msisdn)]

    class Voicemail(
        val objectId: String,
        val from: String,
        val date: OffsetDateTime,
        val durationSeconds: Double,
        val contentType: String,
        val audio: ByteArray,
        var transcript: String?,
    ) {
        var seen = false
        var deleted = false
        /** When the voicemail last changed; delta sync returns those changed since its date. */
        var changed: OffsetDateTime = date
        /** Languages the app asked a transcript in (PUT voicemail/transcript), in order. */
        val transcriptRequests = mutableListOf<String>()
    }

    class Greeting(
        val objectId: String,
        var title: String,
        val type: String,
        val durationSeconds: Int,
        val contentType: String,
        val audio: ByteArray,
        val date: OffsetDateTime,
    ) {
        var active = false
    }

    inner class Mailbox(pin: String, sitToken: String) {
        @Volatile
        var pin: String = pin
        @Volatile
        var sitToken: String = sitToken
        /** The vmprofile as the app reads and writes it (VMProfileBody's JSON names). */
        val profile = JsonObject().apply {
            addProperty("vvm", true)
            addProperty("blocked", false)
            addProperty("newusertutorial", true)
            addProperty("vmtoemail", false)
            addProperty("vmtosms", false)
            add("emailaddresses", JsonArray())
        }
        val voicemails = mutableListOf<Voicemail>()
        val greetings = mutableListOf<Greeting>()

        fun addVoicemail(
            from: String,
            audio: ByteArray,
            contentType: String = "audio/amr",
            durationSeconds: Double,
            transcript: String? = null,
            date: OffsetDateTime = OffsetDateTime.now(ZoneOffset.UTC),
        ): String = synchronized(this@VoicemailServer) {
            Voicemail(newId(), from, date, durationSeconds, contentType, audio, transcript)
                .also { voicemails += it }.objectId
        }

        fun addGreeting(
            title: String,
            audio: ByteArray,
            contentType: String = "audio/amr",
            type: String = "personal",
            durationSeconds: Int,
            active: Boolean = false,
        ): String = synchronized(this@VoicemailServer) {
            val greeting = Greeting(newId(), title, type, durationSeconds, contentType, audio, OffsetDateTime.now(ZoneOffset.UTC))
            greetings += greeting
            if (active) activate(greeting)
            greeting.objectId
        }

        internal fun activate(greeting: Greeting) {
            greetings.forEach { it.active = it === greeting }
        }

        internal fun voicemail(id: String?) = voicemails.firstOrNull { it.objectId == id && !it.deleted }
        internal fun greeting(id: String?) = greetings.firstOrNull { it.objectId == id }
    }

    /** While set (by a test), every request is answered with this status: a gateway timeout, an outage. */
    @Volatile
    var outage: Int? = null

    override fun handle(request: Request): Reply {
        outage?.let { return Reply(it) }
        // The audio links handed out in objectaudio carry no headers (the app fetches them by URL).
        if (request.method == "GET" && request.path.startsWith(AUDIO)) return audio(request.path.removePrefix(AUDIO))
        val mailbox = request.header("msisdn")?.let { mailboxes[digits(it)] }
        if (mailbox == null || request.bearer != mailbox.sitToken) return Reply(401)
        val payload = request.header("providePayload") == "true"
        return with(mailbox) {
            when ("${request.method} ${request.path}") {
                "GET vmprofile" -> Reply(200, JsonObject().apply { add("vmprofile", profile) })
                "POST vmprofile" -> {
                    request.jsonObject().entrySet().filter { !it.value.isJsonNull }.forEach { profile.add(it.key, it.value) }
                    Reply(200)
                }
                "GET voicemails" -> listVoicemails(this, request, payload)
                "GET voicemail" -> voicemail(request.query["resourceurl"])
                    ?.let { Reply(200, voicemailsJson(listOf(it), true)) } ?: Reply(404)
                "DELETE voicemails" -> Reply(200, idsJson(request.ids().filter { delete(voicemail(it)) }))
                "PUT voicemail/flag" -> {
                    val errors = JsonArray()
                    request.flagUpdates().forEach { (id, flag) ->
                        if (!setFlag(voicemail(id), flag, true)) errors.add(error(id))
                    }
                    Reply(200, JsonObject().apply { add("errors", errors) })
                }
                "PUT voicemails/flag" -> Reply(200, idsJson(request.flagUpdates().filter { (id, flag) -> setFlag(voicemail(id), flag, true) }.map { it.first }))
                "DELETE voicemails/flag" -> Reply(200, idsJson(request.flagUpdates().filter { (id, flag) -> setFlag(voicemail(id), flag, false) }.map { it.first }))
                "DELETE voicemail/flag" ->
                    if (setFlag(voicemail(request.query["objectid"]), request.query["flag"].orEmpty(), false)) Reply(200) else Reply(404)
                "PUT voicemail/transcript" -> {
                    val body = request.jsonObject()
                    val voicemail = voicemail(body.string("objectid")) ?: return Reply(404)
                    voicemail.transcriptRequests += body.string("language") ?: throw BadRequest("language missing")
                    Reply(200)
                }
                "POST pin/update" -> {
                    val body = request.jsonObject()
                    if (body.string("oldvmpin") != pin) return Reply(403)
                    pin = body.string("newvmpin")?.takeIf { it.isNotEmpty() } ?: throw BadRequest("newvmpin missing")
                    body.get("newusertutorial")?.let { profile.add("newusertutorial", it) }
                    Reply(200)
                }
                "PUT pin/verify" -> Reply(200, JsonObject().apply {
                    addProperty("verified", request.jsonObject().string("currentvmpin") == pin)
                })
                "GET greeting" -> Reply(200, greetingsJson(greetings.page(request), payload))
                "GET getGreeting" -> greeting(request.query["resourceurl"])
                    ?.let { Reply(200, greetingsJson(listOf(it), true)) } ?: Reply(404)
                "POST greeting" -> uploadGreeting(this, request)
                "PUT greeting/title" -> {
                    val body = request.jsonObject()
                    val greeting = greeting(body.string("objectid")) ?: return Reply(404)
                    greeting.title = body.string("title") ?: throw BadRequest("title missing")
                    Reply(200, objectIdJson(greeting.objectId))
                }
                "PUT greeting/flag" -> {
                    val body = request.jsonObject()
                    val greeting = greeting(body.string("objectId")) ?: return Reply(404)
                    if (body.string("flag") != GREETING_ON) throw BadRequest("unknown greeting flag")
                    activate(greeting)
                    Reply(200)
                }
                "DELETE greeting/flag" -> {
                    val greeting = greeting(request.query["objectid"]) ?: return Reply(404)
                    if (request.query["flag"] != GREETING_ON) throw BadRequest("unknown greeting flag")
                    greeting.active = false
                    Reply(200)
                }
                else -> when {
                    request.method == "DELETE" && request.path.startsWith("voicemail/") ->
                        if (delete(voicemail(request.path.removePrefix("voicemail/")))) Reply(200) else Reply(404)
                    request.method == "DELETE" && request.path.startsWith("greeting/") ->
                        if (greetings.removeIf { it.objectId == request.path.removePrefix("greeting/") }) Reply(200) else Reply(404)
                    else -> Reply(404)
                }
            }
        }
    }

    private fun listVoicemails(mailbox: Mailbox, request: Request, payload: Boolean): Reply {
        val since = request.query["deltaSyncFromDate"]?.let {
            try {
                OffsetDateTime.parse(it)
            } catch (e: DateTimeParseException) {
                throw BadRequest("deltaSyncFromDate is not an ISO date-time")
            }
        }
        // A full listing holds the mailbox's voicemails; a delta one every voicemail changed since
        // the date, deleted ones included (flagged "deleted") so the app can drop them too.
        val chosen = mailbox.voicemails
            .filter { if (since == null) !it.deleted else !it.changed.isBefore(since) }
            .sortedByDescending { it.date }
        return Reply(200, voicemailsJson(chosen.page(request), payload))
    }

    private fun uploadGreeting(mailbox: Mailbox, request: Request): Reply {
        val parts = Multipart.parse(request.header("Content-Type"), request.body)
        val audio = parts["voicemailgreeting"] ?: throw BadRequest("voicemailgreeting part missing")
        val greeting = Greeting(
            newId(),
            parts["title"]?.text ?: "Greeting",
            parts["type"]?.text ?: "personal",
            parts["duration"]?.text?.toIntOrNull() ?: throw BadRequest("duration missing"),
            audio.contentType ?: "audio/amr",
            audio.bytes,
            OffsetDateTime.now(ZoneOffset.UTC),
        )
        mailbox.greetings += greeting
        if (parts["flags"]?.text == GREETING_ON) mailbox.activate(greeting)
        return Reply(200, objectIdJson(greeting.objectId))
    }

    private fun audio(id: String): Reply {
        for (mailbox in mailboxes.values) {
            mailbox.voicemail(id)?.let { return Reply(200, it.audio, it.contentType) }
            mailbox.greeting(id)?.let { return Reply(200, it.audio, it.contentType) }
        }
        return Reply(404)
    }

    /** Applies flag (true) or takes it off (false); "deleted" can only be set. */
    private fun setFlag(voicemail: Voicemail?, flag: String, on: Boolean): Boolean {
        if (voicemail == null) return false
        when (flag.lowercase()) {
            "seen" -> voicemail.seen = on
            "recent" -> voicemail.seen = !on
            "deleted" -> return on && delete(voicemail)
            else -> return false
        }
        voicemail.changed = OffsetDateTime.now(ZoneOffset.UTC)
        return true
    }

    private fun delete(voicemail: Voicemail?): Boolean {
        if (voicemail == null) return false
        voicemail.deleted = true
        voicemail.changed = OffsetDateTime.now(ZoneOffset.UTC)
        return true
    }

    private fun voicemailsJson(list: List<Voicemail>, payload: Boolean) = JsonObject().apply {
        add("voicemails", JsonArray().apply {
            list.forEach { vm ->
                add(JsonObject().apply {
                    addProperty("objectid", vm.objectId)
                    addProperty("date", vm.date.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
                    addProperty("duration", vm.durationSeconds)
                    addProperty("flag", if (vm.deleted) "deleted" else if (vm.seen) "Seen" else "Recent")
                    addProperty("returnnumber", vm.from)
                    if (!vm.deleted) add("objectaudio", audioJson(vm.objectId, vm.contentType, vm.audio, payload))
                    vm.transcript?.let { text ->
                        add("transcription", JsonObject().apply {
                            addProperty("transcriptionresult", "success")
                            addProperty("transcriptionstate", "completed")
                            addProperty("transcriptiontext", text)
                        })
                    }
                })
            }
        })
    }

    private fun greetingsJson(list: List<Greeting>, payload: Boolean) = JsonObject().apply {
        add("greetings", JsonArray().apply {
            list.forEach { greeting ->
                add(JsonObject().apply {
                    addProperty("objectid", greeting.objectId)
                    addProperty("date", greeting.date.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
                    addProperty("duration", greeting.durationSeconds)
                    if (greeting.active) addProperty("flag", GREETING_ON)
                    add("objectaudio", audioJson(greeting.objectId, greeting.contentType, greeting.audio, payload))
                    addProperty("title", greeting.title)
                    addProperty("type", greeting.type)
                })
            }
        })
    }

    private fun audioJson(id: String, contentType: String, audio: ByteArray, payload: Boolean) = JsonObject().apply {
        addProperty("audiopayloadurl", baseUrl + AUDIO + id)
        if (payload) addProperty("audiopayload", Base64.getEncoder().encodeToString(audio))
        addProperty("content-disposition", "attachment; filename=$id")
        addProperty("content-transfer-encoding", "base64")
        addProperty("contentType", contentType)
    }

    private fun idsJson(ids: List<String>) = JsonObject().apply {
        add("voicemails", JsonArray().apply { ids.forEach { add(JsonObject().apply { addProperty("objectId", it) }) } })
    }

    private fun objectIdJson(id: String) = JsonObject().apply { addProperty("objectid", id) }

    private fun error(id: String) = JsonObject().apply {
        addProperty("reasonCode", "NOT_FOUND")
        addProperty("systemMessage", "no voicemail $id")
        addProperty("userMessage", "")
    }

    private fun <T> List<T>.page(request: Request): List<T> {
        val offset = request.query["offset"]?.toIntOrNull() ?: 0
        val count = request.query["count"]?.toIntOrNull() ?: size
        return drop(offset).take(count)
    }

    private fun Request.jsonObject(): JsonObject =
        json().takeIf { it.isJsonObject }?.asJsonObject ?: throw BadRequest("body is not a JSON object")

    private fun Request.ids(): List<String> = jsonObject().array("voicemails").map {
        it.asJsonObject.string("objectId") ?: throw BadRequest("objectId missing")
    }

    private fun Request.flagUpdates(): List<Pair<String, String>> = jsonObject().array("voicemails").map {
        val o = it.asJsonObject
        (o.string("objectId") ?: throw BadRequest("objectId missing")) to (o.string("flag") ?: throw BadRequest("flag missing"))
    }

    private fun JsonObject.string(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun JsonObject.array(name: String): List<JsonElement> =
        get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.toList() ?: throw BadRequest("$name missing")

    private fun newId() = lastId.incrementAndGet().toString()

    private companion object {
        const val AUDIO = "audio/"
        const val GREETING_ON = "CNS-Greeting-On"
    }
}
