/*
 * Each constructor fills the three slots `target`, `source` and `result` for a different role, and
 * each method casts them back to the types its role stored. The styled-attribute role (context
 * plus `TypedArray`) serves the resolve methods and `recycleAttributes`. The task role (owner plus
 * `AsyncLock`) serves `clearTask` and `replaceTask`. The DNS roles serve `handleResponse`,
 * `onFailure` and `deliverFailure`. A method called on an instance built by a constructor of
 * another role fails with `ClassCastException` at its first cast.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.util.AttributeSet
import android.util.TypedValue
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.Method
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.LinkedBlockingQueue

class DnsLookupCallback : DnsCallback {
    val target: Any
    val source: Any
    /**
     * This is mutable because `resolveFont` caches its `TypedValue` here and the task methods swap
     * the running task here.
     */
    var result: Any? = null


    constructor(store: ModelStore) {
        SharedUtils.registerInitializers(*emptyArray<ModelInitializer>())
        target = store
        source = "androidx.navigation.NavControllerViewModel"
        result = LazyValue(IndexedLambda(24, this))
    }


    /**
     * Stores an owner, a method array and one chosen method, and no method of this class reads
     * them.
     */
    constructor(owner: ReflectionTarget, methods: Array<Method>, method: Method) {
        target = owner
        source = methods
        result = method
    }

    /**
     * `result` starts null so that `resolveFont` can fill it lazily.
     */
    constructor(context: Context, attributes: TypedArray) {
        this.target = context
        this.source = attributes
    }

    constructor(context: Context, manager: LocationManager) {
        result = LocationState()
        target = context
        source = manager
    }

    /**
     * A null `result` means no task is running yet.
     */
    constructor(owner: TaskOwner) {
        target = owner
        source = AsyncLock()
    }

    constructor(lookup: DnsLookup, question: DnsQuestion, listener: LookupListener) {
        target = lookup
        source = question
        result = listener
    }

    /**
     * `target` starts as an empty list, and `deliverFailure` later scans it for `HostAddress`
     * entries.
     */
    constructor(query: DnsQuery, queue: LinkedBlockingQueue<*>) {
        source = query
        result = queue
        target = ArrayList<Any?>()
    }


    companion object {
        @JvmField
        var defaultInstance: DnsLookupCallback? = null

        @JvmStatic
        fun create(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int): DnsLookupCallback {
            // The default style resource is 0, and the caller must call `recycleAttributes` once
            // it has finished resolving.
            val ta: TypedArray = context.obtainStyledAttributes(set, attrs, defStyleAttr, 0)
            return DnsLookupCallback(context, ta)
        }
    }

    fun resolveColorStateList(i: Int): ColorStateList? {
        val ta = source as TypedArray
        // The `ColorResources` lookup by id is preferred, and the `TypedArray` is used when the
        // attribute is absent, has resource id 0, or that lookup returns null.
        if (ta.hasValue(i)) {
            val resourceId: Int = ta.getResourceId(i, 0)
            if (resourceId != 0) {
                val csl: ColorStateList? = ColorResources.getColorStateList(
                    target as Context,
                    resourceId
                )
                if (csl != null) {
                    return csl
                }
            }
        }
        return ta.getColorStateList(i)
    }

    fun resolveDrawable(i: Int): Drawable? {
        val ta = source as TypedArray
        if (ta.hasValue(i)) {
            val resourceId: Int = ta.getResourceId(i, 0)
            if (resourceId != 0) {
                // Unlike the colour path, a null from `DrawableResources` is returned as is, with
                // no fallback to the `TypedArray`.
                return DrawableResources.getDrawable(
                    target as Context,
                    resourceId
                )
            }
        }
        return ta.getDrawable(i)
    }

    fun resolveCachedDrawable(i: Int): Drawable? {
        val ta = source as TypedArray
        if (ta.hasValue(i)) {
            val resourceId: Int = ta.getResourceId(i, 0)
            if (resourceId != 0) {
                val cache: DrawableManager = DrawableManager.get()
                val context = target as Context
                // The shared manager is locked while it loads, and an absent attribute or resource
                // id 0 gives null rather than a fallback.
                return synchronized(cache) {
                    cache.resourceManager.getDrawable(context, resourceId, true)
                }
            }
        }
        return null
    }

    fun resolveFont(i: Int, style: Int, callback: FontCallback?): Typeface? {
        val ta = source as TypedArray
        // Without a `hasValue` check, a missing attribute reads as id 0 and gives null.
        val resourceId: Int = ta.getResourceId(i, 0)
        if (resourceId != 0) {
            // The TypedValue is created once and reused for later lookups.
            var value = result as TypedValue?
            if (value == null) {
                value = TypedValue()
                result = value
            }
            val context = target as Context
            // A restricted context gets no font at all, so the method returns null.
            if (!context.isRestricted) {
                return FontResources.loadFont(
                    context, resourceId, value, style, callback,
                    true, false
                )
            }
        }
        return null
    }

    /**
     * Any resolve call made after this reads a recycled `TypedArray`, so every lookup must come
     * first.
     */
    fun recycleAttributes() {
        (source as TypedArray).recycle()
    }

    suspend fun clearTask(task: RunningTask) {
        val lock = source as AsyncLock
        lock.lock()
        try {
            // Identity is compared so that a task which finishes after being replaced does not
            // wipe out the newer one.
            if (task === result as RunningTask?) {
                result = null
            }
        } finally {
            lock.unlock(null)
        }
    }

    suspend fun replaceTask(task: RunningTask): Boolean {
        val lock = source as AsyncLock
        // Both `cancel` and `join` run while the lock is held, so a second `replaceTask` or
        // `clearTask` waits until the old task has fully finished.
        lock.lock()
        try {
            // The previous task is cancelled and awaited before the new one is stored.
            val current = result as RunningTask?
            current?.cancel()
            current?.onCompletion(TaskCompletionHandler(target as TaskOwner))
            current?.join()
            result = task
            // The result is true on every path that returns normally.
            return true
        } finally {
            lock.unlock(null)
        }
    }

    override fun onFailure(e: IOException) {
        // The exception is passed with null addresses, and 10 is the code used on each error path
        // of this lookup.
        DnsLookup.complete(target as DnsLookup, result as LookupListener, null, e, 10)
    }

    fun deliverFailure(e: IOException?) {
        val addresses = target as ArrayList<*>
        var outcome: Serializable = addresses
        // If at least one `HostAddress` was collected, the list itself is queued even when `e` is
        // non-null.
        if (addresses.none { it is HostAddress }) {
            // Without any direct address the lookup is reported as failed.
            val cause: IOException = e ?: UnknownHostException(
                "DNS returned no addresses for " + (source as DnsQuery).url().host
            )
            outcome = FailureResult(cause)
        }
        (result as LinkedBlockingQueue<Any?>).put(
            ResultBox(outcome)
        )
    }

    override fun handleResponse(response: DnsMessage) {
        val lookup = target as DnsLookup
        val question = source as DnsQuestion
        val listener = result as LookupListener
        val hostname: String = (lookup.request as LookupRequest).hostname
        val answers = try {
            // The low four bits of the flags hold the response code: 0 proceeds, 2 gives "DNS
            // server failure", and any other non-zero code gives a bare `UnknownHostException`.
            // The catch below forwards either one to the listener.
            val responseType = 0xf and response.flags
            if (responseType != 0) {
                if (responseType != 2) throw UnknownHostException()
                throw UnknownHostException("DNS server failure")
            }
            response.answers
        } catch (e: IOException) {
            DnsLookup.complete(lookup, listener, null, e, 10)
            return
        }
        val addresses: List<Any>
        when (question.type) {
            // A and AAAA records
            1, 28 -> {
                // Answers that are not `AddressRecord` are dropped, so a response without any
                // gives an empty list.
                addresses = answers.filterIsInstance<AddressRecord>()
                    .map { answer ->
                        HostAddress(
                            hostname,
                            answer.address
                        )
                    }
            }
            // HTTPS records
            65 -> {
                val records = answers.filterIsInstance<ServiceRecord>().toMutableList()
                // The shuffle happens before a stable sort, so records that compare equal end up
                // in random order.
                Collections.shuffle(records)
                addresses = records.sortedWith(RecordComparator(3)).map { record ->
                    if (record.priority == 0) {
                        /**
                         * Because `map` is inline, this `return` leaves `handleResponse` entirely,
                         * and the listener gets code 14 with no addresses.
                         */
                        DnsLookup.complete(lookup, listener, null, null, 14)
                        return
                    }
                    // An empty target name stands for the queried hostname itself.
                    val targetName: String? = if (record.targetName == "") null else record.targetName
                    val host: String = targetName ?: hostname
                    // ALPN ids that fail to parse are skipped, and null `alpnIds` gives null
                    // protocols.
                    val protocols = record.alpnIds?.map { id: String ->
                        try {
                            ProtocolParser.parse(id)
                        } catch (ignored: IOException) {
                            null
                        }
                    }?.filterNotNull()
                    SrvAddress(
                        host,
                        protocols,
                        record.port,
                        record.addressHints,
                        record.parameters
                    )
                }
            }
            else -> {
                // Any other question type throws instead of notifying the listener.
                throw IllegalStateException("unexpected question type")
            }
        }
        DnsLookup.complete(lookup, listener, addresses, null, 12)
    }
}
