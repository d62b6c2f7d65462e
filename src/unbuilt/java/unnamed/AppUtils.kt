package unnamed

// Library members of src/main/java/unnamed/AppUtils.kt (see README), with the app member
// filterEnabledKeys, whose callers are not in the tree; the built copy holds the search members
// scrapeFeedItems and parseRssFeed and the plug-in engine check isAroundTwo.

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemjob.SystemJobService
import com.github.drabetra.unchained.R
import java.io.InputStream
import java.util.Collections
import java.util.Objects
import java.util.concurrent.ExecutorService
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Every helper lives in the companion object and needs no instance. The abstract members at the
 * end are for subclasses, and none of the helpers call them.
 */
public abstract class AppUtils {

    public companion object {

        const val ZERO = 0

        @JvmField
        val EMPTY_FLAGS: Int = 0

        /**
         * These five migrations are separate from the WorkMigration.MIGRATION_STEP values that
         * createWorkManager registers.
         */
        @JvmField
        val MIGRATION_1_2 = WorkMigration(1, 2, 10)

        @JvmField
        val MIGRATION_2_3 = WorkMigration(2, 3, 11)

        @JvmField
        val MIGRATION_3_4 = WorkMigration(3, 4, 12)

        @JvmField
        val MIGRATION_8_9 = WorkMigration(8, 9, 13)

        @JvmField
        val MIGRATION_9_10 = WorkMigration(9, 10, 14)

        @JvmField
        val COMPLETING_ALREADY = CompletionState("COMPLETING_ALREADY", 2)

        @JvmField
        val COMPLETING_WAITING_CHILDREN =
            CompletionState("COMPLETING_WAITING_CHILDREN", 2)

        @JvmField
        val COMPLETING_RETRY = CompletionState("COMPLETING_RETRY", 2)

        @JvmField
        val TOO_LATE_TO_CANCEL = CompletionState("TOO_LATE_TO_CANCEL", 2)

        @JvmField
        val SEALED = CompletionState("SEALED", 2)

        @JvmField
        val BOOLEAN_FALSE = BoolHolder(false)

        @JvmField
        val BOOLEAN_TRUE = BoolHolder(true)

        @JvmField
        val FORM_TAGS = arrayOf("input", "keygen", "object", "select", "textarea")

        @JvmStatic
        fun runInTransaction(
            db: SuspendingDatabase,
            inheritTransactionElement: Boolean,
            readOnly: Boolean,
            block: Callback
        ): Any? {
            // The recorded context is read twice, here for the compatibility check and again
            // before blocking. Both reads happen on the calling thread.
            val transactionContext = db.suspendingTransactionContext
            // This assertion runs before the compatibility check and before any transaction work
            // starts.
            db.assertNotMainThread()
            // In compatibility mode, a thread that is outside a transaction but whose context
            // carries a transaction element was inherited from a suspending transaction. Using it
            // here is refused: the error is logged and null is returned.
            if (db.inCompatibilityMode() && !db.inTransaction()) {
                val current = transactionContext.get()
                if (current?.get(TransactionScopeElement.KEY) != null) {
                    Logger.stateError("Cannot access database on a different coroutine context"
                            + " inherited from a suspending transaction.")
                    return null
                }
            }
            // The block runs on the thread's recorded transaction context if there is one,
            // otherwise on an empty context. It blocks uninterruptibly until the block finishes.
            val context = transactionContext.get() ?: EmptyCoroutineContext
            return CallableFactory.runBlockingUninterruptible(
                PerformBlockingLambda(context, db, readOnly, inheritTransactionElement, block, null)
            )
        }

        @JvmStatic
        suspend fun executeSuspendingTransaction(
            db: SuspendingDatabase,
            inheritTransactionElement: Boolean,
            readOnly: Boolean,
            block: Callback
        ): Any? {
            // An already open compatibility-mode transaction is continued in place rather than
            // switching to a new coroutine context.
            if (db.inCompatibilityMode()
                && db.isOpenInternal()
                && db.inTransaction()) {
                // Reached only when all three conditions hold. A compatibility-mode database that
                // is open but not inside a transaction goes on to the withContext path below.
                return db.runCompatTransaction(
                    inheritTransactionElement,
                    CompatTransactionLambda(readOnly, inheritTransactionElement, db, null, block, 1)
                )
            }
            // This runs in the caller's coroutine because transactionContext reads the caller's
            // TransactionScopeElement. The block then runs after switching to the context it
            // returns.
            val transactionContext = transactionContext(db, readOnly)
            return CallableFactory.withContext(
                transactionContext,
                TransactionLambda(null, db, inheritTransactionElement, readOnly, block)
            )
        }

        @JvmStatic
        fun readForeignKeyInfos(
            cursor: Cursor2
        ): List<*> {
            // Column positions are looked up once by name, so the loop does not depend on the
            // order of the cursor's columns.
            val idIdx = CursorUtils.columnIndexOf(cursor, "id")
            val seqIdx = CursorUtils.columnIndexOf(cursor, "seq")
            val fromIdx = CursorUtils.columnIndexOf(cursor, "from")
            val toIdx = CursorUtils.columnIndexOf(cursor, "to")
            val keys = Hosts.newListBuilder()

            // The loop stops when step returns false, so a cursor with no rows gives an empty
            // list. The cursor is not closed here, and closing it is left to the caller.
            while (cursor.step()) {
                // id and seq are read as longs and narrowed to Int for each ForeignKeyRow.
                keys.add(ForeignKeyRow(cursor.getLong(idIdx).toInt(), cursor.getLong(
                    seqIdx).toInt(), cursor.getText(fromIdx),
                    cursor.getText(toIdx)))
            }

            // The rows are sorted so the result does not depend on the order the cursor returned
            // them in.
            return CollectionUtils.sorted(Hosts.buildList(keys))
        }

        @JvmStatic
        fun readIndexInfo(
            db: SqliteDatabase,
            indexName: String,
            unique: Boolean
        ): IndexInfo? {
            // Backticks quote the index name as an SQLite identifier, so names with spaces or
            // keyword names still parse.
            val cursor = db.prepare("PRAGMA index_xinfo(`$indexName`)")
            val info = try {
                val seqnoIdx = CursorUtils.columnIndexOf(cursor, "seqno")
                val cidIdx = CursorUtils.columnIndexOf(cursor, "cid")
                val nameIdx = CursorUtils.columnIndexOf(cursor, "name")
                val descIdx = CursorUtils.columnIndexOf(cursor, "desc")
                if (seqnoIdx == -1
                    || cidIdx == -1
                    || nameIdx == -1
                    || descIdx == -1) {
                    // The early return skips the close after the try, so the cursor has to be
                    // closed here.
                    CloseableUtils.closeFinally(cursor, null)
                    return null
                }

                // Example: rows (seqno 0, cid 2, b, desc 1), (seqno 1, cid 0, a, desc 0) and
                // (seqno 2, cid -1) give columns [b, a] and orders [DESC, ASC]. A repeated seqno
                // would overwrite the earlier row's entry in both maps.
                val columnsMap = LinkedHashMap<Int, Any?>()
                val ordersMap = LinkedHashMap<Int, Any?>()

                while (cursor.step()) {
                    // Rows with a negative cid do not name a table column, so they are left out of
                    // both the column list and the order list.
                    if (cursor.getLong(cidIdx).toInt() < 0) {
                        continue
                    }
                    val seqno = cursor.getLong(seqnoIdx).toInt()
                    val columnName = cursor.getText(nameIdx)
                    // Any positive desc value means descending, and zero means ascending.
                    val order = if (cursor.getLong(descIdx) > 0L) "DESC" else "ASC"
                    columnsMap[seqno] = columnName
                    ordersMap[seqno] = order
                }

                // Both maps are keyed by seqno and sorted the same way, so the column at position
                // i and the order at position i describe the same index entry.
                val sortedColumns = CollectionUtils.sortedWith(columnsMap.entries, SelectableComparator(25))
                val columnNames = ArrayList<String>(CollectionSizing.collectionSizeOrDefault(sortedColumns, 10))
                for (entry in sortedColumns as Iterable<*>) {
                    columnNames.add((entry as Map.Entry<*, *>).value as String)
                }
                val columns = CollectionUtils.toList(columnNames)
                val sortedOrders = CollectionUtils.sortedWith(ordersMap.entries, SelectableComparator(26))
                val orderNames = ArrayList<String>(CollectionSizing.collectionSizeOrDefault(sortedOrders, 10))
                for (entry in sortedOrders as Iterable<*>) {
                    orderNames.add((entry as Map.Entry<*, *>).value as String)
                }
                val orders = CollectionUtils.toList(orderNames)
                // The IndexInfo is the value of the try expression and becomes info, which is
                // returned after the cursor is closed.
                IndexInfo(indexName, unique, columns, orders)
            } catch (e: Throwable) {
                // On failure, the cursor is closed with the original error attached and that error
                // is rethrown. The success path closes it below.
                try {
                    throw e
                } finally {
                    CloseableUtils.closeFinally(cursor, e)
                }
            }

            // A null cause marks this close as the normal path. If it throws, info is not
            // returned.
            CloseableUtils.closeFinally(cursor, null)
            return info
        }

        @JvmStatic
        fun clearRange(
            arrayV: Array<Any?>,
            fromIndex: Int,
            toIndex: Int
        ) {
            // fromIndex is inclusive and toIndex exclusive. Nothing is cleared when fromIndex >=
            // toIndex.
            var index = fromIndex

            while (index < toIndex) {
                // Example: (arr, 2, 5) sets slots 2, 3 and 4 to null. An index outside the array
                // throws ArrayIndexOutOfBoundsException as soon as the loop reaches it.
                arrayV[index++] = null
            }
        }

        @JvmStatic
        fun newStreamReader(
            stream: InputStream
        ): StreamSource {
            // Each call creates its own StreamTimeout, so two readers never share a timeout
            // object.
            return StreamSource(stream, StreamTimeout())
        }

        @JvmStatic
        fun withIntStep(
            step: Int,
            progression: IntSpan
        ): IntStepProgression {
            // Zero and negative steps throw. The original direction is kept, so a step of 3 on a
            // descending progression becomes -3.
            requireStepPositive(step > 0, step)
            val first = progression.first
            val last = progression.last
            // A step of 0 is treated as descending here, but requireStepPositive has already
            // rejected a zero new step. Only the direction of the old step matters.
            val newStep = if (progression.step <= 0) -step else step
            return IntStepProgression(first, last, newStep)
        }

        @JvmStatic
        fun withLongStep(
            step: Long,
            progression: LongSpan
        ): LongStepProgression {
            // Same rule as withIntStep: a new step of 2 on a span whose step is -1 gives -2, with
            // first and last unchanged.
            requireStepPositive(step > 0L, step)
            val first = progression.first
            val last = progression.last
            val newStep = if (progression.step <= 0L) -step else step
            return LongStepProgression(first, last, newStep)
        }

        @JvmStatic
        fun arrayToString(
            elements: Array<Any?>,
            offset: Int,
            length: Int,
            thisCollection: CollectionBase
        ): String {
            // The capacity is only a first estimate. Longer elements make the builder grow, and
            // indexes from offset to offset + length - 1 must exist in elements.
            val builder = StringBuilder(length * 3 + 2)
            builder.append("[")

            for (i in 0 until length) {
                if (i > 0) {
                    builder.append(", ")
                }

                val element = elements[offset + i]
                // An element that is the collection itself is printed as a marker, because
                // appending it would call its own toString again without end.
                if (element === thisCollection) {
                    builder.append("(this Collection)")
                } else {
                    // A null element is appended as the text null. Each other element is appended
                    // through its own toString.
                    builder.append(element)
                }
            }

            return builder.append("]").toString()
        }

        @JvmStatic
        fun resolveAttributeResourceId(
            context: Context,
            attrRes: Int
        ): Int {
            // The attribute is read from the platform style Animation_Activity, not from the
            // context's theme. Index 0 below refers to the single attribute requested.
            val a: TypedArray = context.obtainStyledAttributes(
                android.R.style.Animation_Activity, intArrayOf(attrRes)
            )
            // The result is -1 when the attribute is not set. The TypedArray is recycled once the
            // value is read.
            val resourceId = a.getResourceId(0, -1)
            a.recycle()
            return resourceId
        }

        @JvmStatic
        fun toReadOnlyList(
            list: ArrayList<*>
        ): List<*> {
            val size = list.size
            // Empty input returns the shared empty list and a single element returns a singleton.
            // Larger lists are copied first, so later changes to the argument do not show through.
            if (size != 0) {
                if (size != 1) {
                    return Collections.unmodifiableList(ArrayList<Any?>(list))
                }
                // With exactly one element, single returns that element for the singleton list.
                return Collections.singletonList(CollectionUtils.single(list))
            }
            return EmptyListSingleton.INSTANCE
        }

        @JvmStatic
        fun toReadOnlyMap(
            map: Map<*, *>
        ): Map<*, *> {
            // Uses the same size split as toReadOnlyList: no entries gives the shared empty map,
            // one entry gives a singleton map, and more gives an unmodifiable copy.
            val size = map.size
            if (size != 0) {
                if (size != 1) {
                    // The copy is a LinkedHashMap, so the read-only map keeps the argument's
                    // iteration order.
                    return Collections.unmodifiableMap(LinkedHashMap<Any?, Any?>(map))
                }
                // With a size of 1, the first entry is the only one, and its key and value are
                // copied into the singleton map.
                val singleEntry = CollectionUtils.first(map.entries) as Map.Entry<*, *>
                return Collections.singletonMap(singleEntry.key, singleEntry.value)
            }
            return EmptyMapSingleton.INSTANCE
        }

        @JvmStatic
        fun unwrapHolder(value: Any?): Any? {
            val holder = if (value is HolderWrapper) value else null
            // Only a HolderWrapper is unwrapped. Any other value, including null, is returned as
            // is.
            return if (holder != null) holder.value else value
        }

        @JvmStatic
        fun intRangeUntil(
            start: Int,
            to: Int
        ): IntSpan {
            // An upper bound of Int.MIN_VALUE gives an empty span, since to - 1 would overflow.
            // Otherwise the span is start..to-1, so (0, 5) covers 0 to 4.
            if (to <= Int.MIN_VALUE) {
                return IntSpan.EMPTY
            }
            // If start is not below to, the span is empty in content. For example, (5, 5) gives
            // first 5 and last 4.
            return IntSpan(start, to - 1, 1)
        }

        @JvmStatic
        fun rangeFromZeroUntil(end: Long): LongSpan {
            // The same overflow guard as the Int version. rangeFromZeroUntil(3) covers 0 to 2.
            if (end <= Long.MIN_VALUE) {
                return LongSpan.EMPTY
            }
            return LongSpan(0L, end - 1L)
        }

        @JvmStatic
        fun reportNullArgument(index: Int) {
            val args = arrayOfNulls<Any>(3)
            // Indexes 1 and 2 name companionObject, 3 names memberDescriptor, and any other value
            // names propertyDescriptor. This method always throws.
            if (index != 1 && index != 2) {
                if (index != 3) {
                    args[0] = "propertyDescriptor"
                } else {
                    args[0] = "memberDescriptor"
                }
            } else {
                args[0] = "companionObject"
            }
            args[1] = "kotlin/reflect/jvm/internal/impl/load/java/DescriptorsJvmAbiUtil"
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        args[2] = "isPropertyWithBackingFieldInOuterClass"
                    } else {
                        args[2] = "hasJvmFieldAnnotation"
                    }
                } else {
                    args[2] = "isMappedIntrinsicCompanionObject"
                }
            } else {
                args[2] = "isClassCompanionObjectWithBackingFieldsInOuter"
            }
            // Example: index 3 gives the message that parameter 'memberDescriptor' of the class
            // path followed by .hasJvmFieldAnnotation must not be null. Index 0 or 4 names
            // propertyDescriptor and isPropertyWithBackingFieldInOuterClass.
            val message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", *args)
            throw IllegalArgumentException(message)
        }

        @JvmStatic
        fun requireStepPositive(
            isStepPositive: Boolean,
            step: Number
        ) {
            if (!isStepPositive) {
                // The caller computes the condition, and step is used only in the message. A step
                // of 0 gives "Step must be positive, was: 0."
                throw IllegalArgumentException("Step must be positive, was: " + step + '.')
            }
        }

        @JvmStatic
        fun clampUnit(
            value: Float
        ): Float {
            // NaN fails both comparisons and is returned unchanged.
            return if (value < 0.0f)
                // Examples: -0.5 gives 0.0, 1.5 gives 1.0 and 0.3 comes back unchanged.
                0.0f else (if (value > 1.0f) 1.0f else value)
        }

        @JvmStatic
        fun coerceIntInRange(
            value: Int,
            range: IntSpan
        ): Int {
            val end = range.last
            val start = range.first
            // An empty range throws instead of picking an end. For a non-empty range, (15, 1..10)
            // gives 10.
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: " + range
                        + '.')
            } else {
                return if (value < start)
                    start else (if (value > end) end else value)
            }
        }

        @JvmStatic
        fun coerceLongInBounds(
            value: Long,
            min: Long,
            max: Long
        ): Long {
            // Equal bounds are allowed and return that bound. Only min > max throws.
            if (min > max) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: "
                    + "maximum " + max + " is less than minimum " + min + '.')
            } else {
                // Example: (5, 1, 3) gives 3, and (0, 1, 3) gives 1.
                return if (value < min) min else (if (value > max) max else value)
            }
        }

        /**
         * The Long form of coerceIntInRange. For example, (-4, 0..10) gives 0, and an empty range
         * throws.
         */
        @JvmStatic
        fun coerceLongInRange(
            value: Long,
            range: LongSpan
        ): Long {
            val end = range.last
            val start = range.first
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: " + range
                        + '.')
            } else {
                return if (value < start)
                    start else (if (value > end) end else value)
            }
        }

        // Merges cached response headers with the headers of a validating network response.
        @JvmStatic
        fun combineHeaders(
            cachedHeaders: HeaderList,
            networkHeaders: HeaderList
        ): HeaderList {
            // Cached headers come first. Warning headers whose value starts with "1" are dropped.
            // Content-Length, Content-Encoding and Content-Type always stay from the cache, and so
            // do hop-by-hop headers. Any other end-to-end header stays only when the network
            // response lacks it. For example, a cached "ETag: a" is kept unless the network
            // response also sends ETag.
            val builder = HeaderListBuilder(0, false)
            val size = cachedHeaders.size()
            for (index in 0 until size) {
                val name = HeaderInternals.nameAt(cachedHeaders, index)
                val value = HeaderInternals.valueAt(cachedHeaders, index)
                // startsWith is called with ignoreCase false, so a cached Warning of "110 stale"
                // is dropped while a Warning of "299 note" is kept if the other conditions allow
                // it.
                if ((!"Warning".equals(name, ignoreCase = true) || !StringHelpers.startsWith(value, "1", false))
                    && ("Content-Length".equals(name, ignoreCase = true)
                        || "Content-Encoding".equals(name, ignoreCase = true)
                        || "Content-Type".equals(name, ignoreCase = true)
                        || !isEndToEndHeader(name)
                        || networkHeaders.get(name) == null)) {
                    builder.addUnvalidated(name, value)
                }
            }
            // The network pass adds only end-to-end headers other than the three content headers,
            // so those three always come from the cached list and never appear twice.
            val networkSize = networkHeaders.size()
            for (index in 0 until networkSize) {
                val name = HeaderInternals.nameAt(networkHeaders, index)
                if (!"Content-Length".equals(name, ignoreCase = true)
                    && !"Content-Encoding".equals(name, ignoreCase = true)
                    && !"Content-Type".equals(name, ignoreCase = true)
                    && isEndToEndHeader(name)) {
                    // Hop-by-hop names such as Connection are never taken from the network list,
                    // so only the cached copy of such a header survives. Headers with several
                    // values are copied one value at a time, because the loop goes by index.
                    builder.addUnvalidated(name, HeaderInternals.valueAt(networkHeaders, index))
                }
            }
            return HeaderInternals.build(builder)
        }

        // Returns the drawable's own bitmap when it already fits, otherwise renders it into a new one.
        @JvmStatic
        fun convertToBitmap(
            drawable: Drawable,
            config: Bitmap.Config?,
            size: TargetSize,
            scale: ScaleMode,
            allowInexactSize: Boolean
        ): Bitmap {
            // Only a BitmapDrawable can be returned as it is. Every other drawable, and every
            // bitmap that fails the checks below, is drawn into a new bitmap.
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                // A HARDWARE request is compared as ARGB_8888, because a Canvas cannot draw into a
                // hardware bitmap. The existing bitmap is reused only if its config matches after
                // that substitution.
                if (bitmap.config
                    == (if (config != null && config != Bitmap.Config.HARDWARE) config else Bitmap.Config.ARGB_8888)) {
                    if (allowInexactSize) {
                        // With an inexact size allowed, a matching config alone is enough to reuse
                        // the bitmap, whatever its dimensions.
                        return bitmap
                    }
                    val width = bitmap.width
                    val height = bitmap.height
                    val original = TargetSize.ORIGINAL
                    // With an exact size required, the bitmap is reused only when scaling it to
                    // the target would change nothing, that is when the multiplier is exactly 1.0.
                    if (CoreHelpers.computeSizeMultiplier(width, height,
                            if (Checks.areEqual(size, original)) bitmap.width else DrawableUtils.toPx(size.width, scale),
                            if (Checks.areEqual(size, original)) bitmap.height else DrawableUtils.toPx(size.height, scale),
                            scale) == 1.0) {
                        return bitmap
                    }
                }
            }
            val mutated = drawable.mutate()
            val bitmapDrawable = if (mutated is BitmapDrawable) mutated else null
            // For a BitmapDrawable the bitmap's pixel size is used. For other drawables the
            // intrinsic size is used.
            var width = bitmapDrawable?.bitmap?.width ?: mutated.intrinsicWidth
            // Drawables with no intrinsic size report zero or less, so 512 is used for any
            // non-positive dimension.
            if (width <= 0) {
                width = 512
            }
            var height = bitmapDrawable?.bitmap?.height ?: mutated.intrinsicHeight
            if (height <= 0) {
                height = 512
            }
            val original = TargetSize.ORIGINAL
            // With TargetSize.ORIGINAL, the source size is also the target, so the multiplier
            // comes from comparing the drawable with itself. Otherwise the target's width and
            // height are converted to pixels with scale.
            val multiplier = CoreHelpers.computeSizeMultiplier(width, height,
                if (Checks.areEqual(size, original)) width else DrawableUtils.toPx(size.width, scale),
                if (Checks.areEqual(size, original)) height else DrawableUtils.toPx(size.height, scale),
                scale)
            // The same multiplier scales both sides. For example, 100x40 with a multiplier of 2.5
            // gives 250x100.
            val targetWidth = MathHelpers.roundToInt(width * multiplier)
            val targetHeight = MathHelpers.roundToInt(multiplier * height)
            // A null or HARDWARE config produces an ARGB_8888 bitmap, which is the same
            // substitution the reuse check makes.
            val result = Bitmap.createBitmap(targetWidth, targetHeight,
                if (config == null || config == Bitmap.Config.HARDWARE) Bitmap.Config.ARGB_8888 else config)
            // The bounds are saved because drawing needs them set to the new bitmap's size. They
            // are restored afterwards so the caller's drawable is left as it was.
            val bounds: Rect = mutated.bounds
            val left = bounds.left
            val top = bounds.top
            val right = bounds.right
            val bottom = bounds.bottom
            mutated.setBounds(0, 0, targetWidth, targetHeight)
            mutated.draw(Canvas(result))
            mutated.setBounds(left, top, right, bottom)
            return result
        }

        @JvmStatic
        fun createWorkManager(context: Context, configuration: WorkConfiguration): WorkManagerInstance {
            // The configured executor must be an ExecutorService, otherwise this cast throws
            // ClassCastException.
            val taskExecutor = ExecutorWrapper(configuration.executor as ExecutorService)
            val applicationContext = context.applicationContext
            val serialExecutor = taskExecutor.serialExecutor as QueuedExecutor
            val builder: DatabaseBuilder
            // The test configuration allows queries on the main thread. Otherwise the database is
            // named androidx.work.workdb and opened through OpenHelperFactory.
            if (context.resources.getBoolean(R.bool.workmanager_test_configuration)) {
                builder = DatabaseBuilder(applicationContext, WorkDatabase::class.java, null)
                builder.allowMainThreadQueries = true
            } else {
                builder = CoreHelpers.databaseBuilder(applicationContext, WorkDatabase::class.java, "androidx.work.workdb")
                builder.openHelperFactory = OpenHelperFactory(applicationContext)
            }
            // Database queries run on the task executor's serial executor instead of a separate
            // pool.
            builder.queryExecutor = serialExecutor
            val cleanupCallback = CleanupCallback()
            // The callback is added before build, so it is already registered on the database that
            // build returns.
            builder.callbacks.add(cleanupCallback)
            // Migrations are registered in schema-version order, with reschedule steps between the
            // plain ones. A downgrade or a missing path recreates the tables rather than failing.
            builder.addMigrations(WorkMigration.MIGRATION_STEP_1)
            builder.addMigrations(RescheduleMigration(applicationContext, 2, 3))
            builder.addMigrations(WorkMigration.MIGRATION_STEP_2)
            builder.addMigrations(WorkMigration.MIGRATION_STEP_3)
            builder.addMigrations(RescheduleMigration(applicationContext, 5, 6))
            builder.addMigrations(WorkMigration.MIGRATION_STEP_4)
            builder.addMigrations(WorkMigration.MIGRATION_STEP_5)
            builder.addMigrations(WorkMigration.MIGRATION_STEP_6)
            builder.addMigrations(RescheduleMigration(applicationContext))
            builder.addMigrations(RescheduleMigration(applicationContext, 10, 11))
            builder.addMigrations(WorkMigration.MIGRATION_STEP_7)
            builder.addMigrations(WorkMigration.MIGRATION_STEP_8)
            builder.addMigrations(WorkMigration.MIGRATION_STEP_9)
            builder.addMigrations(WorkMigration.MIGRATION_STEP_10)
            builder.addMigrations(RescheduleMigration(applicationContext, 21, 22))
            builder.requireMigration = false
            builder.allowDestructiveMigrationOnDowngrade = true
            builder.allowDestructiveMigrationForAllTables = true
            val database = builder.build() as WorkDatabase
            // requireNonNull throws NullPointerException if the context has no application
            // context.
            val trackers = StateTrackers(Objects.requireNonNull(context.applicationContext), taskExecutor)
            val processor = WorkProcessor(context.applicationContext, configuration, taskExecutor, database)
            val jobScheduler = JobSchedulerBackend(context, database, configuration)
            // SystemJobService is enabled before the scheduler list is built, so jobs handed to
            // the job scheduler can be delivered.
            ComponentToggle.setEnabled(context, SystemJobService::class.java, true)
            WorkLogger.get().debug(SchedulerRegistry.TAG, "Created SystemJobScheduler and enabled SystemJobService")
            // The list holds two schedulers, the job scheduler first and then the immediate
            // scheduler. Both receive the same processor and task executor.
            val schedulers = ArrayCollections.listOf(arrayOf<WorkScheduler>(jobScheduler,
                ImmediateScheduler(context, configuration, trackers, processor, LaunchHelper(processor, taskExecutor), taskExecutor)))
            return WorkManagerInstance(context.applicationContext, configuration, taskExecutor, database, schedulers,
                processor, trackers)
        }

        @JvmStatic
        fun findKotlinClass(
            finder: ClassFinder,
            classId: ClassIdentifier,
            metadataVersion: MetadataVersion
        ): KotlinJvmClass? {
            // Nested class names are joined with '$', and the root package adds no prefix. For
            // example, package a.b with Outer.Inner looks up "a.b.Outer$Inner".
            val relativeName = StringHelpers.replace(classId.relativeName.unsafeName.text, '.', '$')
            val packageName = classId.packageName
            val found = finder.findClass(
                if (!packageName.unsafeName.isRoot()) packageName.toString() + "." + relativeName else relativeName
            )
            if (found != null) {
                // A class is returned only when the finder finds one. Its kotlinClass must be a
                // KotlinJvmClass, or the cast throws ClassCastException.
                return found.kotlinClass as KotlinJvmClass
            }
            return null
        }

        @JvmStatic
        fun getEntryPoint(type: Class<*>, holder: Any): Any? {
            // A ComponentSource is unwrapped repeatedly until a ComponentMarker is reached. A
            // holder that is neither throws IllegalStateException.
            if (holder is ComponentMarker) {
                // Class.cast throws ClassCastException when the marker is not an instance of type.
                return type.cast(holder)
            }
            if (holder !is ComponentSource) {
                throw IllegalStateException("Given component holder " + holder.javaClass.toString()
                        + " does not implement " + ComponentMarker::class.java.toString()
                        + " or " + ComponentSource::class.java.toString())
            }
            return getEntryPoint(type, holder.component())
        }

        @JvmStatic
        fun findResolvedType(type: TypeHolder): ResolvedType? {
            if (type is ClassType) {
                return null
            }
            if (type is WrappedType) {
                return findResolvedType(type.inner)
            }
            return null
        }

        @JvmStatic
        fun contributedDescriptors(scope: DescriptorScope, kindFilter: KindFilter, mask: Int): Collection<*> {
            // When bit 1 of mask is set, the given kindFilter is ignored and every kind is
            // accepted.
            val filter = if ((mask and 1) != 0) KindFilter.ALL else kindFilter
            // Example: with mask 3 the given kindFilter is ignored, and with mask 2 it is used.
            // The name filter accepts every name in both cases.
            return scope.getContributedDescriptors(filter, NameFilters.ACCEPT_ALL)
        }

        /**
         * Builds the context that executeSuspendingTransaction switches to. It reads the calling
         * coroutine's TransactionScopeElement, so the result depends on where it is called from.
         */
        @JvmStatic
        suspend fun transactionContext(db: SuspendingDatabase, readOnly: Boolean): CoroutineContext {
            val element = coroutineContext[TransactionScopeElement.KEY]
            val elementContext = element?.context
            // In compatibility mode, an existing transaction element is joined to the database
            // scope. A new read-only transaction uses the database's transaction context, and a
            // new write uses the plain scope context.
            if (db.inCompatibilityMode()) {
                if (elementContext != null) {
                    // In plus, the element's context replaces any matching keys of the scope
                    // context, so the caller's transaction settings win.
                    return db.coroutineScope.context.plus(elementContext)
                }
                if (readOnly) {
                    return db.transactionContext
                }
                return db.coroutineScope.context
            }
            // Outside compatibility mode, the scope context always applies, plus the caller's
            // transaction element when one exists.
            return db.coroutineScope.context.plus(elementContext ?: EmptyCoroutineContext)
        }

        /**
         * Returns false for the eight hop-by-hop names, compared without regard to case. For
         * example, "transfer-encoding" is not end-to-end, while "ETag" is. combineHeaders uses
         * this to sort headers.
         */
        @JvmStatic
        fun isEndToEndHeader(
            name: String
        ): Boolean {
            return !"Connection".equals(name, ignoreCase = true)
                && !"Keep-Alive".equals(name, ignoreCase = true)
                && !"Proxy-Authenticate".equals(name, ignoreCase = true)
                && !"Proxy-Authorization".equals(name, ignoreCase = true)
                && !"TE".equals(name, ignoreCase = true)
                && !"Trailers".equals(name, ignoreCase = true)
                && !"Transfer-Encoding".equals(name, ignoreCase = true)
                && !"Upgrade".equals(name, ignoreCase = true)
        }

        @JvmStatic
        fun computeDataLength(length: Int, flags: Int, padding: Int): Int {
            var remaining = length
            // When flag bit 8 is set, one unit of the length is removed before the padding is
            // subtracted. For example, length 10 with the flag set and padding 4 gives 5.
            if ((flags and 8) != 0) {
                --remaining
            }

            // If the padding exceeds what remains (padding 10 against 9), a protocol error is
            // logged and 0 is returned instead of a negative length.
            if (padding <= remaining) {
                // Padding equal to the remaining length returns 0 without logging, since only
                // padding above the remaining length is an error.
                return remaining - padding
            }
            Logger.protocolError(TextJoin.of(padding, remaining, "PROTOCOL_ERROR padding ", " > remaining length "))
            return 0
        }

        @JvmStatic
        fun lerp(start: Double, end: Double, fraction: Double): Double {
            // The fraction is not clamped. (10, 20, 0.25) gives 12.5, and fractions outside 0..1
            // extrapolate.
            return fraction * end + (1.0 - fraction) * start
        }

        /**
         * Row-major 3x3 matrix times a column vector. Only the first three entries of each array
         * are read.
         */
        @JvmStatic
        fun multiplyMatrix(vector: DoubleArray, matrix: Array<DoubleArray>): DoubleArray {
            val x = vector[0]
            val row0 = matrix[0]
            val y = vector[1]
            val z = vector[2]
            val first = row0[2] * z + (row0[1] * y + row0[0] * x)
            val row1 = matrix[1]
            val second = row1[2] * z + (row1[1] * y + row1[0] * x)
            val row2 = matrix[2]
            // The result is always a new array. For example, rows [0,1,0], [1,0,0], [0,0,1]
            // applied to (1, 2, 3) give (2, 1, 3).
            return doubleArrayOf(first, second, z * row2[2] + (y * row2[1] + x * row2[0]))
        }

        @JvmStatic
        fun filterEnabledKeys(map: Map<*, *>, predicate: Callback): ArrayList<Any?> {
            // Entries that are excluded or removed are dropped before the predicate runs. The
            // LinkedHashMap keeps the map's order in the result.
            val filtered = LinkedHashMap<Any?, Any?>()
            for (entry in map.entries) {
                // Every value must be a non-null ItemStatus. A null value leaves excluded null,
                // and the !! check then throws NullPointerException.
                val value = entry.value as ItemStatus?
                val excluded = value?.excluded
                if (!excluded!! && !value!!.removed) {
                    filtered[entry.key] = entry.value
                }
            }
            val result = ArrayList<Any?>()
            for (key in filtered.keys) {
                // Keys must be Strings and the predicate must return a Boolean, or the casts throw
                // ClassCastException. For example, {a: enabled, b: excluded} with a predicate that
                // accepts everything gives [a].
                if (predicate.invoke(key as String) as Boolean) {
                    result.add(key)
                }
            }
            return result
        }
    }

    /**
     * Subclasses implement these members, and the companion helpers above never call them.
     */
    abstract fun transform(value: TransformInput): TransformInput

    abstract fun setDrawableValue(drawable: Drawable, value: Float)

    abstract fun describe(): String

    abstract fun itemAt(index: Int): Any?

    abstract fun positionOf(item: Any?): Int

    abstract fun getDrawableValue(drawable: Drawable): Float

    abstract fun create(): Any?
}
