// Stand-in for the club chain's backend (test code, see README); the app itself talks to it only through ServerApi.
package com.elsanor.mobifitnessdemo.stubs.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.IsoFields
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the club chain's backend, which is not part of this build. It serves the requests of the app's
 * ServerApi over HTTP on this machine's loopback address and a free port ([url]), from in-memory state seeded from
 * stubs/server/data.json. The seed's classes run every day, so every week has a schedule, computed when asked;
 * an item is named "<class id>-<yyyyMMdd>" and its times are the club's local time. A blank customer id is the
 * signed-in customer, the only one with an account (settings, profile, card, documents with their files, debts).
 * GET answers carry an ETag computed from their body and answer 304 to a matching If-None-Match; errors answer
 * `{"type", "message"}`.
 */
class StandInServer : AutoCloseable {
    private val gson = Gson()
    private val seed: Seed = StandInServer::class.java.getResourceAsStream("/stubs/server/data.json")!!
        .reader().use { gson.fromJson(it, Seed::class.java) }
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Subscription id to customer and item: the customers' own schedules. */
    private val subscriptions = mutableMapOf<Long, Pair<String, String>>()
    /** Item id to the customers with a reserve. */
    private val reserves = mutableMapOf<String, MutableSet<String>>()
    /** Item id to customer to waiting list record id. */
    private val waiting = mutableMapOf<String, MutableMap<String, String>>()
    private var lastId = 0L
    /** The signed-in customer's profile, as last saved. */
    private val profile: MutableMap<String, Any?> = seed.account.customer.toMutableMap()
    /** The signed-in customer's documents. */
    private val documents = seed.account.documents.toMutableList()

    /** Each request served, as "METHOD /path?query". */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    val url: String get() = "http://${http.address.address.hostAddress}:${http.address.port}/"

    init {
        http.createContext("/") { handle(it) }
        http.start()
    }

    override fun close() = http.stop(0)

    /** Reserves a place for the customer; a class that costs money has to be paid for (debited) first. */
    fun reserve(itemId: String, customerId: String): Boolean = synchronized(this) {
        val item = item(itemId)
        if (item.cls.cost > 0) throw Failure(400, "RESERVE_NEED_DEBIT", "The class has to be paid for first")
        if (freeSlots(item) == 0) throw Failure(400, "NO_FREE_SLOTS", "The class is full")
        reserves.getOrPut(item.id) { mutableSetOf() }.add(customerId)
    }

    /** Puts the item into the customer's schedule; returns the subscription id. */
    fun subscribe(customerId: String, itemId: String): Long = synchronized(this) {
        (++lastId).also { subscriptions[it] = customerId to item(itemId).id }
    }

    fun unsubscribe(subscriptionId: Long): Boolean = synchronized(this) { subscriptions.remove(subscriptionId) != null }

    /** Takes the signed-in customer's documents away. */
    fun clearDocuments() = synchronized(this) { documents.clear() }

    private fun handle(exchange: HttpExchange) {
        try {
            val uri = exchange.requestURI
            requests += "${exchange.requestMethod} ${uri.path}${uri.rawQuery?.let { "?$it" }.orEmpty()}"
            val query = uri.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val body = exchange.requestBody.reader().readText().takeIf { it.isNotBlank() }
                ?.let { gson.fromJson(it, Map::class.java) }.orEmpty()
            val (status, answer) = try {
                200 to synchronized(this) { route(exchange.requestMethod, uri.path.trim('/').split('/'), query, body) }
            } catch (e: RuntimeException) {
                val failure = e as? Failure ?: Failure(400, "BAD_REQUEST", e.toString())
                failure.status to mapOf("type" to failure.type, "message" to failure.message)
            }
            val bytes = (answer as? FileAnswer)?.bytes ?: gson.toJson(answer).toByteArray()
            if (status == 200 && exchange.requestMethod == "GET") {
                val etag = "\"" + MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) } + "\""
                exchange.responseHeaders.set("ETag", etag)
                if (exchange.requestHeaders.getFirst("If-None-Match") == etag) {
                    exchange.sendResponseHeaders(304, -1)
                    return
                }
            }
            if (answer is FileAnswer) {
                exchange.responseHeaders.set("Content-Type", "application/octet-stream")
                exchange.responseHeaders.set("Content-Disposition", "attachment; filename=\"${answer.name}\"")
            } else {
                exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
            }
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        } finally {
            exchange.close()
        }
    }

    private fun route(method: String, path: List<String>, query: Map<String, String>, body: Map<*, *>): Any? {
        val customer = query["customerId"] ?: body["customerId"] as String? ?: ""
        val resource = path.mapIndexed { i, part -> if (i == 0 || part in NAMES) part else "*" }.joinToString("/")
        return when ("$method $resource") {
            "GET clubs/*/schedule" -> mapOf("schedule" to week(path[1].toLong(), query.int("year"), query.int("week")).map { itemJson(it) })
            "GET clubs/*/schedule/*" -> itemJson(item(path[3]), "", details = true)
            "GET clubs/*/videos" -> videos(path[1].toLong())
            "GET schedule/slots" -> query["ids"].orEmpty().split(',').filter { it.isNotEmpty() }
                .map { mapOf("id" to it, "slots" to freeSlots(item(it))) }
            "POST schedule/*/reserve" -> reserve(path[1], customer)
            "DELETE schedule/*/reserve" -> reserves[item(path[1]).id]?.remove(customer) == true
            "POST schedule/*/waiting-list" -> {
                waiting.getOrPut(item(path[1]).id) { mutableMapOf() }.getOrPut(customer) { "w${++lastId}" }
                true
            }
            "DELETE schedule/*/waiting-list" -> waiting[item(path[1]).id]?.remove(customer) != null
            "GET customer/schedule" -> mapOf("schedules" to byClub(userSchedule(customer), customer))
            "POST customer/schedule" -> mapOf("subscriptionId" to subscribe("", body["scheduleId"] as String? ?: ""))
            "DELETE customer/schedule/*" -> unsubscribe(path[2].toLong())
            "GET customer/waiting-list" -> byClub(waiting.filterValues { customer in it }.keys.map(::item), customer)
            "GET customer/settings" -> account(customer).run {
                mapOf(
                    "customer" to profile, "balance" to mapOf("totalCredits" to credits), "notificationType" to notificationType,
                    "isEditAllowed" to isEditAllowed, "isProfileDebtInfoEnabled" to isProfileDebtInfoEnabled,
                )
            }
            "PUT customer/profile" -> profile.apply { putAll(body.mapKeys { it.key as String } - "customerId") }
            "GET customer/card" -> mapOf("card" to profile["card"], "format" to account(customer).cardFormat)
            "GET customer/documents" -> account(customer).let { documents.map { it - "fileName" - "content" } }
            "GET customer/documents/*/file" -> account(customer).let {
                val document = documents.find { it["id"] == path[2] } ?: throw Failure(404, "NOT_FOUND", "No document ${path[2]}")
                FileAnswer(document["fileName"] as String, (document["content"] as String).toByteArray())
            }
            "GET customer/debts" -> account(customer).debts
            "GET clubs/*/skus" -> seed.skus.filter { it.club.toString() == path[1] }.map { skuJson(it) }
            "GET clubs/*/skus/*" -> skuJson(sku(path[1], path[3]))
            "GET clubs/*/skus/*/agreement" -> sku(path[1], path[3]).let {
                mapOf("url" to if (it.offer) "${url}offers/${it.id}" else "", "message" to "Accept the offer of ${it.title} first")
            }
            "GET clubs/*/skus/*/prices" -> sku(path[1], path[3]).let { sku -> seed.skuPrices.filter { it.sku == sku.id } }
            "GET clubs/*/prices/*" ->
                (seed.skuPrices.find { it.id == path[3] } ?: throw Failure(404, "NOT_FOUND", "No price ${path[3]}")).also { sku(path[1], it.sku) }
            else -> throw Failure(404, "NOT_FOUND", "No request $method /${path.joinToString("/")}")
        }
    }

    /** The SKU [id] that club [clubId] sells. */
    private fun sku(clubId: String, id: String): SeedSku =
        seed.skus.find { it.id == id && it.club.toString() == clubId } ?: throw Failure(404, "NOT_FOUND", "No SKU $id in club $clubId")

    private fun skuJson(sku: SeedSku) = mapOf(
        "id" to sku.id, "group" to sku.group, "title" to sku.title, "price" to sku.price, "description" to sku.description,
        "restriction" to sku.restriction, "hasPriceTypes" to seed.skuPrices.any { it.sku == sku.id },
        "isGiftAllowed" to sku.gift, "isAgreementConfirmNeeded" to (sku.offer && sku.offerConfirm),
    )

    /** The club's classes of the ISO week. */
    private fun week(clubId: Long, year: Int, week: Int): List<Item> {
        if (seed.clubs.none { it.id == clubId }) throw Failure(404, "NOT_FOUND", "No club $clubId")
        val monday = LocalDate.now().with(IsoFields.WEEK_BASED_YEAR, year.toLong())
            .with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, week.toLong()).with(DayOfWeek.MONDAY)
        return (0L..6L).flatMap { day -> seed.classes.filter { it.club == clubId }.map { Item(it, monday.plusDays(day)) } }
            .sortedBy { it.start }
    }

    /** The club's videos, in the seed's order. */
    private fun videos(clubId: Long): List<Map<String, Any>> {
        if (seed.clubs.none { it.id == clubId }) throw Failure(404, "NOT_FOUND", "No club $clubId")
        return seed.videos.filter { clubId in it.clubs }.map { mapOf("id" to it.id, "publishDate" to it.publishDate) }
    }

    private fun item(id: String): Item {
        val cls = seed.classes.find { it.id == id.substringBeforeLast('-') } ?: throw Failure(404, "NOT_FOUND", "No item $id")
        return Item(cls, LocalDate.parse(id.substringAfterLast('-'), DateTimeFormatter.BASIC_ISO_DATE))
    }

    private fun freeSlots(item: Item): Int = item.cls.slots - reserves[item.id].orEmpty().size

    /** The customer's subscribed and reserved items. */
    private fun userSchedule(customer: String): List<Item> =
        (subscriptions.values.filter { it.first == customer }.map { it.second } +
            reserves.filterValues { customer in it }.keys).distinct().map(::item)

    /** Every club with the customer's items in it. */
    private fun byClub(items: List<Item>, customer: String) = seed.clubs.map { club ->
        mapOf(
            "club" to mapOf("id" to club.id, "title" to club.title),
            "schedule" to items.filter { it.cls.club == club.id }.sortedBy { it.start }.map { itemJson(it, customer) },
        )
    }

    private fun bookingStatus(item: Item, customer: String): String = when {
        customer in reserves[item.id].orEmpty() -> "RESERVED"
        waiting[item.id]?.containsKey(customer) == true -> "WAITING"
        freeSlots(item) == 0 -> "FULL"
        else -> "AVAILABLE"
    }

    /** The item as the schedule lists it; with [customer] that customer's booking; [details] the places and relatives. */
    private fun itemJson(item: Item, customer: String? = null, details: Boolean = false): Map<String, Any?> {
        val cls = item.cls
        val workout = seed.workouts.first { it.id == cls.workout }
        val json = mutableMapOf<String, Any?>(
            "id" to item.id, "clubId" to cls.club, "datetime" to item.start.format(FORMAT), "type" to "GROUP",
            "workout" to mapOf("id" to workout.id, "title" to workout.title),
            "group" to seed.groups.first { it.id == workout.group }.json(),
            "room" to seed.rooms.first { it.id == cls.room }.json(),
            "trainers" to cls.trainers.map { id -> seed.trainers.first { it.id == id }.let { mapOf("id" to it.id, "name" to it.title) } },
            "length" to cls.length, "cost" to cls.cost, "commercial" to (cls.cost > 0), "totalSlots" to cls.slots,
            "preEntry" to (cls.preEntryDays > 0),
        )
        if (cls.preEntryDays > 0) {
            json["beginDate"] = item.start.minusDays(cls.preEntryDays.toLong()).format(FORMAT)
            json["endDate"] = item.start.format(FORMAT)
        }
        if (customer != null) {
            json["subscriptionId"] = subscriptions.entries.find { it.value == customer to item.id }?.key
            json["reserved"] = customer in reserves[item.id].orEmpty()
        }
        if (details && customer != null) {
            val free = freeSlots(item)
            val record = { c: String -> waiting[item.id]?.get(c)?.let { mapOf("id" to it) } }
            json["availableSlots"] = free
            json["bookingStatus"] = bookingStatus(item, customer)
            json["waitingList"] = mapOf("enabled" to (free == 0), "record" to record(customer))
            json["relations"] = (reserves[item.id].orEmpty() + waiting[item.id]?.keys.orEmpty()).filter { it != customer }
                .distinct().sorted().map { c ->
                    mapOf(
                        "customerId" to c, "reserved" to (c in reserves[item.id].orEmpty()),
                        "bookingStatus" to bookingStatus(item, c), "waitingListRecord" to record(c),
                    )
                }
        }
        return json
    }

    /** The account of [customer]: only the signed-in customer's (blank id) is served. */
    private fun account(customer: String): SeedAccount =
        if (customer.isEmpty()) seed.account else throw Failure(404, "NOT_FOUND", "No account of $customer")

    private fun Map<String, String>.int(name: String): Int = get(name)?.toInt() ?: throw Failure(400, "BAD_REQUEST", "No $name")

    /** A file answered as its bytes, with its name in Content-Disposition. */
    private class FileAnswer(val name: String, val bytes: ByteArray)

    private class Failure(val status: Int, val type: String, message: String) : RuntimeException(message)

    private class Item(val cls: SeedClass, date: LocalDate) {
        val id: String = cls.id + "-" + date.format(DateTimeFormatter.BASIC_ISO_DATE)
        val start: LocalDateTime = date.atTime(LocalTime.parse(cls.time))
    }

    private class Seed(
        val clubs: List<SeedClub>,
        val groups: List<Named>,
        val workouts: List<SeedWorkout>,
        val rooms: List<Named>,
        val trainers: List<Named>,
        val classes: List<SeedClass>,
        val videos: List<SeedVideo>,
        val account: SeedAccount,
        val skus: List<SeedSku>,
        val skuPrices: List<SeedSkuPrice>,
    )

    /** A SKU club [club] sells; [offer]: it has an offer, [offerConfirm]: to be accepted before buying. */
    private class SeedSku(
        val id: String,
        val club: Long,
        val group: String,
        val title: String,
        val price: Double,
        val description: String,
        val restriction: String,
        val gift: Boolean,
        val offer: Boolean,
        val offerConfirm: Boolean,
    )

    /** A price type of SKU [sku]. */
    private class SeedSkuPrice(val id: String, val sku: String, val title: String, val price: Double, val description: String)

    /** The signed-in customer's account: profile, settings, card format, documents (with file name and text) and debts. */
    private class SeedAccount(
        val customer: Map<String, Any?>,
        val credits: Int,
        val notificationType: String,
        val isEditAllowed: Boolean,
        val isProfileDebtInfoEnabled: Boolean,
        val cardFormat: String,
        val documents: List<Map<String, Any?>>,
        val debts: List<Map<String, Any?>>,
    )

    private class SeedClub(val id: Long, val title: String)

    private class Named(val id: String, val title: String) {
        fun json() = mapOf("id" to id, "title" to title)
    }

    private class SeedVideo(val id: Long, val clubs: List<Long>, val publishDate: String)

    private class SeedWorkout(val id: String, val title: String, val group: String)

    /** A class that runs every day at [time] (club time); [preEntryDays]: booking opens that many days before. */
    private class SeedClass(
        val id: String,
        val club: Long,
        val workout: String,
        val room: String,
        val trainers: List<String>,
        val time: String,
        val length: Int,
        val slots: Int,
        val cost: Double,
        val preEntryDays: Int,
    )

    companion object {
        private val NAMES = setOf(
            "schedule", "slots", "reserve", "waiting-list", "videos", "settings", "profile", "card", "documents", "file",
            "debts", "skus", "agreement", "prices",
        )
        private val FORMAT: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME
    }
}
