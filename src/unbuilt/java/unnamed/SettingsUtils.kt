/*
 * Defines a base decoder whose element reads all route to the matching primitive read, and whose
 * nested structures and inline values reuse the same instance, so one object decodes a whole tree.
 * The integer reads are left to subclasses, while the other primitive reads fail through
 * decodeValue. The companion gathers standalone helpers for coroutine thread-context handling,
 * delays, merging coroutine contexts, Kotlin class metadata, descriptors and types, serial
 * descriptors, layout widget groups, Room flows and migration paths, SQLite row queries, network
 * requests, and sRGB, XYZ and Lab colour. The thread-context helpers run in a fixed order:
 * resolveCountState saves state, findStateUpdater may hand the restore to an undispatched
 * coroutine, and restoreCountState undoes the change. resumeCancellableWith calls them in that
 * order around a resume.
 */
package unnamed

// The library members of SettingsUtils, whose app members are in src/main/java/unnamed/SettingsUtils.kt:
// the class body and the companion helpers that are library internals (see README).

/**
 * Base decoder in which untyped reads fail. Subclasses must supply the integer reads, and
 * overriding decodeValue is what lets the other primitive reads get past it.
 */
abstract class SettingsUtils : Decoder, CompositeDecoder {

    override fun beginStructure(descriptor: Descriptor): CompositeDecoder {
        // Nested structures reuse the same decoder, and endStructure does nothing.
        return this
    }

    override fun decodeDouble(): Double {
        decodeValue()
        // decodeValue throws by default. This line is only reached when a subclass overrides
        // decodeValue but not this method.
        throw NullPointerException()
    }

    /**
     * Passes the decoder itself to the deserializer, so every nested read comes back through this
     * class's element and primitive methods.
     */
    override fun decodeSerializableValue(deserializer: Deserializer): Any? {
        return deserializer.deserialize(this)
    }

    /**
     * No method in this class calls resolveList, so its behaviour is left entirely to subclasses.
     */
    abstract fun resolveList(name: String, items: List<*>): List<*>

    // Untyped values are not supported by this decoder
    open fun decodeValue() {
        // The message names the runtime class through the reflection factory, so the error
        // identifies the concrete subclass that lacked an override.
        throw DecodingException("${Reflection.factory.classOf(javaClass)} can't retrieve untyped values")
    }

    /**
     * Long, Int, Short and Byte are the only reads a subclass is forced to supply. Their element
     * variants delegate straight to them.
     */
    abstract override fun decodeLong(): Long

    /**
     * The index is used only to pick the element descriptor. Because decodeInline returns this,
     * the inline element is then read by this same decoder.
     */
    override fun decodeInlineElement(descriptor: IndexedDescriptor, index: Int): Decoder {
        return decodeInline(descriptor.getElementDescriptor(index))
    }

    override fun decodeBoolean(): Boolean {
        decodeValue()
        throw NullPointerException()
    }

    /**
     * Always answering true means this decoder cannot signal an absent value. An override
     * returning false is the only way decodeNullableSerializableElement can yield null, and then
     * only for a non-nullable descriptor.
     */
    override fun decodeNotNullMark(): Boolean {
        return true
    }

    override fun decodeChar(): Char {
        decodeValue()
        throw NullPointerException()
    }

    override fun decodeNullableSerializableElement(
        descriptor: Descriptor,
        index: Int,
        deserializer: Deserializer,
        previousValue: Any?
    ): Any? {
        // decodeNotNullMark always returns true here, so a value is always decoded unless a
        // subclass overrides it.
        return if (deserializer.getDescriptor().isNullable() || decodeNotNullMark()) decodeSerializableValue(deserializer) else null
    }

    /**
     * Element reads ignore both descriptor and index and just read the next primitive, so callers
     * must request elements in the same order the data holds them.
     */
    override fun decodeCharElement(descriptor: IndexedDescriptor, index: Int): Char {
        return decodeChar()
    }

    override fun decodeFloatElement(descriptor: IndexedDescriptor, index: Int): Float {
        return decodeFloat()
    }

    override fun decodeByteElement(descriptor: IndexedDescriptor, index: Int): Byte {
        return decodeByte()
    }

    override fun decodeStringElement(descriptor: Descriptor, index: Int): String {
        return decodeString()
    }

    abstract override fun decodeInt(): Int

    override fun decodeShortElement(descriptor: IndexedDescriptor, index: Int): Short {
        return decodeShort()
    }

    /**
     * There is nothing to close, because beginStructure handed back this decoder rather than a
     * child.
     */
    override fun endStructure(descriptor: Descriptor) {
    }

    override fun decodeBooleanElement(descriptor: IndexedDescriptor, index: Int): Boolean {
        return decodeBoolean()
    }

    abstract override fun decodeByte(): Byte

    override fun decodeDoubleElement(descriptor: Descriptor, index: Int): Double {
        return decodeDouble()
    }

    /**
     * An inline wrapper reads its underlying value with the same primitive methods, since no
     * separate decoder is created.
     */
    override fun decodeInline(descriptor: Descriptor): Decoder {
        return this
    }

    /**
     * previousValue is ignored, so the element is always decoded fresh and never merged into an
     * earlier value.
     */
    override fun decodeSerializableElement(
        descriptor: Descriptor,
        index: Int,
        deserializer: Deserializer,
        previousValue: Any?
    ): Any? {
        return decodeSerializableValue(deserializer)
    }

    override fun decodeIntElement(descriptor: Descriptor, index: Int): Int {
        return decodeInt()
    }

    abstract override fun decodeShort(): Short

    /**
     * Strings also fall into the untyped path, so a subclass that reads text must override this
     * method or decodeValue.
     */
    override fun decodeString(): String {
        decodeValue()
        throw NullPointerException()
    }

    override fun decodeFloat(): Float {
        decodeValue()
        throw NullPointerException()
    }

    override fun decodeLongElement(descriptor: Descriptor, index: Int): Long {
        return decodeLong()
    }

    companion object {

        @JvmField
        val lock = Any()

        @JvmField
        val flags = BooleanArray(3)

        /**
         * This identity marker is returned by resolveCountState when there is nothing to save.
         * resumeCancellableWith and restoreCountState compare against it with === to skip all
         * restore work.
         */
        @JvmField
        val noThreadElements = NamedSymbol("NO_THREAD_ELEMENTS", 2)

        /**
         * countAll is the folder used by countThreadElements. findOne is used by
         * restoreCountState, and updateAll by resolveCountState.
         */
        @JvmField
        val countAll = ContextFolder(5)

        @JvmField
        val findOne = ContextFolder(6)

        @JvmField
        val updateAll = ContextFolder(7)

        @kotlin.Throws(IOException::class)
        fun toHexString(bytes: ByteArray): String {
            // Each byte becomes two lowercase hex digits, with negative bytes printed as their
            // unsigned value. For example, [0x0a, -1] gives "0aff", and an empty array gives "".
            return bytes.joinToString("") { String.format("%02x", it) }
        }

        /**
         * Collects a loaded class's Kotlin metadata annotations into a ClassHeaderReader and turns
         * them into a ReflectKotlinClass. It returns null when no usable header can be built.
         */
        fun readClassMetadata(c: Class<*>): ReflectKotlinClass? {
            // Every field of the reader is cleared before the annotations are visited, so values
            // from an earlier read cannot leak into this header.
            val qp = ClassHeaderReader()
            qp.versionArray = null
            qp.extraString = null
            qp.extraInt = 0
            qp.data = null
            qp.strings = null
            qp.incompatibleData = null
            qp.kind = null
            qp.serializedIr = null
            // Annotations are visited in declaration order, and each visit fills fields of qp as a
            // side effect. Nothing is returned per annotation.
            for (annotation in c.declaredAnnotations) {
                val annotationClass = JvmHelpers.javaClassOf(JvmHelpers.annotationClassOf(annotation))
                val classId = ClassIds.classIdOf(annotationClass)
                val fqName = classId.asFqName()
                // Metadata and serialized-IR annotations always get a visitor. Any other
                // annotation gets one only while old metadata is not ignored and no kind is set
                // yet, so the first registered kind found wins.
                val visitor: ArgumentVisitor? = if (fqName == JvmAnnotationNames.METADATA) {
                    ArgumentVisitor(qp, 0)
                } else if (fqName == JvmAnnotationNames.SERIALIZED_IR) {
                    ArgumentVisitor(qp, 1)
                } else if (!ClassHeaderReader.IGNORE_OLD_METADATA && qp.kind == null) {
                    // Fall back to the header kind registered for this annotation class
                    val headerKind = ClassHeaderReader.HEADER_KINDS.get(classId) as HeaderKind?
                    if (headerKind != null) {
                        qp.kind = headerKind
                        ArgumentVisitor(qp, 2)
                    } else {
                        null
                    }
                } else {
                    null
                }
                if (visitor != null) {
                    Functions.visitArguments(visitor, annotation, annotationClass)
                }
            }

            // Build the class header from the values collected above
            val kotlinClassHeader: ClassHeader? = run {
                val versionArray = qp.versionArray
                // Without both a kind and a version array, no header is built and the method
                // returns null.
                if (qp.kind == null || versionArray == null) return@run null
                // The ceiling starts at the current metadata version. The bit value 8 of extraInt
                // is passed as the strict-semantics flag for the version read from the class.
                var version: BinaryVersion = JvmMetadataVersion.INSTANCE
                val metadataVersion = JvmMetadataVersion(versionArray, (qp.extraInt and 8) != 0)
                // When the metadata is not strict, the allowed ceiling rises to the next metadata
                // version. It is only raised, never lowered, by the comparison below.
                val minVersion: BinaryVersion =
                    if (metadataVersion.isStrictSemantics)
                        version
                    else
                        JvmMetadataVersion.INSTANCE_NEXT
                if (minVersion.major > version.major || minVersion.major >= version.major && minVersion.minor > version.minor) {
                    version = minVersion
                }
                val major = metadataVersion.major
                val minor = metadataVersion.minor
                var isCompatible = false
                // Version 1.0 and any major 0 version are always treated as incompatible. Other
                // versions are compatible only if they do not exceed the ceiling.
                if ((major != 1 || minor != 0) && major != 0) {
                    // For example, with a ceiling of 2.1, versions 1.9 and 2.0 pass, while 2.2
                    // fails on the minor check and 3.0 fails on the major check.
                    isCompatible = !(major > version.major || major >= version.major && minor > version.minor)
                }

                if (!isCompatible) {
                    // Incompatible metadata keeps its data under incompatibleData, so the header
                    // still exists but exposes no usable data.
                    qp.incompatibleData = qp.data
                    qp.data = null
                } else {
                    val kind = qp.kind
                    // Class, file facade and multifile part headers are rejected when they have no
                    // data. Other kinds may have none.
                    if ((kind == HeaderKind.CLASS || kind == HeaderKind.FILE_FACADE || kind == HeaderKind.MULTIFILE_CLASS_PART) && qp.data == null) {
                        return@run null
                    }
                }

                qp.serializedIr?.let { BitEncoding.decodeBytes(it) }

                // strings, extraString and extraInt go into the header unchanged, whether or not
                // the version was compatible.
                ClassHeader(
                    qp.kind,
                    metadataVersion,
                    qp.data,
                    qp.incompatibleData,
                    qp.strings,
                    qp.extraString,
                    qp.extraInt
                )
            }

            // A built header is paired with the original class. A null header makes the whole
            // method return null.
            return kotlinClassHeader?.let {
                ReflectKotlinClass(c, it)
            }
        }

        /**
         * Builds a platform NetworkRequest carrying the requested capabilities and transport
         * types, then wraps it in NetworkRequestCompat.
         */
        fun buildNetworkRequest(
            requiredCapabilities: IntArray,
            requiredTransportTypes: IntArray
        ): NetworkRequestCompat {
            // The platform builder starts with some capabilities already set, which is why the
            // second loop removes any default the caller did not ask for.
            val networkRequest = NetworkRequest.Builder()
            // Capabilities the builder rejects are logged at warning level and skipped, and the
            // rest are still applied.
            for (capability in requiredCapabilities) {
                try {
                    networkRequest.addCapability(capability)
                } catch (e: IllegalArgumentException) {
                    // The warning is written only when the shared Logger's level is WARN or lower,
                    // so quieter configurations drop it silently.
                    val logger = Logger.get()
                    if (logger.level <= Log.WARN) {
                        Log.w(NetworkRequestCompat.TAG, "Ignoring adding capability '$capability'", e)
                    }
                }
            }

            val defaultCapabilities = NetworkDefaults.CAPABILITIES
            // Only the first three default capabilities are checked. Any that the caller did not
            // ask for are removed, so the request matches exactly what was given.
            for (index in 0 until 3) {
                val capability = defaultCapabilities[index]
                val containsDefaultCapability = requiredCapabilities.contains(capability)
                if (!containsDefaultCapability) {
                    // Remove default capabilities that are not requested
                    try {
                        networkRequest.removeCapability(capability)
                    } catch (e: IllegalArgumentException) {
                        val logger = Logger.get()
                        if (logger.level <= Log.WARN) {
                            Log.w(
                                NetworkRequestCompat.TAG,
                                "Ignoring removing default capability '$capability'",
                                e
                            )
                        }
                    }
                }
            }

            // Transport types are not guarded, so an invalid type throws out of this method.
            for (transportType in requiredTransportTypes) {
                networkRequest.addTransportType(transportType)
            }
            // requireNonNull throws if build returns null, so the wrapper never holds a null
            // request.
            return NetworkRequestCompat(
                Objects.requireNonNull(
                    networkRequest.build()
                )
            )
        }

        /**
         * Equal classes match at once. Otherwise the supertype graph is searched for
         * superclassOrSelf.
         */
        fun isSubclassOfOrSelf(kotlinClass: KotlinClass, superclassOrSelf: KotlinClass): Boolean {
            if (kotlinClass != superclassOrSelf) {
                val list = listOf(kotlinClass)
                // The search starts from a one-element list holding kotlinClass and follows
                // supertype neighbours. A false result means no class reached matched
                // superclassOrSelf.
                if (!CommonUtils.ifAny(list, SupertypeNeighbors(3), ClassPredicate(15, superclassOrSelf))) {
                    return false
                }
            }
            return true
        }

        /**
         * Computes the type that a star projection of typeParameter resolves to. This is the
         * parameter's first upper bound, with the container's type parameters substituted in out
         * variance.
         */
        fun buildStarProjectionType(typeParameter: TypeParameterDescriptor): KotlinType? {
            val container = typeParameter.getContainingDeclaration()
            val outVariance = Variance.OUT_VARIANCE

            return when (container) {

                is ClassifierDescriptor -> {
                    val parameters = container.getTypeConstructor().getParameters()
                    val typeParameters = parameters.map { parameter ->
                        (parameter as TypeParameterDescriptor).getTypeConstructor()
                    }

                    // first() throws NoSuchElementException if the bound list is empty.
                    val upperBounds = typeParameter.getUpperBounds()
                    val builtIns = DescriptorUtils.builtInsOf(typeParameter)
                    val substitution = TypeSubstitution(0, typeParameters)

                    // The first upper bound is substituted using the container's own type
                    // parameters. If substitution gives null, the default bound is used.
                    TypeSubstitutor(substitution).substitute(
                        upperBounds.first() as KotlinType,
                        outVariance
                    ) ?: builtIns.getDefaultBound()
                }

                is CallableDescriptor -> {
                    // Callable containers list their type parameters directly, while classifiers
                    // take them from the type constructor. Apart from that, this branch matches
                    // the classifier branch step for step.
                    val typeParameters = container.getTypeParameters()
                    val list = typeParameters.map { parameter ->
                        (parameter as TypeParameterDescriptor).getTypeConstructor()
                    }

                    val upperBounds = typeParameter.getUpperBounds()
                    val builtIns = DescriptorUtils.builtInsOf(typeParameter)
                    val substitution = TypeSubstitution(0, list)

                    TypeSubstitutor(substitution).substitute(
                        upperBounds.first() as KotlinType,
                        outVariance
                    ) ?: builtIns.getDefaultBound()
                }

                else -> {
                    // Only classifier and callable containers are supported. Anything else is
                    // reported and returns null.
                    Failures.raise(
                        "Unsupported descriptor type to build star projection type based " +
                                "on type parameters of it"
                    )
                    return null
                }
            }
        }


        /**
         * Returns true for a classifier that is both inline and a value class, other than
         * KnownNames.SKIPPED_CLASS. It also applies the multi-field and type-parameter rules
         * described below.
         */
        fun isReifiedTypeParameter(type: KotlinType): Boolean {
            val typeParameterDescriptor = type.getConstructor().getDeclarationDescriptor()
            if (typeParameterDescriptor != null) {
                // Also true for a non-nullable multi-field value class. A type parameter defers to
                // its representative upper bound recursively.
                if (ClassChecks.isInline(typeParameterDescriptor) && ClassChecks.isValue(typeParameterDescriptor) &&
                    DescriptorUtils.fqNameOf(typeParameterDescriptor as ClassDescriptor) != KnownNames.SKIPPED_CLASS
                ) {
                    return true
                }
                val declarationDescriptor = type.getConstructor().getDeclarationDescriptor()
                if (declarationDescriptor != null && declarationDescriptor is ClassDescriptor &&
                    declarationDescriptor.getValueClassRepresentation() is MultiFieldRepresentation &&
                    !TypeUtils.isNullableType(type)
                ) {
                    return true
                }
            }

            // A null classifier or a classifier that is neither a qualifying class nor a type
            // parameter fails the safe cast, so the method returns false.
            val declarationDescriptor = type.getConstructor().getDeclarationDescriptor()
            val parameterDescriptor = declarationDescriptor as? TypeParameterDescriptor
            return parameterDescriptor != null &&
                    isReifiedTypeParameter(TypeParameterUtils.representativeUpperBound(parameterDescriptor))
        }


        /**
         * For each axis, when the parent's and the widget's dimensionBehaviors pass the checks,
         * pins both edges of the widget in the solver with fixed equalities. It then writes the
         * resulting position and size directly onto the widget.
         */
        fun applyConstraintOffsets(
            widget: WidgetContainer,
            solver: LinearSystem,
            constraintWidget: Widget
        ) {
            // Reset the offsets first
            constraintWidget.horizontalResolution = -1
            // Both resolution markers are reset to -1 first. A widget that matches neither branch
            // therefore ends up unresolved on that axis.
            val baselineAnchor: Anchor = constraintWidget.baseline
            constraintWidget.verticalResolution = -1
            // Only applies when the parent's horizontal behaviour is not 2 and the widget's is 4.
            // Both edges are then pinned at fixed offsets from the parent.
            if (widget.dimensionBehaviors[0] != 2 && constraintWidget.dimensionBehaviors[0] == 4) {
                val marginLeft: Int = constraintWidget.left.margin
                // The right edge is stored as an absolute coordinate measured from the parent's
                // left edge, not as a margin.
                val marginRight: Int = widget.getWidth() - constraintWidget.right.margin
                constraintWidget.left.solverVariable = solver.createObjectVariable(constraintWidget.left)
                constraintWidget.right.solverVariable = solver.createObjectVariable(constraintWidget.right)
                solver.addEquality(constraintWidget.left.solverVariable, marginLeft)
                solver.addEquality(constraintWidget.right.solverVariable, marginRight)
                constraintWidget.horizontalResolution = 2
                constraintWidget.x = marginLeft
                // For example, a parent width of 400 with margins of 16 and 24 gives x = 16 and
                // width = 360. The width is then raised to minWidth if that is larger.
                val distance = marginRight - marginLeft
                constraintWidget.width = distance
                if (distance < constraintWidget.minWidth) {
                    constraintWidget.width = constraintWidget.minWidth
                }
            }
            if (widget.dimensionBehaviors[1] != 2 && constraintWidget.dimensionBehaviors[1] == 4) {
                val marginTop: Int = constraintWidget.top.margin
                // As on the horizontal axis, the bottom edge becomes the absolute coordinate of
                // the parent's height minus the bottom margin.
                val marginParent: Int =
                    (widget.getHeight() - constraintWidget.bottom.margin)
                constraintWidget.top.solverVariable = solver.createObjectVariable(constraintWidget.top)
                constraintWidget.bottom.solverVariable = solver.createObjectVariable(constraintWidget.bottom)
                solver.addEquality(constraintWidget.top.solverVariable, marginTop)
                solver.addEquality(constraintWidget.bottom.solverVariable, marginParent)
                // The baseline is only pinned, at top margin plus baselineDistance, when the
                // widget has a positive baselineDistance or its visibility is 8.
                if (constraintWidget.baselineDistance > 0
                    || constraintWidget.visibility == 8
                ) {
                    baselineAnchor.solverVariable = solver.createObjectVariable(baselineAnchor)
                    solver.addEquality(
                        baselineAnchor.solverVariable,
                        marginTop + constraintWidget.baselineDistance
                    )
                }
                constraintWidget.verticalResolution = 2
                constraintWidget.y = marginTop
                val distance = marginParent - marginTop
                constraintWidget.height = distance
                // For example, a parent height of 300 with top margin 10 and bottom margin 20
                // gives y = 10 and height = 270, unless minHeight is larger.
                if (distance < constraintWidget.minHeight) {
                    constraintWidget.height = constraintWidget.minHeight
                }
            }
        }


        /**
         * True only when every bit of flag is set in value, so a flag of 0 always matches.
         */
        fun hasFlag(value: Int, flag: Int): Boolean {
            return (value and flag) == flag
        }

        /**
         * For example, a left type of 4 with baseline 2 and a right type of 0 gives false. The
         * same left type with baseline 0 gives true.
         */
        fun hasMatchingConstraint(
            baseline: Int, parentWidth: Int, constraintTypeLeft: Int,
            constraintTypeRight: Int
        ): Boolean {
            // True if either side's type is 1 or 2. Type 4 counts only when the matching other
            // argument is not 2.
            return (constraintTypeLeft == 1 ||
                    constraintTypeLeft == 2 ||
                    constraintTypeLeft == 4 && baseline != 2) ||
                    (constraintTypeRight == 1 ||
                            constraintTypeRight == 2 ||
                            constraintTypeRight == 4 && parentWidth != 2)
        }

        /**
         * Zero and one element become fresh immutable lists. Larger lists are trimmed and returned
         * as the same instance, so callers must stop mutating them.
         */
        fun freezeList(list: ArrayList<Any?>): List<Any?> {
            return when (list.size) {
                0 -> emptyList()
                1 -> listOf(list[0])
                else -> {
                    // Spare capacity is dropped because this very list becomes the long-lived
                    // result.
                    list.trimToSize()
                    list
                }
            }
        }


        /**
         * The value is recomputed on every call from a fixed constant, so it is always the same:
         * 100 times that constant cubed.
         */
        fun computeLuminanceScale(): Float {
            return Math.pow(0.5689655172413793, 3.0).toFloat() * 100.0f
        }


        /**
         * XYZ → LMS conversion matrix
         */
        @JvmField
        val xyzToLmsMatrix: kotlin.Array<FloatArray> = arrayOf(
            floatArrayOf(0.401288f, 0.650173f, -0.051461f),
            floatArrayOf(-0.250268f, 1.204414f, 0.045854f),
            floatArrayOf(-0.002079f, 0.048952f, 0.953127f)
        )

        /**
         * LMS → XYZ (inverse of above)
         */
        @JvmField
        val lmsToXyzMatrix: kotlin.Array<FloatArray> = arrayOf(
            floatArrayOf(1.8620678f, -1.0112547f, 0.14918678f),
            floatArrayOf(0.38752654f, 0.62144744f, -0.00897398f),
            floatArrayOf(-0.0158415f, -0.03412294f, 1.0499644f)
        )

        /**
         * D65 white point and RGB to XYZ matrix
         */
        @JvmField
        val d65WhitePoint = floatArrayOf(95.047f, 100.0f, 108.883f)

        /**
         * Each row of the middle row's weights sums to 1.0, so a white input from linearized maps
         * to Y = 100.
         */
        @JvmField
        val srgbToXyzMatrix: kotlin.Array<FloatArray> = arrayOf(
            floatArrayOf(0.41233894f, 0.35762063f, 0.18051042f),
            floatArrayOf(0.2126f, 0.7152f, 0.0722f),
            floatArrayOf(0.01932141f, 0.11916382f, 0.9503448f)
        )

        /**
         * Resumes continuation with the task's stored outcome. When detectNonTailCall is true, it
         * resumes through a dispatched continuation's delegate, with the coroutine's
         * thread-context elements installed around the call.
         */
        fun resumeCancellableWith(
            task: CancellableTask,
            continuation: Continuation,
            detectNonTailCall: Boolean
        ) {

            // The state is read once, and the same snapshot decides both failure and success, so
            // the two cannot disagree.
            val state = task.takeState()

            val exception = task.exceptionalResult(state)

            // A failure is wrapped in ResultFailure, so resumeWith receives a single value for
            // both outcomes.
            val result: Any? = if (exception != null) ResultFailure(exception) else task.successfulResult(state)

            if (detectNonTailCall) {
                // This cast throws ClassCastException if the flag is true but the continuation is
                // not a DispatchedContinuation.
                val dispatched = continuation as DispatchedContinuation

                val delegate = dispatched.continuation

                val countOrElement = dispatched.countOrElement

                val context = delegate.getContext()

                // The coroutine's thread-context elements are installed before resuming. The
                // finally block restores them even if resumeWith throws.
                val oldValue = resolveCountState(context, countOrElement)

                // When resolveCountState returns the marker, nothing was saved, so no undispatched
                // coroutine is looked up.
                val updateState = if (oldValue !== noThreadElements)
                    findStateUpdater(delegate, context, oldValue)
                else null

                try {
                    delegate.resumeWith(result)
                } finally {
                    // A found undispatched coroutine can take over the restore. The previous state
                    // is only restored here when no such coroutine exists or clearThreadContext
                    // returns true.
                    if (updateState == null || updateState.clearThreadContext()) {
                        restoreCountState(context, oldValue)
                    }
                }
                return
            }

            // Without the flag, the continuation is resumed as given, with no thread-context
            // handling.
            continuation.resumeWith(result)
        }

        /**
         * Returns the last value reached by stepping from start toward end. For example, start 0,
         * end 10, step 3 gives 9, and start 10, end 0, step -3 gives 1. When the range is empty
         * for the step's direction, end is returned unchanged.
         */
        fun alignToStep(start: Int, end: Int, step: Int): Int {
            if (step > 0) {
                if (start < end) {
                    // Kotlin's % keeps the sign of the dividend, so negative remainders are
                    // shifted into 0 until step before they are compared.
                    val endModulo = (end % step).let { if (it < 0) it + step else it }
                    val startModulo = (start % step).let { if (it < 0) it + step else it }
                    val difference = (endModulo - startModulo) % step
                    // The remainder difference is how far end lies past the last reachable value.
                    // For example, with end 10, start 0 and step 3: (1 - 0) % 3 = 1, so the result
                    // is 10 - 1 = 9.
                    return end - (if (difference < 0) difference + step else difference)
                }
            } else {
                // This branch is only reached when step is not positive, so this check catches
                // step == 0.
                if (step >= 0) {
                    Failures.raise("Step is zero.")
                    return 0
                }
                if (start > end) {
                    val positiveStep = -step
                    val startModulo = (start % positiveStep).let { if (it < 0) it + positiveStep else it }
                    val endModulo = (end % positiveStep).let { if (it < 0) it + positiveStep else it }
                    // For example, start 10, end 0, step -3 gives startModulo 1, endModulo 0 and a
                    // difference of 1, so the result is 0 + 1 = 1.
                    val difference = (startModulo - endModulo) % positiveStep
                    return (if (difference < 0) difference + positiveStep else difference) + end
                }
            }
            // For example, start 5, end 5 with step 2 returns 5, and start 0, end 10 with step -1
            // returns 10.
            return end
        }

        fun getEmojiConsistencySet(): Set<*> {
            // The fallback is the shared immutable empty set, so callers cannot add to it.
            val emptySet: Set<Any?> = Collections.emptySet<Any>()
            return try {
                // The platform method is looked up by reflection. A missing method, any failure, a
                // null result or a non-IntArray element all give an empty set.
                val consistencySet = Class.forName("android.text.EmojiConsistency")
                    .getMethod("getEmojiConsistencySet")
                    .invoke(null) ?: return emptySet
                val set = consistencySet as Set<*>
                if (set.any { it !is IntArray }) emptySet else set
            } catch (unused: Throwable) {
                emptySet
            }
        }

        fun getContinuationInterceptor(context: CoroutineContext): Delay {
            val interceptor = context.get(ContinuationInterceptorKey.KEY)

            // The context's interceptor is used for delays only if it implements Delay. Otherwise
            // the default is used.
            return if (interceptor is Delay) interceptor else DefaultDelay.INSTANCE

        }

        fun getLastInsertRowId(connection: SqlConnection): Long {
            // SQLite's changes() reports the most recent insert, update or delete. When it is
            // zero, the method returns -1 instead of a stale rowid.
            if (getChangedRowCount(connection) == 0) return -1L
            // use closes the statement even if step or getLong throws.
            val statement = connection.prepare("SELECT last_insert_rowid()")
            return statement.use {
                it.step()
                it.getLong(0)
            }
        }

        /**
         * getLastInsertRowId calls this method as a guard before it reads the rowid.
         */
        fun getChangedRowCount(connection: SqlConnection): Int {
            val statement = connection.prepare("SELECT changes()")
            val changes = statement.use {
                // The result of step is not checked, because a SELECT of changes() always produces
                // exactly one row.
                it.step()
                it.getLong(0)
            }
            // The count is narrowed from Long to Int.
            return changes.toInt()
        }

        fun containsKey(annotations: Annotations, fqName: FqName): Boolean {
            return annotations.findAnnotation(fqName) != null
        }

        fun combineContexts(
            originalContext: CoroutineContext,
            appendContext: CoroutineContext,
            isNewCoroutine: Boolean
        ): CoroutineContext {
            val hasElementsLeft = originalContext.fold(false, ContextFlags(2)) as Boolean
            val hasElementsRight = appendContext.fold(false, ContextFlags(2)) as Boolean
            // When neither fold reports true, the two contexts are simply added. Otherwise each is
            // folded before adding, and the right side is only folded if its own check was true.
            if (!hasElementsLeft && !hasElementsRight) {
                return originalContext.plus(appendContext)
            }
            val folder = ContextFlags(3)
            val empty = EmptyContext.INSTANCE
            val folded = originalContext.fold(empty, folder) as CoroutineContext
            // The folded original sits on the left of plus, so for equal keys the appended
            // context's elements replace the original's.
            return folded.plus(
                if (hasElementsRight) appendContext.fold(empty, ContextFlags(4)) as CoroutineContext else appendContext
            )
        }

        /**
         * Maps a CIE L* lightness to an ARGB grey. The values 1 and 99 themselves still go through
         * the computation.
         */
        fun labToRgb(l: Float): Int {
            return when {
                l < 1f -> Color.BLACK
                l > 99 -> Color.WHITE
                else -> {
                    // Lightness is clamped at the ends: below 1 gives black and above 99 gives
                    // white. In between, the colour is neutral, because a and b are taken as zero,
                    // so x, y and z all come from the same fy.
                    val fy = (l + 16f) / 116f
                    // For example, L = 50 gives fy ≈ 0.569 and Y ≈ 0.184 × 100 ≈ 18.4. Lightness
                    // of 8 or less uses the linear branch instead of the cube.
                    val yNormalized = if (l > 8f) fy * fy * fy else l / 903.2963f
                    // x and z test the cube against epsilon rather than testing L against 8. The
                    // two thresholds meet at almost the same point, since ((8 + 16) / 116)^3 ≈
                    // 0.008856.
                    val cube = fy * fy * fy
                    val isAboveEpsilon = cube > 0.008856452f
                    val xNormalized = if (isAboveEpsilon) cube else (fy * 116.0f - 16.0f) / 903.2963f
                    val zNormalized = if (!isAboveEpsilon) (fy * 116.0f - 16.0f) / 903.2963f else cube

                    // The normalised values are scaled by the D65 white point before conversion,
                    // so L just under 100 lands near XYZ (95.047, 100, 108.883).
                    ColorUtils.argbFromXyz(
                        xNormalized * d65WhitePoint[0],
                        yNormalized * d65WhitePoint[1],
                        zNormalized * d65WhitePoint[2]
                    )
                }
            }
        }

        /**
         * The fold starts at 0, and its result goes to resolveCountState as countOrElement. That
         * method treats an Int as a count and anything else as a single element.
         */
        fun countThreadElements(context: CoroutineContext): Any {
            return context.fold(0, countAll)
        }

        /**
         * Returns the decoder itself when it is the JSON decoder type. Otherwise it raises a state
         * failure whose message is the fixed prefix followed by the decoder's runtime class name.
         */
        fun asJsonDecoder(decoder: Decoder): kotlinx.serialization.json.internal.a? {
            val jsonDecoder = decoder as? kotlinx.serialization.json.internal.a
            if (jsonDecoder != null) {
                return jsonDecoder
            }
            val builder = StringBuilder(
                "This serializer can be used only with Json format.Expected Decoder to be JsonDecoder, got "
            )
            Failures.raiseState(Texts.appendClassName(Reflection.factory, decoder.javaClass, builder))
            return null
        }

        // Converts a duration into whole milliseconds, rounding up
        fun toDelayMillis(duration: Long): Long {
            // Zero and negative durations map to 0, which makes delay return without suspending.
            if (duration > 0L) {
                // Adding just under one millisecond makes the later truncation round up. For
                // example, 1.5 ms becomes about 2.499999 ms and then 2 ms, while an exact 2 ms
                // stays 2 ms.
                val rounded = Durations.plus(duration, CommonUtils.durationOf(999999L, TimeUnitKind.NANOSECONDS))
                // A set low bit means the raw value already stores whole milliseconds in its upper
                // bits, so one right shift yields them directly. Infinite durations skip this and
                // go through the unit conversion instead.
                if ((rounded.toInt() and 1) == 1 && !Durations.isInfinite(rounded)) {
                    return rounded shr 1
                }
                // This conversion handles infinite durations and values whose low bit is clear, in
                // both cases through TimeUnitKind.MILLISECONDS.
                return Durations.toLong(rounded, TimeUnitKind.MILLISECONDS)
            }
            return 0L
        }

        // Suspends until cancelled; never resumes normally
        fun awaitCancellation(continuation: BaseContinuation) {
            // Nothing ever schedules a resume, so the suspension ends only through cancellation.
            // If the task does not report suspension, the method throws.
            val cancellable = CancellableTask(1, JvmHelpers.intercepted(continuation))
            // Cancellability is set up before the result is read, in the same order delay uses.
            cancellable.initCancellability()
            if (cancellable.getResult() === CoroutineState.COROUTINE_SUSPENDED) {
                return
            }
            throw FailureException(0)
        }

        fun buildSerialDescriptor(
            serialName: String,
            kind: SerialKind,
            typeParameters: Array<Descriptor>,
            builderAction: Action
        ): SerialDescriptorImpl? {
            // Blank names and class kinds are both rejected. The element count is read only after
            // builderAction has filled the builder.
            if (!serialName.isBlank()) {
                if (kind != StructureKinds.CLASS) {
                    val builder = DescriptorBuilder(serialName)
                    builderAction.invoke(builder)
                    // typeParameters is copied with toList, so later writes to the caller's array
                    // do not reach the descriptor.
                    return SerialDescriptorImpl(serialName, kind, builder.elementNames.size, typeParameters.toList(), builder)
                }
                Failures.raise("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
                return null
            }
            Failures.raise("Blank serial names are prohibited")
            return null
        }

        /**
         * Maps the descriptor to its Java class and then to a reflected Kotlin class. If either
         * step gives null, the containing declaration is reported with the message.
         */
        fun getContainerClass(descriptor: ClassDescriptor): ReflectedClass? {
            val javaClass = DescriptorMapping.javaClassOf(descriptor)
            val kotlinClass = (if (javaClass != null) Reflection.factory.classOf(javaClass) else null) as ReflectedClass?
            if (kotlinClass != null) {
                return kotlinClass
            }
            Failures.raiseWithValue(descriptor.getContainingDeclaration(), "Type parameter container is not resolved: ")
            return null
        }

        /**
         * Makes the same name and kind checks as buildSerialDescriptor, but runs no action. The
         * element count is therefore whatever a fresh DescriptorBuilder holds.
         */
        fun buildSerialDescriptorWithoutElements(
            serialName: String,
            kind: SerialKind,
            typeParameters: Array<Descriptor>
        ): SerialDescriptorImpl? {
            if (!serialName.isBlank()) {
                if (kind != StructureKinds.CLASS) {
                    val builder = DescriptorBuilder(serialName)
                    return SerialDescriptorImpl(serialName, kind, builder.elementNames.size, typeParameters.toList(), builder)
                }
                Failures.raise("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
                return null
            }
            Failures.raise("Blank serial names are prohibited")
            return null
        }

        /**
         * A null count is computed from the context first. A count of zero returns the shared
         * marker, which callers compare by identity to skip all restore work.
         */
        fun resolveCountState(context: CoroutineContext, countOrElement: Any?): Any? {
            var value = countOrElement
            if (value == null) {
                value = countThreadElements(context)
            }
            if (value === 0) {
                return noThreadElements
            }
            // A count is folded over every element, saving each old value into a ThreadState. Any
            // non-Int value is treated as the single element to update.
            if (value is Int) {
                return context.fold(ThreadState(value, context), updateAll)
            }
            // The value returned by update is what restoreCountState later passes to restore on
            // the element that findOne locates.
            return (value as ThreadElement).update()
        }

        fun findStateUpdater(
            continuation: Continuation,
            context: CoroutineContext,
            oldValue: Any?
        ): UndispatchedCoroutine? {
            var updater: UndispatchedCoroutine? = null
            // The caller frames are only searched when the continuation is a StackFrame and the
            // context carries the undispatched marker. Otherwise the result is null.
            if (continuation is StackFrame && context.get(UndispatchedMarker.KEY) != null) {
                var frame: StackFrame = continuation
                // Walk up the caller frames looking for an undispatched coroutine
                while (frame !is ScopeFrame) {
                    // The search stops at a ScopeFrame or at the top of the chain. The first
                    // UndispatchedCoroutine found is given oldValue to save.
                    frame = frame.getCallerFrame() ?: break
                    if (frame is UndispatchedCoroutine) {
                        updater = frame
                        break
                    }
                }
                // oldValue is saved on the found coroutine, which is how resumeCancellableWith can
                // leave the restore to it.
                updater?.saveThreadContext(context, oldValue)
                return updater
            }
            return updater
        }

        /**
         * Reads a built-ins package fragment from the stream after checking its binary version. It
         * throws UnsupportedOperationException when the version is not supported.
         */
        fun loadBuiltInsPackage(
            fqName: FqName,
            storageManager: StorageManager,
            module: ModuleDescriptor,
            stream: InputStream
        ): BuiltInsPackageFragment {
            // lateinit lets the error message below report the version read. The variable is
            // always assigned before proto can be null, because reading it is the first step
            // inside use.
            lateinit var version: BuiltInsVersion
            val expected: BinaryVersion = BuiltInsVersion.INSTANCE
            // The version is read before any parsing, and use closes the stream even when parsing
            // throws.
            val proto: PackageFragmentProto? = stream.use {
                version = TypeHelpers.readBuiltInsVersion(stream)
                // A major version of 0 needs an exact minor match with an expected major of 0.
                // Otherwise the major must match and the minor may not exceed the expected one.
                val isCompatible = if (version.major == 0) {
                    expected.major == 0 && version.minor == expected.minor
                } else {
                    // For example, with an expected version of 1.2, streams at 1.0 and 1.2 are
                    // accepted while 1.3 and 2.0 are rejected. With an expected 0.5, only 0.5
                    // passes.
                    version.major == expected.major && version.minor <= expected.minor
                }
                if (isCompatible) {
                    val registry = ExtensionRegistry()
                    BuiltInsExtensions.registerAll(registry)
                    val input = CodedInput(stream)
                    // parsePartialFrom does not insist on required fields, which is why
                    // isInitialized is checked afterwards.
                    val message = PackageFragmentProto.PARSER.parsePartialFrom(input, registry) as MessageLite
                    try {
                        // A parse that did not end cleanly, or left required fields unset,
                        // attaches the partial message to the thrown exception.
                        input.checkLastTagWas(0)
                    } catch (e: InvalidProtoException) {
                        e.unfinishedMessage = message
                        throw e
                    }
                    if (!message.isInitialized()) {
                        val exception = InvalidProtoException(FailureException().message)
                        exception.unfinishedMessage = message
                        throw exception
                    }
                    message as PackageFragmentProto
                } else {
                    null
                }
            }
            // An incompatible version leaves proto null and is reported with both versions.
            if (proto == null) {
                throw UnsupportedOperationException(
                    "Kotlin built-in definition format version is not supported: expected $expected, actual $version. Please update Kotlin"
                )
            }
            return BuiltInsPackageFragment(fqName, storageManager, module, proto, version)
        }

        /**
         * Builds the class's own type with each of its type parameters as an argument, so a class
         * List<T> gives the type List<T>.
         */
        fun createDefaultType(kotlinClass: KotlinClass): ReflectedType {
            // Each type parameter becomes an invariant argument of the resulting type.
            val arguments = ClassTypes.typeParametersOf(kotlinClass).map { parameter ->
                KTypeArgument(TypeHelpers.createType(parameter as TypeParameterInfo, null, 7), KVariance.INVARIANT)
            }
            return TypeHelpers.createType(kotlinClass, arguments, 6)
        }

        /**
         * Resolves tableNames, expanding views, into table ids through the invalidation tracker.
         * It then wraps a table-change block in a buffered flow tied to the database and block,
         * and returns null after reporting any unknown table.
         */
        fun createFlow(database: RoomDatabaseBase, tableNames: Array<String>, block: Action): TrackedFlow? {
            val tracker = database.getInvalidationTracker()
            // copyOf takes a snapshot, so changes to the caller's array after this point have no
            // effect.
            val names = tableNames.copyOf()
            val implementation = tracker.implementation
            // Expand views into the tables they read from
            val resolvedNames = buildSet<String> {
                for (name in names) {
                    // Lookups use the name lower-cased with Locale.ROOT, so matching ignores case
                    // and does not depend on the device locale.
                    val viewTables = implementation.viewTables.get(name.lowercase(Locale.ROOT)) as Set<String>?
                    if (viewTables != null) {
                        addAll(viewTables)
                    } else {
                        add(name)
                    }
                }
            }.toTypedArray()
            val tableIds = IntArray(resolvedNames.size)
            for (index in resolvedNames.indices) {
                val name = resolvedNames[index]
                val tableId = implementation.tableIdLookup.get(name.lowercase(Locale.ROOT)) as Int?
                if (tableId == null) {
                    Failures.raise("There is no table with name $name")
                    return null
                }
                tableIds[index] = tableId
            }
            val changes = TableChangesBlock(implementation, tableIds, resolvedNames, null, 13)
            val flow = Functions.withBuffer(FlowFromBlock(6, changes), -1)
            return TrackedFlow(flow, database, block)
        }

        /**
         * Maps each type parameter of from to the default type of the parameter at the same
         * position in to, so types written with from's parameters are rewritten in terms of to's.
         */
        fun createSubstitution(from: ClassDescriptor, to: ClassDescriptor): TypeSubstitution {
            val constructors = from.getDeclaredTypeParameters().map { parameter ->
                (parameter as TypeParameterDescriptor).getTypeConstructor()
            }
            val projections = to.getDeclaredTypeParameters().map { parameter ->
                TypeProjectionImpl((parameter as TypeParameterDescriptor).getDefaultType())
            }
            // Parameters are paired by position, and extra parameters on the longer side are
            // dropped.
            val map = constructors.zip(projections).toMap()
            return TypeSubstitution(1, map)
        }

        fun delay(timeMillis: Long, continuation: Continuation): Any {
            // Non-positive times return Unit at once without suspending.
            if (timeMillis > 0L) {
                val cancellable = CancellableTask(1, JvmHelpers.intercepted(continuation))
                cancellable.initCancellability()
                // Long.MAX_VALUE is never scheduled, so only cancellation can resume that wait.
                if (timeMillis < Long.MAX_VALUE) {
                    getContinuationInterceptor(cancellable.context).scheduleResumeAfterDelay(timeMillis, cancellable)
                }
                // Any result other than the suspension marker is dropped, and Unit is returned in
                // its place.
                val result = cancellable.getResult()
                if (result === CoroutineState.COROUTINE_SUSPENDED) {
                    return result
                }
            }
            return Unit
        }

        /**
         * The duration goes through toDelayMillis, so a positive sub-millisecond duration such as
         * 0.5 ms still waits 1 ms, and a non-positive one returns Unit at once.
         */
        fun delayDuration(duration: Long, continuation: Continuation): Any {
            val result = delay(toDelayMillis(duration), continuation)
            if (result === CoroutineState.COROUTINE_SUSPENDED) {
                return result
            }
            return Unit
        }

        /**
         * A linear scan that returns the first annotation whose fully qualified name equals
         * fqName. containsKey, by contrast, asks the Annotations object directly.
         */
        fun findAnnotationIn(annotations: Annotations, fqName: FqName): AnnotationDescriptor? {
            for (annotation in annotations) {
                if ((annotation as AnnotationDescriptor).getFqName() == fqName) {
                    return annotation
                }
            }
            return null
        }

        /**
         * Places widget into a group for one orientation and recursively pulls in widgets reached
         * through its anchors, merging groups along the way. It returns the group the widget ends
         * up in.
         */
        fun findDependents(
            widget: Widget,
            orientation: Int,
            list: ArrayList<WidgetGroup>,
            group: WidgetGroup?
        ): WidgetGroup? {
            var current = group
            // An orientation of 0 reads the horizontal group, and any other value reads the
            // vertical one.
            val groupId = if (orientation == 0) widget.horizontalGroup else widget.verticalGroup
            // The widget already belongs to a different group than current. That group absorbs
            // current's members, and current is removed from the list.
            if (groupId != -1 && (current == null || groupId != current.id)) {
                for (index in 0 until list.size) {
                    val candidate = list[index]
                    if (candidate.id == groupId) {
                        if (current != null) {
                            current.moveTo(orientation, candidate)
                            list.remove(current)
                        }
                        current = candidate
                        break
                    }
                }
            } else if (groupId != -1) {
                // The widget's group already equals current, so nothing more is collected.
                return current
            }
            if (current == null) {
                // A helper with no group of its own joins the first group found among its children
                // for this orientation.
                if (widget is HelperWidget) {
                    var helperGroupId = -1
                    for (index in 0 until widget.widgetCount) {
                        val child = widget.widgets[index]
                        if (orientation == 0 && child.horizontalGroup != -1) {
                            helperGroupId = child.horizontalGroup
                            break
                        }
                        if (orientation == 1 && child.verticalGroup != -1) {
                            helperGroupId = child.verticalGroup
                            break
                        }
                    }
                    if (helperGroupId != -1) {
                        for (index in 0 until list.size) {
                            val candidate = list[index]
                            if (candidate.id == helperGroupId) {
                                current = candidate
                                break
                            }
                        }
                    }
                }
                if (current == null) {
                    current = WidgetGroup()
                    current.widgets = ArrayList()
                    current.result = null
                    current.resultIndex = -1
                    // New groups take their id from a shared counter, so ids stay unique across
                    // calls.
                    current.id = WidgetGroup.count++
                    current.orientation = orientation
                }
                // Whether the group was found through a helper's child or newly created, it is
                // appended to list before the widget is added.
                list.add(current)
            }
            val widgets = current.widgets
            // Returning early for widgets already in the group stops the recursive anchor walk
            // from looping.
            if (widgets.contains(widget)) {
                return current
            }
            widgets.add(widget)
            if (widget is Guideline) {
                // A guideline also pulls in the widgets attached to its anchor, using the opposite
                // orientation.
                widget.anchor.findDependents(if (widget.orientation == 0) 1 else 0, current, list)
            }
            val id = current.id
            if (orientation == 0) {
                widget.horizontalGroup = id
                // Each anchor call receives current and list, so the recursion keeps adding to the
                // same group and can merge others into it.
                widget.left.findDependents(orientation, current, list)
                widget.right.findDependents(orientation, current, list)
            } else {
                widget.verticalGroup = id
                widget.top.findDependents(orientation, current, list)
                widget.baseline.findDependents(orientation, current, list)
                widget.bottom.findDependents(orientation, current, list)
            }
            // The center anchor is followed for both orientations, after the side anchors.
            widget.center.findDependents(orientation, current, list)
            return current
        }

        /**
         * Returns the ordered migrations that take the database from start to end, one migration
         * per step.
         */
        fun findMigrationPath(container: MigrationContainer, start: Int, end: Int): List<Any?>? {
            // An equal start and end needs no migrations, so the result is an empty list, not
            // null.
            if (start == end) {
                return emptyList()
            }
            val upgrade = end > start
            val result = ArrayList<Any?>()
            var current = start
            while (if (upgrade) current < end else current > end) {
                // Each step looks up the migrations that start at the current version; if there
                // are none, no path exists and the result is null.
                val targets = container.migrations.get(current) as TreeMap<Int, Any?>? ?: return null
                // Upgrades try targets from highest to lowest and downgrades from lowest to
                // highest, so each step jumps as far toward the end version as one migration
                // allows. For example, with migrations 1→2, 1→3 and 3→4, going from 1 to 4 picks
                // 1→3 and then 3→4.
                val keys: Iterable<Int> = if (upgrade) targets.descendingKeySet() else targets.keys
                var found = false
                for (target in keys) {
                    // Targets are skipped when they are not strictly past the current version or
                    // would overshoot the end version. Downgrades use the mirrored bounds.
                    if (if (upgrade) current + 1 > target || target > end else end > target || target >= current) {
                        continue
                    }
                    // The !! cannot fail, because target comes from this map's own key set.
                    result.add(targets.get(target)!!)
                    found = true
                    current = target
                    break
                }
                // If no target at this version fits, the whole path fails with null. A partial
                // list is never returned.
                if (!found) {
                    return null
                }
            }
            return result
        }

        /**
         * True when the unwrapped type is a SpecialType or directly wraps one. Only one level of
         * delegation is checked.
         */
        fun isSpecialType(type: KotlinType): Boolean {
            val unwrapped = type.unwrap()
            return unwrapped is SpecialType || unwrapped is WrappedType && unwrapped.getDelegate() is SpecialType
        }

        /**
         * The result uses the sRGB transfer curve on a 0–100 scale. For example, 255 gives 100 and
         * 0 gives 0, and inputs up to about 10 stay on the linear segment.
         */
        fun linearized(rgbComponent: Int): Float {
            val normalized = rgbComponent / 255.0f
            return (if (normalized <= 0.04045f) {
                normalized / 12.92f
            } else {
                // For example, 128 gives 128/255 ≈ 0.502, and ((0.502 + 0.055) / 1.055)^2.4 ≈
                // 0.216, so the result is about 21.6.
                Math.pow(((normalized + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
            }) * 100.0f
        }

        /**
         * The scope's context comes first and the given context is appended, so the given
         * context's elements win on equal keys.
         */
        fun newCoroutineContext(scope: CoroutineScope, context: CoroutineContext): CoroutineContext {
            val combined = combineContexts(scope.getCoroutineContext(), context, true)
            val dispatcher = Dispatchers.DEFAULT
            // The default dispatcher is only added when the combined context has no interceptor of
            // its own.
            return if (combined !== dispatcher && combined.get(ContinuationInterceptorKey.KEY) == null) {
                combined.plus(dispatcher)
            } else {
                combined
            }
        }

        /**
         * Undoes whatever resolveCountState returned: nothing for the marker, a single restore for
         * one element, or one restore per element for a ThreadState.
         */
        fun restoreCountState(context: CoroutineContext, oldState: Any?) {
            if (oldState === noThreadElements) {
                return
            }
            // A non-ThreadState value belongs to the single element found by the fold, and only
            // that element is restored.
            if (oldState !is ThreadState) {
                val element = context.fold(null, findOne)
                (element as ThreadElement).restore(oldState)
                return
            }
            val elements = oldState.elements
            // Restore in reverse order of update
            for (index in elements.size - 1 downTo 0) {
                // Each element gets back the value stored at the same index in values.
                elements[index].restore(oldState.values[index])
            }
        }
    }
}
