package unnamed

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Outline
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Arrays
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException

@Suppress(
    "UNUSED_CHANGED_VALUE",
    "UNUSED_ANONYMOUS_PARAMETER",
    "UNUSED_PARAMETER",
    "DEPRECATION",
    "KotlinUnreachableCode",
    "UNUSED_VARIABLE",
    "CanBeVal",
)
/**
 * kind is fixed at construction and is read only by toString.
 */
abstract class CoordinatorBehavior(@JvmField val kind: Int) {

    companion object {
        const val NO_OFFSET = 0
        const val STATE_IDLE = 0
        const val STATE_SETTLING = 0

        /**
         * A single mutable slot shared by every user of the class; it starts null and is read and
         * written directly as a static field.
         */
        @JvmField
        var globalConfig: GlobalConfig? = null

        @JvmField
        val COROUTINE_SUSPENDED = SuspendState.COROUTINE_SUSPENDED

        @JvmField
        val KOTLIN_TYPE_REFINER = Marker("KotlinTypeRefiner", 1)

        @JvmField
        val NO_VALUE = Marker("NO_VALUE", 2)

        @JvmStatic
        fun resourceNameOf(owner: ContextOwner, resId: Int): String {
            // Ids that fit in the low 24 bits carry no package part and have no resource name.
            if (resId <= 0xFFFFFF) return resId.toString()
            // For larger ids the name comes from the owner's resources; an id with no matching
            // entry falls back to its decimal text, so the call returns a string instead of
            // throwing Resources.NotFoundException.
            return try {
                owner.context.resources.getResourceName(resId)
            } catch (e: Resources.NotFoundException) {
                resId.toString()
            }
        }

        /**
         * Links a completer and its future both ways before handing the completer to the callback,
         * so the callback can complete the future at once or later. The tag defaults to the
         * callback's class and is replaced only by a non-null value returned from attach. An
         * exception thrown by attach is not propagated: it is set on the future's delegate, so the
         * caller gets an already failed future instead.
         */
        @JvmStatic
        fun futureOf(callback: CompleterCallback): CompleterFuture {
            val completer = Completer()
            completer.backingFuture = PendingFuture()
            val future = CompleterFuture(completer)
            completer.future = future
            completer.tag = callback.javaClass
            try {
                val tag = callback.attach(completer)
                if (tag != null) {
                    completer.tag = tag
                }
            } catch (e: Exception) {
                future.delegate.setException(e)
            }
            return future
        }

        /**
         * Case-insensitive, so names ending in .CLASS or .Class also count as class files and
         * return false.
         */
        @JvmStatic
        fun isNotClassFile(entry: FileEntry): Boolean {
            return !entry.name().endsWith(".class", ignoreCase = true)
        }

        /**
         * Linear interpolation with no clamping: t of 0 gives a, 1 gives b, and values outside
         * 0..1 extrapolate. Example: a=10, b=20, t=0.25 gives 10*0.75 + 20*0.25 = 12.5.
         */
        @JvmStatic
        fun lerp(a: Float, b: Float, t: Float): Float = a * (1f - t) + b * t

        /** Keeps the non-null elements that are not the [ElementDefaults.NONE] placeholder. */
        @JvmStatic
        fun withoutEmpty(list: ArrayList<*>): ElementList {
            val result = ElementList()
            for (item in list) {
                // Each item must be an Element or null; any other type fails this cast with
                // ClassCastException. The placeholder test is by identity, so an equal but
                // distinct instance is kept.
                val element = item as Element?
                if (element != null && element !== ElementDefaults.NONE) {
                    result.add(item)
                }
            }
            return result
        }

        /**
         * Compares case-sensitively, so only the exact upper-case GET and HEAD are refused; every
         * other string, including lowercase get, returns true.
         */
        @JvmStatic
        fun permitsRequestBody(method: String): Boolean {
            return method != "GET" && method != "HEAD"
        }

        @JvmStatic
        fun readTableInfo(connection: DbConnection, tableName: String): TableSchema {
            val columns: Map<String, ColumnSchema> =
                connection.prepare("PRAGMA table_info(`$tableName`)").use { statement ->
                    if (!statement.step()) {
                        return@use emptyMap()
                    }
                    val nameIndex = StatementColumns.columnIndexOf(statement, "name")
                    val typeIndex = StatementColumns.columnIndexOf(statement, "type")
                    val notNullIndex = StatementColumns.columnIndexOf(statement, "notnull")
                    val primaryKeyIndex = StatementColumns.columnIndexOf(statement, "pk")
                    val defaultValueIndex = StatementColumns.columnIndexOf(statement, "dflt_value")
                    buildMap {
                        // A do-while is needed because step has already moved onto the first row;
                        // a plain while would skip it. Columns are keyed by name, so a repeated
                        // name would keep the last row.
                        do {
                            val name = statement.getText(nameIndex)
                            val type = statement.getText(typeIndex)
                            val notNull = statement.getLong(notNullIndex) != 0L
                            // pk is 0 for columns outside the primary key and the 1-based position
                            // within it otherwise, so a two-column key gives 1 and 2.
                            val primaryKeyPosition = statement.getLong(primaryKeyIndex).toInt()
                            val defaultValue =
                                if (statement.isNull(defaultValueIndex)) null else statement.getText(defaultValueIndex)
                            put(name, ColumnSchema(name, type, notNull, primaryKeyPosition, defaultValue, 2))
                        } while (statement.step())
                    }
                }

            val foreignKeys: Set<ForeignKeySchema> =
                connection.prepare("PRAGMA foreign_key_list(`$tableName`)").use { statement ->
                    val idIndex = StatementColumns.columnIndexOf(statement, "id")
                    val seqIndex = StatementColumns.columnIndexOf(statement, "seq")
                    val tableIndex = StatementColumns.columnIndexOf(statement, "table")
                    val onDeleteIndex = StatementColumns.columnIndexOf(statement, "on_delete")
                    val onUpdateIndex = StatementColumns.columnIndexOf(statement, "on_update")
                    // The mappings are read by consuming this same statement, so reset rewinds it
                    // before the loop below walks the rows again from the first.
                    val mappings = SchemaReader.readForeignKeyMappings(statement)
                    statement.reset()
                    buildSet {
                        while (statement.step()) {
                            // Only the first row of each foreign key starts a new entry.
                            if (statement.getLong(seqIndex) != 0L) {
                                continue
                            }
                            // A key spanning several columns has one row per column with seq 0, 1,
                            // and so on; its column pairs are gathered from the mappings sharing
                            // its id. Example: id 0 with rows seq 0 and seq 1 produces one
                            // ForeignKeySchema with two column names and two reference names, in
                            // the order the mappings list them.
                            val id = statement.getLong(idIndex).toInt()
                            val columnNames = ArrayList<String>()
                            val referenceColumnNames = ArrayList<String>()
                            for (mapping in mappings.filter { it.id == id }) {
                                columnNames.add(mapping.fromColumn)
                                referenceColumnNames.add(mapping.toColumn)
                            }
                            add(
                                ForeignKeySchema(
                                    statement.getText(tableIndex),
                                    statement.getText(onDeleteIndex),
                                    statement.getText(onUpdateIndex),
                                    columnNames,
                                    referenceColumnNames,
                                )
                            )
                        }
                    }
                }

            val indices: Set<IndexSchema>? =
                connection.prepare("PRAGMA index_list(`$tableName`)").use { statement ->
                    val nameIndex = StatementColumns.columnIndexOf(statement, "name")
                    val originIndex = StatementColumns.columnIndexOf(statement, "origin")
                    val uniqueIndex = StatementColumns.columnIndexOf(statement, "unique")
                    // If any of these three columns is absent from the result, the index set is
                    // reported as null.
                    if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
                        return@use null
                    }
                    buildSet {
                        while (statement.step()) {
                            // Origin c marks indices created with CREATE INDEX; those made for
                            // UNIQUE or PRIMARY KEY constraints are skipped.
                            if ("c" != statement.getText(originIndex)) {
                                continue
                            }
                            // One index that cannot be read makes the whole result null,
                            // discarding indices already added, instead of returning a partial
                            // set.
                            val index = SchemaReader.readIndex(
                                connection,
                                statement.getText(nameIndex),
                                statement.getLong(uniqueIndex) == 1L,
                            ) ?: return@use null
                            add(index)
                        }
                    }
                }

            return TableSchema(tableName, columns, foreignKeys, indices)
        }

        @JvmStatic
        fun readAnnotation(proto: AnnotationProto, names: NameTable): AnnotationData {
            // Local class names come back with a leading dot from className.
            val className = className(names, proto.id)
            val arguments = ArrayList<Pair<String, ArgumentValue>>()
            for (argument in proto.arguments) {
                // Arguments whose value reads as null, that is a value with no type, are dropped.
                // toMap keeps the last value when two arguments share a name.
                val value = readAnnotationArgument(argument.value, names)
                val entry = if (value != null) Pair(names.getString(argument.nameId), value) else null
                if (entry != null) {
                    arguments.add(entry)
                }
            }
            return AnnotationData(className, arguments.toMap())
        }

        @JvmStatic
        fun readAnnotationArgument(value: ValueProto, names: NameTable): ArgumentValue? {
            // The unsigned flag is checked before the type, so an unsigned value must be one of
            // the four integer kinds; any other type throws IllegalStateException through error.
            val isUnsigned = ProtoFlags.IS_UNSIGNED.get(value.flags)
            val type = value.type
            if (isUnsigned) {
                return when (type) {
                    // Narrowing keeps only the low bits: an integerValue of 300 read as BYTE
                    // becomes 300 and 0xFF = 44, and 255 is stored as the byte -1; the unsigned
                    // wrappers receive these raw bits.
                    ValueKind.BYTE -> UByteArgument(value.integerValue.toInt().toByte())
                    ValueKind.SHORT -> UShortArgument(value.integerValue.toInt().toShort())
                    ValueKind.INT -> UIntArgument(value.integerValue.toInt())
                    ValueKind.LONG -> ULongArgument(value.integerValue)
                    else -> error("Cannot read value of unsigned type: $type")
                }
            }
            return when (type) {
                // A missing type produces null, which both callers here drop rather than store.
                null -> null
                ValueKind.BYTE -> ByteArgument(value.integerValue.toInt().toByte())
                ValueKind.SHORT -> ShortArgument(value.integerValue.toInt().toShort())
                ValueKind.INT -> IntArgument(value.integerValue.toInt())
                ValueKind.LONG -> LongArgument(value.integerValue)
                ValueKind.CHAR -> CharArgument(value.integerValue.toInt().toChar())
                ValueKind.FLOAT -> FloatArgument(value.floatValue)
                ValueKind.DOUBLE -> DoubleArgument(value.doubleValue)
                // Any non-zero integer counts as true.
                ValueKind.BOOLEAN -> BooleanArgument(value.integerValue != 0L)
                ValueKind.STRING -> StringArgument(names.getString(value.stringValue))
                ValueKind.CLASS -> {
                    val name = className(names, value.classId)
                    // Zero dimensions is a plain class literal; a positive count wraps the same
                    // name as an array class with that many dimensions.
                    val dimensions = value.arrayDimensionCount
                    if (dimensions == 0) ClassArgument(name) else ArrayClassArgument(name, dimensions)
                }
                ValueKind.ENUM -> {
                    val name = className(names, value.classId)
                    EnumArgument(name, names.getString(value.enumValueId))
                }
                // Nested annotations and arrays recurse through readAnnotation and this method, so
                // nesting depth follows the input.
                ValueKind.ANNOTATION -> AnnotationArgument(readAnnotation(value.annotation, names))
                ValueKind.ARRAY -> {
                    val elements = ArrayList<ArgumentValue>()
                    for (element in value.arrayElements) {
                        val argument = readAnnotationArgument(element, names)
                        if (argument != null) {
                            elements.add(argument)
                        }
                    }
                    ArrayArgument(elements)
                }
            }
        }

        @JvmStatic
        fun readMetadata(metadata: Metadata): KotlinMetadata {
            // Only a non-empty version and a version of at least 1.1.0 are checked here; both
            // failures throw IllegalArgumentException from require.
            require(metadata.metadataVersion.isNotEmpty()) {
                "Provided Metadata instance does not have metadataVersion in it and therefore is malformed and cannot be read."
            }
            // The bit with value 8 in extraInt selects strict version semantics.
            val version = MetadataVersion(metadata.metadataVersion, (metadata.extraInt and 8) != 0)
            val supported = version.isAtLeast(1, 1, 0)
            require(supported) {
                "Provided Metadata instance has version $version, " + if (supported) {
                    "while maximum supported version is " +
                        (if (version.strictSemantics) MetadataVersion.STRICT_MAX else MetadataVersion.MAX) +
                        ". To support newer versions, update the kotlin-metadata-jvm library."
                } else {
                    "while minimum supported version is 1.1.0 (Kotlin 1.0)."
                }
            }
            try {
                // Kinds 1 to 5 each map to their own result type; any other kind, including 0,
                // falls through to an empty SyntheticClassMetadata rather than failing.
                return when (metadata.kind) {
                    1 -> ClassKindMetadata(metadata)
                    2 -> FileFacadeMetadata(metadata)
                    3 -> SyntheticClassMetadata(metadata)
                    4 -> {
                        val partNames = metadata.data1.asList()
                        VersionNumbers(metadata.metadataVersion)
                        metadata.extraInt
                        val result = MultiFileFacadeMetadata()
                        result.partNames = partNames
                        result
                    }
                    5 -> MultiFilePartMetadata(metadata)
                    else -> {
                        val result = SyntheticClassMetadata()
                        VersionNumbers(metadata.metadataVersion)
                        metadata.extraInt
                        result
                    }
                }
            } catch (e: Throwable) {
                // IllegalArgumentException, VirtualMachineError and ThreadDeath pass through
                // unchanged; every other throwable is wrapped in MetadataReadException with the
                // original as cause.
                throw if (e !is IllegalArgumentException && e !is VirtualMachineError && e !is ThreadDeath) {
                    MetadataReadException("Exception occurred when reading Kotlin metadata", e)
                } else {
                    e
                }
            }
        }

        /** Stores [value] at [index] wrapped into the array; the array size is a power of two. */
        @JvmStatic
        fun storeMasked(array: Array<Any?>, index: Long, value: Any?) {
            // The mask equals index modulo size only for power-of-two sizes. Example: size 8,
            // index 10 gives 10 and 7 = 2. The Long is truncated to Int first, and the mask keeps
            // the slot within 0 until size.
            array[index.toInt() and (array.size - 1)] = value
        }

        /** Picks the correct outline-path API by SDK level. */
        @JvmStatic
        fun setOutlinePath(outline: Outline, path: Path) {
            // From R the helper is used directly. On Q an IllegalArgumentException from
            // Logger.setOutlinePath is swallowed so the caller never sees it. Below Q only convex
            // paths are passed on; a concave path leaves the outline untouched by this call.
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    OutlineHelper.setOutlinePath(outline, path)
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    try { Logger.setOutlinePath(outline, path) }
                    catch (e: IllegalArgumentException) { }
                }
                else -> {
                    if (path.isConvex) Logger.setOutlinePath(outline, path)
                }
            }
        }

        /**
         * The parent of the name becomes the package part and its last segment the class name, so
         * the result always has a single-segment class name.
         */
        @JvmStatic
        fun topLevelClassReference(name: QualifiedName): ClassReference {
            return ClassReference(name.parent(), name.unsafeName.shortName())
        }

        @JvmStatic
        fun sharedFlowOf(replay: Int, extraBufferCapacity: Int, onBufferOverflow: OverflowPolicy): SharedFlowBuffer {
            require(replay >= 0) { "replay cannot be negative, but was $replay" }
            require(extraBufferCapacity >= 0) { "extraBufferCapacity cannot be negative, but was $extraBufferCapacity" }
            // A policy other than SUSPEND needs buffer room to drop or overwrite values, so at
            // least one of replay or extra capacity must be positive; with both 0 only SUSPEND is
            // allowed.
            require(replay > 0 || extraBufferCapacity > 0 || onBufferOverflow == OverflowPolicy.SUSPEND) {
                "replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy $onBufferOverflow"
            }
            // Example: replay 1 with extraBufferCapacity Int.MAX_VALUE wraps to a negative sum,
            // which is clamped to Int.MAX_VALUE below.
            val total = extraBufferCapacity + replay
            // The sum overflows for very large capacities.
            val bufferCapacity = if (total < 0) Int.MAX_VALUE else total
            return SharedFlowBuffer(replay, bufferCapacity, onBufferOverflow)
        }

        @JvmStatic
        fun asReadOnly(state: MutableStateSource): ReadOnlyStateSource {
            return ReadOnlyStateSource(state)
        }

        /** Bit 2 of [flags] marks [typeOwner] as not given. */
        @JvmStatic
        fun childContext(
            context: ResolveContext,
            owner: DeclarationOwner,
            typeOwner: TypeParameterOwner?,
            flags: Int,
        ): ResolveContext {
            var parameterOwner = typeOwner
            // With that bit set the type owner is ignored and the parent's own parameter resolver
            // is reused; otherwise a child resolver is built over context, owner and the type
            // owner.
            if ((flags and 2) != 0) {
                parameterOwner = null
            }
            // Qualifiers are computed only on first access; LazyThreadSafetyMode.NONE means the
            // lazy value carries no synchronization around that first computation.
            val qualifiers = lazy(LazyThreadSafetyMode.NONE, ContextLambda(context, owner, 6, false))
            // Both casts throw ClassCastException if the parent context holds other component or
            // resolver types.
            val components = context.components as ResolveComponents
            val resolver = if (parameterOwner != null) {
                ChildParameterResolver(context, owner, parameterOwner, 0)
            } else {
                context.parameterResolver as ParameterResolver
            }
            return ResolveContext(components, resolver, qualifiers)
        }

        @JvmStatic
        fun classDiscriminator(descriptor: TypeDescriptor, json: JsonFormat): String {
            // The first DiscriminatorName annotation wins; with none, the format's configured name
            // is used.
            for (annotation in descriptor.annotations) {
                if (annotation is DiscriminatorName) {
                    return annotation.discriminator
                }
            }
            return json.configuration.classDiscriminator
        }

        /** Stacks [base] over [top], centered. Returns the combined drawable. */
        @JvmStatic
        fun combineDrawables(top: Drawable?, base: Drawable?, w: Int, h: Int): Drawable? {
            // A missing layer returns the other unchanged, so two nulls give null and no
            // LayerDrawable is built.
            if (top == null) return base
            if (base == null) return top

            var width = w
            var height = h
            // -1 asks for the intrinsic size, taken from base and, if base also reports -1, from
            // top; each axis is resolved on its own.
            if (width == -1) {
                width = base.intrinsicWidth
                if (width == -1) width = top.intrinsicWidth
            }
            if (height == -1) {
                height = base.intrinsicHeight
                if (height == -1) height = top.intrinsicHeight
            }

            // If the requested box is larger than top in either direction it is shrunk to fit
            // inside top, keeping the requested aspect ratio. Example: 200x100 over a 100x100 top
            // gives ratio 2 against 1, so width becomes 100 and height 100/2 = 50.
            if (width > top.intrinsicWidth || height > top.intrinsicHeight) {
                val ratio = width.toFloat() / height
                val topRatio = top.intrinsicWidth.toFloat() / top.intrinsicHeight
                if (ratio >= topRatio) {
                    width = top.intrinsicWidth
                    height = (width / ratio).toInt()
                } else {
                    height = top.intrinsicHeight
                    width = (height * ratio).toInt()
                }
            }

            // Layer 0 (top) is drawn first and fills the bounds; layer 1 (base) is drawn over it
            // at the computed size and centered, so index 1 in the two calls below refers to base.
            val combined = LayerDrawable(arrayOf(top, base))
            combined.setLayerSize(1, width, height)
            combined.setLayerGravity(1, Gravity.CENTER)
            return combined
        }

        @JvmStatic
        fun <E> unionOf(a: Collection<E>?, b: Collection<E>): Collection<E>? {
            // Returns an argument itself where it can: a when b is empty, even if a is null, and b
            // when a is null.
            if (b.isEmpty()) return a
            if (a == null) return b
            // A LinkedHashSet a is changed in place, so the caller's set grows; any other
            // collection is copied into a new set keeping a's order, then b's new elements, with
            // duplicates dropped.
            if (a is LinkedHashSet) {
                a.addAll(b)
                return a
            }
            val result = LinkedHashSet<E>(a)
            result.addAll(b)
            return result
        }

        @JvmStatic
        fun consumingFlow(source: ReceiveSource): SourceFlow {
            return SourceFlow(source, true)
        }

        @JvmStatic
        fun withQualifiers(context: ResolveContext, annotations: AnnotationSet): ResolveContext {
            // With no annotations the same context instance is returned; otherwise components and
            // resolver are kept and only the qualifiers are replaced by a new lazy value.
            if (annotations.isEmpty()) {
                return context
            }
            val components = context.components as ResolveComponents
            val resolver = context.parameterResolver as ParameterResolver
            val qualifiers = lazy(LazyThreadSafetyMode.NONE, ContextLambda(context, annotations, 7, false))
            return ResolveContext(components, resolver, qualifiers)
        }

        /** Mutates [drawable] when a tint list is given and applies [mode] to it. */
        @JvmStatic
        fun tintDrawable(
            drawable: Drawable?,
            list: ColorStateList?,
            mode: PorterDuff.Mode?,
        ): Drawable? {
            // With a null list the drawable is returned as is, without mutate. When a list is
            // given the returned object is whatever mutate produced, so callers should keep the
            // return value.
            if (drawable == null) return null
            var result = drawable
            if (list != null) {
                val wrapped = result.mutate()
                if (mode != null) {
                    wrapped.setTintMode(mode)
                }
                result = wrapped
            }
            return result
        }

        /** Deletes everything below [dir], rethrowing the first failure at the end. */
        @JvmStatic
        fun deleteChildren(store: FileStore, dir: FileEntry) {
            // A directory that cannot be listed because it is not found is treated as already
            // empty and nothing is thrown.
            val children = try {
                store.list(dir)
            } catch (e: FileNotFoundException) {
                return
            }
            var failure: IOException? = null
            for (child in children) {
                try {
                    // Depth-first: a subdirectory is emptied before its own delete. If emptying it
                    // throws, that child's delete is skipped and the error is recorded.
                    if (store.metadata(child).isDirectory) {
                        deleteChildren(store, child)
                    }
                    store.delete(child)
                } catch (e: IOException) {
                    // Later failures are dropped; the loop keeps going so every remaining child is
                    // still attempted, and dir itself is never deleted here.
                    if (failure == null) {
                        failure = e
                    }
                }
            }
            if (failure != null) {
                throw failure
            }
        }

        @JvmStatic
        suspend fun emitAllFrom(collector: FlowSink, channel: ChannelSource, consume: Boolean) {
            // A sink that already failed rethrows its stored failure before the channel is read,
            // so the channel is neither iterated nor cancelled.
            if (collector is FailedSink) {
                throw collector.failure
            }
            try {
                val iterator = channel.iterator()
                while (iterator.hasNext()) {
                    val element = iterator.next()
                    collector.emit(element)
                }
            } catch (e: Throwable) {
                // On failure a consuming call cancels the channel: a CancellationException is
                // passed as is, anything else is wrapped with the original as cause. The original
                // throwable is rethrown either way.
                if (consume) {
                    val cancellation = e as? CancellationException
                        ?: CancellationException("Channel was consumed, consumer had failed").also { it.initCause(e) }
                    channel.cancel(cancellation)
                }
                throw e
            }
            // After normal completion only a consuming call cancels the channel; with consume
            // false it stays open for other readers.
            if (consume) {
                channel.cancel(null)
            }
        }

        /** Parses a name like `pkg/Outer.Inner` into a class reference. */
        @JvmStatic
        fun classReferenceOf(name: String, isLocal: Boolean): ClassReference {
            // The package separator is searched for only before the first backtick, so slashes
            // inside a backticked name stay in the class part. Example: a/b/Outer.Inner gives
            // package a.b and class Outer.Inner; p/`x/y` gives package p and class x/y.
            val backtick = name.indexOf('`')
            val slash = name.lastIndexOf("/", if (backtick == -1) name.length else backtick)
            var packageName = ""
            val className: String
            // With no slash the package is empty and the whole name, minus backticks, is the class
            // name.
            if (slash == -1) {
                className = name.replace("`", "")
            } else {
                packageName = name.substring(0, slash).replace('/', '.')
                className = name.substring(slash + 1).replace("`", "")
            }
            return ClassReference(QualifiedName(packageName), QualifiedName(className), isLocal)
        }

        @JvmStatic
        fun fuseFlow(
            flow: SharedSource,
            context: ExecutionContext,
            capacity: Int,
            onBufferOverflow: OverflowPolicy,
        ): FlowSource {
            // Capacity values 0 and -3 together with SUSPEND leave the flow as it is; any other
            // combination wraps it with the context.
            if ((capacity == 0 || capacity == -3) && onBufferOverflow == OverflowPolicy.SUSPEND) {
                return flow
            }
            return ChannelFlowWrapper(capacity, onBufferOverflow, context, flow)
        }

        /** Returns the state array with `state_checked` put into the first free slot. */
        @JvmStatic
        fun addCheckedState(set: IntArray): IntArray {
            // A zero entry counts as a free slot. The same array comes back if state_checked
            // appears before the first zero; otherwise a copy with the first zero replaced, or,
            // with no zero, a copy one longer with state_checked appended. Example: [a, 0] becomes
            // [a, state_checked] and [a, b] becomes [a, b, state_checked].
            val newLen = set.size + 1
            for (i in set.indices) {
                if (set[i] == android.R.attr.state_checked) return set
                if (set[i] == 0) {
                    val copy = set.clone()
                    copy[i] = android.R.attr.state_checked
                    return copy
                }
            }
            val replacement = Arrays.copyOf(set, newLen)
            replacement[set.size] = android.R.attr.state_checked
            return replacement
        }

        @JvmStatic
        fun className(names: NameTable, index: Int): String {
            // A local name is marked by a leading dot so it differs from a top-level name with the
            // same text.
            val name = names.getQualifiedName(index)
            if (names.isLocalName(index)) {
                return ".$name"
            }
            return name
        }

        @JvmStatic
        fun getColorStateListOrNull(drawable: Drawable?): ColorStateList? {
            // A ColorDrawable gives a single-color list; from Q a ColorStateListDrawable gives its
            // own list. Anything else, including null, gives null.
            return when {
                drawable is ColorDrawable -> ColorStateList.valueOf(drawable.color)
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    drawable is ColorStateListDrawable -> drawable.colorStateList
                else -> null
            }
        }
    }

    /**
     * Subclasses supply offsets, state, drag and hide decisions, inset handling and margin access;
     * no code in this class calls these members itself.
     */
    abstract fun getMaxOffset(): Int
    abstract fun getMinOffset(): Int
    abstract fun getExpandedOffset(): Int
    abstract fun getCollapsedOffset(): Int
    abstract fun getViewOffset(child: View): Int
    abstract fun getParentHeight(parent: CoordinatorLayout): Int
    abstract fun getState(): Int
    abstract fun shouldSettle(yvel: Float): Boolean
    abstract fun isViewDraggable(child: View): Boolean
    abstract fun isTouchInside(x: Float, y: Float): Boolean
    abstract fun getChildAt(i: Int): View
    abstract fun canDrag(): Boolean
    abstract fun onApplyWindowInsets(insets: InsetsState?): InsetsState?
    abstract fun getSavedState(): Any?
    abstract fun shouldHide(child: View, yvel: Float): Boolean
    abstract fun setMarginTop(p: ViewGroup.MarginLayoutParams, topMargin: Int)
    abstract fun setMargins(p: ViewGroup.MarginLayoutParams, v: Int, h: Int)
    abstract fun describe(): String
    abstract fun accepts(value: Any?): Boolean
    abstract fun getStartMargin(p: ViewGroup.MarginLayoutParams): Int
    abstract fun offsetFraction(position: Int): Float
    abstract fun getEndMargin(p: ViewGroup.MarginLayoutParams): Int

    /**
     * A no-op by default; subclasses override it when they need to react.
     */
    open fun dispatch(receiver: Any?) {}

    /**
     * Only kind 18 reports through describe; every other kind falls back to the default
     * class-name-and-hash text.
     */
    override fun toString(): String = when (kind) {
        18 -> describe()
        else -> super.toString()
    }
}
