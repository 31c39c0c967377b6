/*
 * Stores values as JSON strings under generated or given ids and reads them back with a fallback
 * default. Each operation runs inside Observable.fromCallable, so nothing happens until
 * subscription. ArgsStorageImpl builds the key from a fixed type prefix and the id, and passes the
 * value to a Serializer and the resulting string to a DataSource. removeDeprecated deletes entries
 * older than two days. The companion offers two setups that share the JSON serializer but keep
 * data either in an in-memory map or in a database table through a DAO.
 */
package com.elsanor.mobifitnessdemo.api.datasource

import com.google.gson.Gson
import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.database.StateStorageItem
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import java.util.UUID
import rx.Observable

class ArgsStorageImpl(private val serializer: Serializer, private val dataSource: DataSource) : ArgsStorage {

    /**
     * A random UUID becomes the id, and the returned Observable emits it so the caller can read
     * the value back later.
     */
    override fun <T> putArgs(o: T?): Observable<String> = putArgs(generateId(), o)

    override fun <T> putArgs(id: String, o: T?): Observable<String> =
        put(TYPE_ARGS, id, o).map { id }

    /**
     * The default o comes back when nothing is stored under the id or the stored text cannot be
     * parsed; its runtime class also decides what type the text is parsed into.
     */
    override fun <T> getArgs(id: String, o: T): Observable<T> = get(TYPE_ARGS, id, o)

    override fun removeDeprecated(): Observable<Boolean> {
        return Observable.fromCallable {
            // LIFE_TIME is 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, so the cutoff is exactly two
            // days before now.
            dataSource.removeOlder(System.currentTimeMillis() - LIFE_TIME)
            true
        }
    }

    private fun generateId() = UUID.randomUUID().toString()

    /**
     * For id "abc" the key is "state_storage_args:abc".
     */
    private fun getKey(id: String, type: String): String = "$type:$id"

    private fun <T> put(type: String, id: String, o: T?): Observable<Boolean> {
        return Observable.fromCallable {
            val key = getKey(id, type)
            dataSource.put(key, serializer.serialize(o))
            true
        }
    }

    private fun <T> get(type: String, id: String, o: T): Observable<T> {
        return Observable.fromCallable {
            val key = getKey(id, type)
            serializer.deserialize(dataSource.get(key), o)
        }
    }

    interface Serializer {
        fun <T> serialize(data: T?): String
        fun <T> deserialize(data: String?, defaultValue: T): T
    }

    class JsonSerializer(private val gson: Gson = Gson()) : Serializer {

        override fun <T> serialize(data: T?): String = gson.toJson(data)

        // Falls back to the default value when the data is missing or cannot be parsed
        override fun <T> deserialize(data: String?, defaultValue: T): T {
            data?.let {
                runCatching {
                    // Because the target class is the default's runtime class, a null default
                    // makes !! throw inside runCatching; the stack trace is printed and null is
                    // returned.
                    gson.fromJson(data, defaultValue!!::class.java)
                }.onFailure {
                    it.printStackTrace()
                }.getOrNull()?.let {
                    return it as T
                }
            }
            return defaultValue
        }
    }

    interface DataSource {
        fun put(key: String, data: String)
        fun get(key: String): String?
        fun removeOlder(time: Long)
    }

    class DataSourceInDatabase(databaseHelper: DatabaseHelper) : DataSource {

        private val dao = databaseHelper.stateStorageItemDao

        override fun put(key: String, data: String) {
            dao.createOrUpdate(StateStorageItem(key = key, data = data))
        }

        override fun get(key: String): String? =
            runCatching { dao.queryForId(key).data }.getOrNull()

        override fun removeOlder(time: Long) {
            val builder = dao.deleteBuilder()
            // Rows whose time column is below the cutoff are removed in a single delete statement.
            builder.where().lt("time", time)
            builder.delete()
        }
    }

    class DataSourceInMemory : DataSource {

        private val dataMap: MutableMap<String, ItemDto> = mutableMapOf()

        data class ItemDto(
            val data: String,
            val time: Long = System.currentTimeMillis(),
        )

        override fun put(key: String, data: String) {
            dataMap[key] = ItemDto(data)
        }

        override fun get(key: String): String? =
            dataMap[key]?.data

        override fun removeOlder(time: Long) {
            // The matching keys are copied into a list first, so the map is not changed while its
            // entries are being iterated.
            dataMap.entries.filter { it.value.time < time }.map { it.key }
                .forEach { dataMap.remove(it) }
        }
    }

    companion object {
        private const val TYPE_ARGS = "state_storage_args"
        private const val LIFE_TIME = 2L * 24 * 60 * 60 * 1000

        fun inMemory(): ArgsStorageImpl {
            return ArgsStorageImpl(
                serializer = JsonSerializer(),
                dataSource = DataSourceInMemory(),
            )
        }

        fun inDatabase(databaseHelper: DatabaseHelper): ArgsStorageImpl {
            return ArgsStorageImpl(
                serializer = JsonSerializer(),
                dataSource = DataSourceInDatabase(databaseHelper),
            )
        }
    }
}
