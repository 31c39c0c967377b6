// Stand-in for the club chain's backend (test code, see README); the app itself talks to it only through ServerApi.
package com.elsanor.mobifitnessdemo.stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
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
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.IsoFields
import kotlin.math.abs
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the club chain's backend, which is not part of this build. It serves the requests of the app's
 * ServerApi over HTTP on this machine's loopback address and a free port ([url]), from in-memory state seeded from
 * stubs/server/data.json: the chain's settings, its clubs (one whose schedule opens some days after today, counted when
 * asked) and their classes. The seed's classes run every day, so every week has a schedule, computed when asked;
 * an item is named "<class id>-<yyyyMMdd>" and its times are the club's local time. A blank customer id is the
 * signed-in customer, the only one with an account (settings, profile, card, documents with their files, debts).
 * Sign-in is by a code it would text (kept for tests, [smsCode]): a right code signs in the phone's customer, or for a
 * phone it does not know starts a registration with a new card number; registering makes that customer the signed-in one.
 * A logout leaves no one signed in until then: the signed-in customer's reads answer as for a guest (empty settings, no
 * card, documents, debts or notifications, an empty schedule).
 * Personal trainings are booked for the signed-in customer or one of the account's relatives.
 * GET answers carry an ETag computed from their body and answer 304 to a matching If-None-Match; errors answer
 * `{"type", "message"}`. Payments: a purchase (a class booking or a SKU price) is offered with the customer's bonuses,
 * deposit accounts and debt; a created payment with a card part stays unpaid until a test calls [markPaid] or [refuse]
 * (its pages, `pay/<id>` and `sberpay/<id>`, only show it); one without a card part is paid at once.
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
    private var profile: MutableMap<String, Any?> = seed.account.customer.toMutableMap()
    /** False from a logout until the next sign-in by code or registration. */
    private var signedIn = true
    /** The registered customers' profiles by phone. */
    private val customers = mutableMapOf(profile["phone"] as String to profile)
    /** The sign-in code last texted to each phone. */
    private val smsCodes = mutableMapOf<String, String>()
    /** The signed-in customer's documents. */
    private val documents = seed.account.documents.toMutableList()
    /** The push notifications the signed-in customer chose. */
    private var pushType = seed.account.notificationType
    /** The personal trainings booked, paid or not. */
    private val trainings = mutableListOf<Training>()
    private val debts = seed.account.debts.toMutableList()
    private var bonuses = seed.payment.bonuses
    /** Deposit account id to balance. */
    private val deposits = seed.payment.deposits.associate { it.id to it.balance }.toMutableMap()
    private val payments = mutableMapOf<String, Payment>()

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

    /** The sign-in code the server would have texted to [phone]; null when none waits. */
    fun smsCode(phone: String): String? = synchronized(this) { smsCodes[phone] }

    /** Checks the phone's code (once); signs its customer in, or starts a registration of the phone with a new card. */
    private fun confirm(phone: String, code: String): Map<String, Any> {
        if (code.isEmpty() || smsCodes[phone] != code) throw Failure(400, "WRONG_SMS_CODE", "Wrong code")
        smsCodes.remove(phone)
        customers[phone]?.let {
            profile = it
            signedIn = true
            return mapOf("isRegistrationNeeded" to false)
        }
        val card = (700000000 + ++lastId).toString()
        profile = mutableMapOf("phone" to phone, "card" to card)
        return mapOf("isRegistrationNeeded" to true, "registrationCard" to card)
    }

    /** Registers the phone confirmed last with the customer's data and [card]; they become the signed-in customer. */
    private fun register(card: String, customer: Map<*, *>, clubId: Long): Boolean {
        val phone = profile["phone"] as String? ?: ""
        if (phone in customers) throw Failure(400, "NOT_CONFIRMED", "No confirmed phone to register")
        if (card.isBlank()) throw Failure(400, "BAD_REQUEST", "No card")
        if (seed.clubs.none { it.id == clubId }) throw Failure(404, "NOT_FOUND", "No club $clubId")
        profile = customer.mapKeys { it.key as String }.toMutableMap()
            .apply { putAll(mapOf("id" to "c${++lastId}", "phone" to phone, "card" to card)) }
        customers[phone] = profile
        signedIn = true
        return true
    }
    /** Completes the payment: its bonuses and account part are spent, a booking reserved, a debt recorded. */
    fun markPaid(paymentId: String) = synchronized(this) {
        val payment = payments.getValue(paymentId).apply { status = "paid" }
        bonuses -= payment.bonuses
        payment.depositId?.let { deposits[it] = deposits.getValue(it) - payment.account }
        if (payment.purchase["type"] == "booking") reserves.getOrPut(item(payment.purchase["itemId"] as String).id) { mutableSetOf() }.add("")
        if (payment.debt) debts += mapOf("id" to paymentId, "title" to payment.title, "amount" to payment.amount)
    }

    fun refuse(paymentId: String) = synchronized(this) { payments.getValue(paymentId).status = "refused" }

    /** Takes the signed-in customer's documents away. */
    fun clearDocuments() = synchronized(this) { documents.clear() }

    /**
     * Books a personal training of the club's service for the customer (or a relative): refused without the
     * instructor the service needs, for a past time or one the instructor or customer has taken; a service that
     * costs money is booked unpaid, to be paid first.
     */
    @Synchronized
    fun bookPersonalTraining(customer: String, body: Map<*, *>): Map<String, Any?> {
        if (customer.isNotEmpty() && seed.account.relatives.none { it["id"] == customer }) {
            throw Failure(404, "NOT_FOUND", "No customer $customer")
        }
        val sku = seed.personalTrainings.find { it.id == body["skuId"] && it.club.toString() == body["clubId"] }
            ?: throw Failure(404, "NOT_FOUND", "No service ${body["skuId"]} in club ${body["clubId"]}")
        val instructor = body["instructorId"] as String?
        val time = LocalDateTime.parse(body["dateTime"] as String? ?: throw Failure(400, "BAD_REQUEST", "No dateTime"))
        val refusal = when {
            instructor == null && !sku.withoutInstructor -> "The service needs an instructor"
            instructor != null && seed.trainers.none { it.id == instructor } -> "No instructor $instructor"
            time.isBefore(LocalDateTime.now()) -> "The time has passed"
            trainings.any { it.time == time && (instructor != null && it.instructor == instructor || it.customer == customer) } ->
                "The time is taken"
            else -> null
        }
        if (refusal != null) return mapOf("status" to "REFUSED", "message" to refusal)
        val training = Training("pt${++lastId}", customer, instructor, time).also { trainings += it }
        return mapOf("id" to training.id, "status" to if (sku.price > 0) "PAYMENT_REQUIRED" else "BOOKED", "price" to sku.price)
    }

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
            if (answer is FileAnswer && answer.name.isEmpty()) {
                exchange.responseHeaders.set("Content-Type", "text/html; charset=utf-8")
            } else if (answer is FileAnswer) {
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
        val guest = customer.isEmpty() && !signedIn
        val resource = path.mapIndexed { i, part -> if (i == 0 || part in NAMES) part else "*" }.joinToString("/")
        return when ("$method $resource") {
            "GET chain/settings" -> seed.chain
            "GET clubs" -> seed.clubs.map { it.json() }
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
            "GET customer/schedule" -> mapOf("schedules" to byClub(if (guest) emptyList() else userSchedule(customer), customer))
            "POST customer/schedule" -> mapOf("subscriptionId" to subscribe("", body["scheduleId"] as String? ?: ""))
            "DELETE customer/schedule/*" -> unsubscribe(path[2].toLong())
            "GET customer/waiting-list" -> byClub(waiting.filterValues { customer in it }.keys.map(::item), customer)
            "GET customer/settings" -> if (guest) emptyMap<String, Any>() else account(customer).run {
                mapOf(
                    "customer" to profile, "balance" to mapOf("totalCredits" to credits), "notificationType" to pushType,
                    "isEditAllowed" to isEditAllowed, "isProfileDebtInfoEnabled" to isProfileDebtInfoEnabled,
                    "isNotificationsScheduleEnabled" to isNotificationsScheduleEnabled,
                    "relatives" to relatives,
                )
            }
            "PUT customer/settings" -> account(customer).let {
                pushType = (body["notificationType"] as String?)?.takeIf { it in PUSH_TYPES } ?: throw Failure(400, "BAD_REQUEST", "No notificationType")
                true
            }
            "GET customer/notifications" -> if (guest) emptyList() else account(customer).notifications.sortedBy { it["date"] as String }
            "PUT customer/profile" -> profile.apply { putAll(body.mapKeys { it.key as String } - "customerId") }
            "GET customer/card" -> if (guest) emptyMap<String, Any>() else mapOf("card" to profile["card"], "format" to account(customer).cardFormat)
            "GET customer/documents" -> if (guest) emptyList() else account(customer).let { documents.map { it - "fileName" - "content" } }
            "GET customer/documents/*/file" -> account(customer).let {
                val document = documents.find { it["id"] == path[2] } ?: throw Failure(404, "NOT_FOUND", "No document ${path[2]}")
                FileAnswer(document["fileName"] as String, (document["content"] as String).toByteArray())
            }
            "POST auth/sms" -> (body["phone"] as String? ?: "").let { phone ->
                if (phone.isBlank()) throw Failure(400, "BAD_REQUEST", "No phone")
                smsCodes[phone] = (1000..9999).random().toString()
                true
            }
            "POST auth/confirm" -> confirm(body["phone"] as String? ?: "", body["code"] as String? ?: "")
            "POST auth/logout" -> true.also { signedIn = false }
            "POST auth/register" -> register(
                body["card"] as String? ?: "", body["customer"] as Map<*, *>? ?: emptyMap<Any, Any>(), (body["clubId"] as Number).toLong(),
            )
            "POST personal-training/bookings" -> bookPersonalTraining(customer, body)
            "GET salon/services/*" -> seed.salonServices.find { it["id"] == path[2] } ?: throw Failure(404, "NOT_FOUND", "No service ${path[2]}")
            "GET customer/debts" -> if (guest) emptyList() else account(customer).let { debts }
            "GET customer/deposits" -> seed.payment.deposits.map { mapOf("id" to it.id, "title" to it.title, "balance" to deposits[it.id]) }
            "POST payments/offer" -> offer(body)
            "POST payments" -> createPayment(body).json()
            "GET payments/*" -> payment(path[1]).json()
            "GET pay/*", "GET sberpay/*" -> payment(path[1]).run {
                FileAnswer("", "<html><body>Payment $id: $title, $card to pay by card, $status</body></html>".toByteArray())
            }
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

    /** The club's classes of the ISO week, from the day its schedule opens. */
    private fun week(clubId: Long, year: Int, week: Int): List<Item> {
        val club = seed.clubs.find { it.id == clubId } ?: throw Failure(404, "NOT_FOUND", "No club $clubId")
        val monday = LocalDate.now().with(IsoFields.WEEK_BASED_YEAR, year.toLong())
            .with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, week.toLong()).with(DayOfWeek.MONDAY)
        return (0L..6L).map { monday.plusDays(it) }.filter { club.opensOn()?.isAfter(it) != true }
            .flatMap { day -> seed.classes.filter { it.club == clubId }.map { Item(it, day) } }.sortedBy { it.start }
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

    /** The price of the purchase [body] names, less its promo code's discount, and what may pay it. */
    private fun offer(body: Map<*, *>): Map<String, Any?> {
        val p = seed.payment
        val (title, cost, share) = when (body["type"]) {
            "booking" -> item(body["itemId"] as String).cls.let { c ->
                Triple(seed.workouts.first { it.id == c.workout }.title, c.cost, p.bonusShare)
            }
            // A price type of a club's SKU, or the SKU itself at its own price.
            "sku_price" -> (body["itemId"] as String).let { id ->
                val price = seed.skuPrices.find { it.id == id }
                val sku = sku(body["clubId"] as String, price?.sku ?: id)
                Triple(price?.title ?: sku.title, price?.price ?: sku.price, sku.bonusShare ?: p.bonusShare)
            }
            else -> throw Failure(400, "BAD_REQUEST", "No purchase ${body["type"]}")
        }
        val code = body["promoCode"] as String? ?: ""
        val discount = if (code.isEmpty()) 0.0 else p.promoCodes[code] ?: throw Failure(400, "PROMO_CODE_WRONG", "No promo code $code")
        val amount = cost * (100 - discount) / 100
        return mapOf(
            "title" to title, "amount" to amount, "amountFull" to if (discount > 0) cost else 0.0, "promoCodeAllowed" to true,
            "bonusBalance" to bonuses, "bonusMax" to amount * share, "depositAllowed" to deposits.isNotEmpty(),
            "debtAllowed" to p.debtAllowed, "methods" to p.methods,
        )
    }

    /** A payment of the offer for its purchase, in the parts the body names; the parts must make the amount. */
    private fun createPayment(body: Map<*, *>): Payment {
        val purchase = body["purchase"] as Map<*, *>
        val offer = offer(purchase)
        val amount = offer["amount"] as Double
        val part = { name: String -> (body[name] as Number?)?.toDouble() ?: 0.0 }
        val debt = body["debt"] == true
        val depositId = body["depositId"] as String?
        val method = body["method"] as String? ?: ""
        val valid = part("bonuses") <= minOf(bonuses, offer["bonusMax"] as Double) && part("account") <= (deposits[depositId] ?: 0.0) &&
            if (debt) seed.payment.debtAllowed && part("bonuses") + part("account") + part("card") == 0.0
            else abs(part("bonuses") + part("account") + part("card") - amount) < 0.005 && (part("card") == 0.0 || method in seed.payment.methods)
        if (!valid) throw Failure(400, "BAD_REQUEST", "The parts do not pay ${offer["amount"]}")
        val id = "p${++lastId}"
        val links = when {
            debt || part("card") == 0.0 -> emptyMap()
            method == "sberPay" -> mapOf("deepLink" to "${url}sberpay/$id?return=${body["returnUrl"]}", "fallbackUrl" to "${url}pay/$id")
            else -> mapOf("url" to "${url}pay/$id")
        }
        val payment = Payment(id, purchase, offer["title"] as String, amount, part("bonuses"), depositId, part("account"), part("card"), debt, links)
        payments[id] = payment
        if (links.isEmpty()) markPaid(id)
        return payment
    }

    private fun payment(id: String): Payment = payments[id] ?: throw Failure(404, "NOT_FOUND", "No payment $id")

    /** The account of [customer]: only the signed-in customer's (blank id) is served. */
    private fun account(customer: String): SeedAccount =
        if (customer.isEmpty()) seed.account else throw Failure(404, "NOT_FOUND", "No account of $customer")

    private fun Map<String, String>.int(name: String): Int = get(name)?.toInt() ?: throw Failure(400, "BAD_REQUEST", "No $name")

    /** A file answered as its bytes, with its name in Content-Disposition; without a name, a web page. */
    private class FileAnswer(val name: String, val bytes: ByteArray)

    private class Payment(
        val id: String, val purchase: Map<*, *>, val title: String, val amount: Double, val bonuses: Double,
        val depositId: String?, val account: Double, val card: Double, val debt: Boolean, val links: Map<String, String>,
    ) {
        var status = "created"
        fun json() = mapOf("id" to id, "status" to status) + links
    }

    private class Failure(val status: Int, val type: String, message: String) : RuntimeException(message)

    private class Item(val cls: SeedClass, date: LocalDate) {
        val id: String = cls.id + "-" + date.format(DateTimeFormatter.BASIC_ISO_DATE)
        val start: LocalDateTime = date.atTime(LocalTime.parse(cls.time))
    }

    private class Seed(
        val chain: JsonObject,
        val clubs: List<SeedClub>,
        val groups: List<Named>,
        val workouts: List<SeedWorkout>,
        val rooms: List<Named>,
        val trainers: List<Named>,
        val classes: List<SeedClass>,
        val videos: List<SeedVideo>,
        val account: SeedAccount,
        val personalTrainings: List<SeedTrainingSku>,
        val salonServices: List<Map<String, Any?>>,
        val payment: SeedPayment,
        val skus: List<SeedSku>,
        val skuPrices: List<SeedSkuPrice>,
    )

    /** How purchases may be paid: the methods, bonuses (at most [bonusShare] of an amount), deposits, promo codes (percent off). */
    private class SeedPayment(
        val methods: List<String>,
        val bonuses: Double,
        val bonusShare: Double,
        val debtAllowed: Boolean,
        val promoCodes: Map<String, Double>,
        val deposits: List<SeedDeposit>,
    )

    private class SeedDeposit(val id: String, val title: String, val balance: Double)


    /**
     * A SKU club [club] sells; [offer]: it has an offer, [offerConfirm]: to be accepted before buying; bonuses may pay
     * at most [bonusShare] of it and its price types (else the payment's share).
     */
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
        val bonusShare: Double?,
    )

    /** A price type of SKU [sku]. */
    private class SeedSkuPrice(val id: String, val sku: String, val title: String, val price: Double, val description: String)

    /** The signed-in customer's account: profile, settings, card format, documents (with file name and text), debts, notifications. */
    private class SeedAccount(
        val customer: Map<String, Any?>,
        val credits: Int,
        val notificationType: String,
        val isEditAllowed: Boolean,
        val isProfileDebtInfoEnabled: Boolean,
        val cardFormat: String,
        val documents: List<Map<String, Any?>>,
        val debts: List<Map<String, Any?>>,
        val isNotificationsScheduleEnabled: Boolean,
        val notifications: List<Map<String, Any?>>,
        val relatives: List<Map<String, Any?>>,
    )

    /** A club; with [scheduleOpensInDays] its schedule opens that many days after today (in its time zone). */
    private class SeedClub(
        val id: Long,
        val title: String,
        val phone: String,
        val currency: String,
        val timeZone: String,
        val scheduleCacheHours: Int,
        val scheduleOpensInDays: Long?,
    ) {
        /** The day the schedule opens, counted when asked; null when it is open. */
        fun opensOn(): LocalDate? = scheduleOpensInDays?.let { LocalDate.now(ZoneId.of(timeZone)).plusDays(it) }

        fun json() = mapOf(
            "id" to id, "title" to title, "phone" to phone, "currency" to currency, "timeZone" to timeZone,
            "scheduleCacheHours" to scheduleCacheHours, "scheduleOpenAt" to opensOn()?.atStartOfDay()?.format(FORMAT),
        )
    }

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

    /** A personal training service of a club; [withoutInstructor]: it may be booked with no instructor. */
    private class SeedTrainingSku(val id: String, val club: Long, val price: Double, val withoutInstructor: Boolean)

    private class Training(val id: String, val customer: String, val instructor: String?, val time: LocalDateTime)

    companion object {
        private val NAMES = setOf(
            "schedule", "slots", "reserve", "waiting-list", "videos", "settings", "profile", "card", "documents", "file",
            "debts", "notifications", "sms", "confirm", "register", "logout", "bookings", "services", "deposits", "offer", "skus", "agreement", "prices",
        )
        private val PUSH_TYPES = setOf("NONE", "USER_SCHEDULE")
        private val FORMAT: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME
    }
}
