package com.elsanor.mobifitnessdemo.api.network

import android.content.Context
import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.NotificationType
import com.elsanor.mobifitnessdemo.api.models.settings.ConfirmSmsInfo
import com.elsanor.mobifitnessdemo.api.models.SalonService
import com.elsanor.mobifitnessdemo.api.network.json.ChainSettingsJson
import com.elsanor.mobifitnessdemo.api.network.json.ChainSlotsJson
import com.elsanor.mobifitnessdemo.api.network.json.ClubJson
import com.elsanor.mobifitnessdemo.api.network.json.ClubScheduleJson
import com.elsanor.mobifitnessdemo.api.network.json.CustomerDocumentJson
import com.elsanor.mobifitnessdemo.api.network.json.DebtJson
import com.elsanor.mobifitnessdemo.api.network.json.PaymentJson
import com.elsanor.mobifitnessdemo.api.network.json.PaymentOfferJson
import com.elsanor.mobifitnessdemo.api.network.json.PaymentRequestJson
import com.elsanor.mobifitnessdemo.api.network.json.ScheduleItemJson
import com.elsanor.mobifitnessdemo.api.network.json.ScheduleJson
import com.elsanor.mobifitnessdemo.api.network.json.SkuAgreementJson
import com.elsanor.mobifitnessdemo.api.network.json.SubscriptionJson
import com.elsanor.mobifitnessdemo.api.network.json.VideoJson
import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.database.Etag
import com.elsanor.mobifitnessdemo.database.Nomenclature
import com.elsanor.mobifitnessdemo.database.ScheduleItem
import com.elsanor.mobifitnessdemo.domain.model.dto.AccountSettings
import com.elsanor.mobifitnessdemo.domain.model.dto.ServerNotification
import com.elsanor.mobifitnessdemo.domain.model.dto.PersonalTrainingBooking
import com.elsanor.mobifitnessdemo.domain.model.dto.PersonalTrainingSelection
import com.elsanor.mobifitnessdemo.domain.model.entity.Deposit
import com.elsanor.mobifitnessdemo.domain.model.dto.SkuPriceDto
import com.elsanor.mobifitnessdemo.domain.model.preferences.ServerPrefs
import com.elsanor.mobifitnessdemo.mvp.model.dto.CardBarcodeDto
import com.elsanor.mobifitnessdemo.mvp.model.dto.PaymentArgs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import rx.Observable

/** A GET answer: [result] is null when [isResourceModified] is false (the server answered 304 Not Modified). */
class ApiResponse<T>(val result: T?, val isResourceModified: Boolean)

/**
 * The app's client of its server: JSON over HTTP as Observables that make their request when subscribed, on the
 * subscriber's thread. Paths go after the [ServerPrefs.baseUrl] setting. A GET keeps the ETag of its answer in
 * `db.etagDao` under its [RequestType] name and parameters and sends it back as If-None-Match, so an unchanged
 * answer comes as [ApiResponse] with `isResourceModified = false`. Error answers become exceptions through
 * [HttpErrorHandlerAdapter]. A blank customer id stands for the signed-in customer.
 */
class ServerApi(
    private val serverPrefs: ServerPrefs,
    private val db: DatabaseHelper,
    private val errorHandler: HttpErrorHandlerAdapter,
    context: Context,
    private val gson: Gson = Gson(),
) {
    /**
     * Each name prefixes the ETag keys as "NAME path". Renaming one orphans that type's stored
     * ETags and breaks the LIKE pattern in getVideos.
     */
    enum class RequestType {
        SCHEDULE, AVAILABLE_SLOTS, USER_SCHEDULE, WAITING_LIST_SCHEDULE, SCHEDULE_ITEM, VIDEOS,
        ACCOUNT_SETTINGS, CARD, ACCOUNT_DOCUMENTS, DEBTS, NOTIFICATIONS,
        SALON_SERVICE,
        SHOPPING,
        CHAIN_SETTINGS, CLUBS,
    }

    /**
     * The package name goes out as User-Agent on every request.
     */
    private val userAgent = context.packageName

    /** The club chain's settings. */
    fun getChainSettings(): Observable<ApiResponse<ChainSettingsJson>> = get(RequestType.CHAIN_SETTINGS, "chain/settings")

    /** The chain's clubs. */
    fun getClubs(): Observable<ApiResponse<List<ClubJson>>> = get(RequestType.CLUBS, "clubs")

    /**
     * Not encoded: a Long and two Ints need no escaping.
     */
    fun getSchedule(clubId: Long, year: Int, week: Int): Observable<ApiResponse<ScheduleJson>> =
        get(RequestType.SCHEDULE, "clubs/$clubId/schedule?year=$year&week=$week")

    /** Free places of the given schedule items; never answered from the ETag, places change all the time. */
    fun getAvailableSlots(chainIds: List<String>): Observable<ApiResponse<List<ChainSlotsJson>>> =
        get(RequestType.AVAILABLE_SLOTS, "schedule/slots?ids=${enc(chainIds.joinToString(","))}", useEtag = false)

    /**
     * The id is part of the path, so each customer id gets its own ETag key. A blank id sends an
     * empty customerId.
     */
    fun getUserSchedule(customerId: String = ""): Observable<ApiResponse<ScheduleJson>> =
        get(RequestType.USER_SCHEDULE, "customer/schedule?customerId=${enc(customerId)}")

    fun getWaitingListSchedule(customerId: String): Observable<ApiResponse<List<ClubScheduleJson>>> =
        get(RequestType.WAITING_LIST_SCHEDULE, "customer/waiting-list?customerId=${enc(customerId)}")

    /** One class with the booking details of the signed-in customer and the related customers. */
    fun getScheduleItem(itemId: String, clubId: String): Observable<ApiResponse<ScheduleItemJson>> =
        get(RequestType.SCHEDULE_ITEM, "clubs/${enc(clubId)}/schedule/${enc(itemId)}")

    /** One club's list is stored at a time, so asking a club's list first drops the other clubs' videos ETags. */
    fun getVideos(clubId: Long): Observable<ApiResponse<List<VideoJson>>> {
        val path = "clubs/$clubId/videos"
        return Observable.fromCallable {
            // Deletes every VIDEOS key but this path's. Because of the space in "VIDEOS %", no
            // other type's keys match. Example: asking clubs/7/videos drops "VIDEOS
            // clubs/5/videos". This runs on each subscription, before the GET.
            db.etagDao.deleteBuilder().apply {
                where().like("request", "${RequestType.VIDEOS.name} %").and().ne("request", "${RequestType.VIDEOS.name} $path")
            }.delete()
        }.flatMap { get<List<VideoJson>>(RequestType.VIDEOS, path) }
    }

    /** True when reserved; a class that has to be paid first fails with `ApiErrorType.RESERVE_NEED_DEBIT`. */
    fun reserve(item: ScheduleItem, customerId: String): Observable<Boolean> =
        send("POST", "schedule/${enc(item.id)}/reserve", mapOf("clubId" to item.club?.id, "customerId" to customerId))

    /** True when a reserve was cancelled, false when there was none. */
    fun cancelReserve(item: ScheduleItem, customerId: String): Observable<Boolean> =
        send("DELETE", "schedule/${enc(item.id)}/reserve?customerId=${enc(customerId)}")

    /** Adds the class to the signed-in customer's schedule; the answer holds the new subscription's id. */
    fun addToUserSchedule(scheduleId: String): Observable<ApiResponse<SubscriptionJson>> =
        send<SubscriptionJson>("POST", "customer/schedule", mapOf("scheduleId" to scheduleId)).map { ApiResponse(it, true) }

    /**
     * The id comes from SubscriptionJson. A Long needs no encoding.
     */
    fun removeFromUserSchedule(subscriptionId: Long): Observable<Boolean> =
        send("DELETE", "customer/schedule/$subscriptionId")

    fun addToScheduleItemWaitingList(chainId: String, clubId: String, customerId: String): Observable<Boolean> =
        send("POST", "schedule/${enc(chainId)}/waiting-list", mapOf("clubId" to clubId, "customerId" to customerId))

    fun removeFromScheduleItemWaitingList(chainId: String, clubId: String, customerId: String): Observable<Boolean> =
        send("DELETE", "schedule/${enc(chainId)}/waiting-list?clubId=${enc(clubId)}&customerId=${enc(customerId)}")

    fun getAccountSettings(customerId: String = ""): Observable<ApiResponse<AccountSettings>> =
        get(RequestType.ACCOUNT_SETTINGS, "customer/settings?customerId=${enc(customerId)}")

    /** Saves the signed-in customer's profile; the answer is the profile as saved. */
    fun saveProfile(customer: Customer): Observable<Customer> = send("PUT", "customer/profile", customer)

    fun getCardBarcode(): Observable<ApiResponse<CardBarcodeDto>> = get(RequestType.CARD, "customer/card", useEtag = false)

    /** Never answered from the ETag: the documents are kept in memory only, so a restart has no copy. */
    fun getAccountDocuments(customerId: String): Observable<ApiResponse<List<CustomerDocumentJson>>> =
        get(RequestType.ACCOUNT_DOCUMENTS, "customer/documents?customerId=${enc(customerId)}", useEtag = false)

    /** The signed-in customer's unpaid debts. */
    fun getDebts(): Observable<ApiResponse<List<DebtJson>>> = get(RequestType.DEBTS, "customer/debts", useEtag = false)

    /** Sets which push notifications the signed-in customer gets. */
    fun setNotificationType(type: NotificationType): Observable<Boolean> =
        send("PUT", "customer/settings", mapOf("notificationType" to type))

    /** The signed-in customer's notifications, oldest first. */
    fun getNotifications(): Observable<ApiResponse<List<ServerNotification>>> =
        get(RequestType.NOTIFICATIONS, "customer/notifications", useEtag = false)

    // Shopping: no ETags, as nothing keeps a copy to answer a 304 from.

    /** The SKUs the club sells, in the shopping list's order. */
    fun getNomenclatures(clubId: String): Observable<ApiResponse<List<Nomenclature>>> =
        get(RequestType.SHOPPING, "clubs/${enc(clubId)}/skus", useEtag = false)

    fun getSku(clubId: String, id: String): Observable<ApiResponse<Nomenclature>> =
        get(RequestType.SHOPPING, "clubs/${enc(clubId)}/skus/${enc(id)}", useEtag = false)

    fun getSkuAgreement(clubId: String, skuId: String): Observable<ApiResponse<SkuAgreementJson>> =
        get(RequestType.SHOPPING, "clubs/${enc(clubId)}/skus/${enc(skuId)}/agreement", useEtag = false)

    fun getSkuPrices(clubId: String, skuId: String): Observable<ApiResponse<List<SkuPriceDto>>> =
        get(RequestType.SHOPPING, "clubs/${enc(clubId)}/skus/${enc(skuId)}/prices", useEtag = false)

    fun getSkuPrice(clubId: String, id: String): Observable<ApiResponse<SkuPriceDto>> =
        get(RequestType.SHOPPING, "clubs/${enc(clubId)}/prices/${enc(id)}", useEtag = false)

    /** Downloads a document's file into the file that [file] gives for the name the server sends. */
    fun downloadDocumentFile(id: String, customerId: String, file: (String) -> Observable<File>): Observable<File> =
        Observable.fromCallable {
            // All bytes are read into memory before file() is called, so the target file is
            // written only once the download has finished.
            val connection = open("GET", "customer/documents/${enc(id)}/file?customerId=${enc(customerId)}")
            // read() throws for an error answer. Its returned body is not used, and the file comes
            // from inputStream below.
            if (connection.responseCode >= 400) read(connection)
            // Example: `attachment; filename="a.pdf"` gives a.pdf. A missing header or an unquoted
            // name gives the document id instead.
            val name = connection.getHeaderField("Content-Disposition")?.substringAfter("filename=\"", "")?.substringBefore('"')
            (name.takeUnless { it.isNullOrEmpty() } ?: id) to connection.inputStream.use { it.readBytes() }
        }.flatMap { (name, bytes) -> file(name).map { it.apply { parentFile?.mkdirs(); writeBytes(bytes) } } }

    /** Asks the server to text a sign-in code to [phone]. */
    fun sendSmsCode(phone: String): Observable<Boolean> = send("POST", "auth/sms", mapOf("phone" to phone))

    /** A wrong code fails; a right one signs a known customer in, or tells that the phone needs registration. */
    fun confirmSmsCode(phone: String, code: String): Observable<ConfirmSmsInfo> =
        send("POST", "auth/confirm", mapOf("phone" to phone, "code" to code))

    /** Registers the confirmed phone's customer with [card] at club [clubId], who is then signed in; true when registered. */
    fun register(card: String, customer: Customer, clubId: Long): Observable<Boolean> =
        send("POST", "auth/register", mapOf("card" to card, "customer" to customer, "clubId" to clubId))

    /** Ends the sign-in on the server; true when no customer is signed in any more. */
    fun logout(): Observable<Boolean> = send("POST", "auth/logout")

    /** Books the training of [selection]; its time goes as the club's local time. */
    fun bookPersonalTraining(selection: PersonalTrainingSelection): Observable<PersonalTrainingBooking> = send(
        "POST", "personal-training/bookings", mapOf(
            "customerId" to selection.customerId, "clubId" to selection.clubId, "skuId" to selection.sku?.id,
            "instructorId" to selection.instructor?.id, "dateTime" to selection.slot?.dateTime?.toString("yyyy-MM-dd'T'HH:mm:ss"),
        )
    )

    /** A service of the salon; not kept by ETag, so always answered in full. */
    fun getSalonService(id: String): Observable<ApiResponse<SalonService>> =
        get(RequestType.SALON_SERVICE, "salon/services/${enc(id)}", useEtag = false)

    /** What paying for the purchase of [args] costs and what may pay it; a wrong promo code fails with PROMO_CODE_WRONG. */
    fun getPaymentOffer(args: PaymentArgs): Observable<PaymentOfferJson> = send("POST", "payments/offer", args)

    /** The signed-in customer's deposit accounts. */
    fun getDeposits(): Observable<List<Deposit>> = send("GET", "customer/deposits")

    /** Creates a payment; one without a card part the server completes at once. */
    fun createPayment(request: PaymentRequestJson): Observable<PaymentJson> = send("POST", "payments", request)

    /** The payment as the server has it now. */
    fun getPayment(id: String): Observable<PaymentJson> = send("GET", "payments/${enc(id)}")

    /**
     * reified keeps T, so the TypeToken holds the full generic type. Gson then builds
     * List<VideoJson>, not a list of maps.
     */
    private inline fun <reified T> get(type: RequestType, path: String, useEtag: Boolean = true): Observable<ApiResponse<T>> =
        getJson(type, path, useEtag, object : TypeToken<T>() {}.type)

    private fun <T> getJson(type: RequestType, path: String, useEtag: Boolean, resultType: Type) = Observable.fromCallable {
        // The ETag key is the type name, a space, then the path with its query. Example: "CLUBS
        // clubs".
        val request = "${type.name} $path"
        val connection = open("GET", path)
        // The header must be set before responseCode, which sends the request.
        if (useEtag) db.etagDao.queryForId(request)?.let { connection.setRequestProperty("If-None-Match", it.etag) }
        // Only a 304 yields a null result. The stored ETag stays as it was.
        if (connection.responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) return@fromCallable ApiResponse<T>(null, false)
        // read() throws on status 400 and above. Any other body is parsed.
        val result = gson.fromJson<T>(read(connection), resultType)
        // Stored only after a successful parse. An answer without an ETag header leaves the old
        // one in place.
        if (useEtag) connection.getHeaderField("ETag")?.let { db.etagDao.createOrUpdate(Etag(request, it)) }
        ApiResponse(result, true)
    }

    private inline fun <reified T> send(method: String, path: String, body: Any? = null): Observable<T> =
        sendJson(method, path, body, object : TypeToken<T>() {}.type)

    private fun <T> sendJson(method: String, path: String, body: Any?, resultType: Type) = Observable.fromCallable {
        val connection = open(method, path)
        if (body != null) {
            // doOutput and the headers must be set before outputStream is opened, which starts the
            // request.
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            // Kotlin's toByteArray() encodes as UTF-8, matching the charset declared in
            // Content-Type.
            connection.outputStream.use { it.write(gson.toJson(body).toByteArray()) }
        }
        // An empty body parses to null, so T can be null even when declared non-null.
        gson.fromJson<T>(read(connection), resultType)
    }

    private fun open(method: String, path: String): HttpURLConnection =
        (URL(serverPrefs.baseUrl.trimEnd('/') + "/" + path).openConnection() as HttpURLConnection).apply {
            requestMethod = method
            // 15 s for connecting and 15 s for each read. A timeout throws and reaches the
            // subscriber as onError.
            connectTimeout = TIMEOUT_MS
            readTimeout = TIMEOUT_MS
            setRequestProperty("Accept", "application/json")
            setRequestProperty("User-Agent", userAgent)
        }

    /** The answer's body; an error answer throws. */
    private fun read(connection: HttpURLConnection): String {
        val status = connection.responseCode
        // errorStream is null when there is no body. The handler then falls back to "HTTP
        // <status>".
        if (status >= 400) throw errorHandler.toException(status, connection.errorStream?.use { it.reader().readText() })
        return connection.inputStream.use { it.reader().readText() }
    }

    /**
     * Form encoding: a space becomes '+' and '/' becomes %2F, so a value cannot split a path
     * segment.
     */
    private fun enc(value: String): String = URLEncoder.encode(value, "UTF-8")

    companion object {
        private const val TIMEOUT_MS = 15_000
    }
}
