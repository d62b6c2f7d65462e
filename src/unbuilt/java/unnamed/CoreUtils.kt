/*
 * Static helpers grouped in one companion object, in five families: coroutine-context and job
 * checks; a one-shot SQL statement runner that closes its statement on every path; Kotlin
 * type-model builders (simple and function types, class ids, inline-class expansion, JVM
 * descriptors); reflection helpers (delegate values, annotation proxies, KType creation); and
 * Android styled-attribute theme checks. Most helpers are independent, but several call each
 * other. isSuspendFunction and isUnitReturnType go through mapToBuiltinKey. The function-type
 * readers use contextReceiverCount to skip context receivers. expandUnderlyingType recurses
 * through findTypeParameter and replaceTypeArgument. The obtain* attribute helpers run
 * checkCompatibleTheme and checkTextAppearance before the caller gets its TypedArray.
 * navigatorName is the only helper that writes shared state, the NavigatorNames.CACHE map.
 */
package unnamed

import android.content.Context
import android.content.res.TypedArray
import android.database.SQLException
import android.util.AttributeSet
import android.util.TypedValue

import com.github.drabetra.unchained.R

import java.io.Closeable
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.AccessibleObject
import java.lang.reflect.Field
import java.lang.reflect.Member
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.Arrays
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Objects

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Subclasses get either a failure through onError or a Payload through onResult. Every helper
 * lives in the companion object, so it can be called without an instance.
 */
abstract class CoreUtils {

    abstract fun onError(error: Throwable)

    abstract fun onResult(result: Payload)

    companion object {
        @JvmField
        val NONE: Int = 0

        // Three rows of three coefficients, exposed to Java as a static field through @JvmField.
        // The array is mutable, so any writer changes it for every reader.
        @JvmField
        val COLOR_MATRIX: Array<DoubleArray> = arrayOf(
            doubleArrayOf(0.401288, 0.650173, -0.051461),
            doubleArrayOf(-0.250268, 1.204414, 0.045854),
            doubleArrayOf(-0.002079, 0.048952, 0.953127)
        )

        @JvmField
        val REMOVED_TASK = CoroutineSymbol("REMOVED_TASK", 2)

        @JvmField
        val CLOSED_EMPTY = CoroutineSymbol("CLOSED_EMPTY", 2)

        @JvmField
        val NULL = CoroutineSymbol("NULL", 2)

        @JvmField
        val UNINITIALIZED = CoroutineSymbol("UNINITIALIZED", 2)

        // checkTheme asks the current theme for colorPrimary through this one-entry array. If the
        // theme gives it no value, checkCompatibleTheme reports that the theme does not derive
        // from Theme.AppCompat.
        @JvmField
        val APPCOMPAT_CHECK_ATTRS: IntArray = intArrayOf(R.attr.colorPrimary)

        // Same single-attribute probe with colorPrimaryVariant. checkCompatibleTheme uses it only
        // when the component asks for Theme.MaterialComponents enforcement.
        @JvmField
        val MATERIAL_CHECK_ATTRS: IntArray = intArrayOf(R.attr.colorPrimaryVariant)

        // Looks up the Job stored under JobKeys.JOB. If that job exists and is no longer active,
        // it throws the job's own cancellation exception, so the caller stops at this point. A
        // context with no Job passes silently.
        @JvmStatic
        fun ensureActive(context: CoroutineCtx) {
            val job = context.get(JobKeys.JOB) as JobHandle?
            if (job != null && !job.isActive()) {
                throw job.getCancellationException()
            }
        }

        // Prepares the SQL and steps it once, and the statement is closed on both the success path
        // and the failure path.
        @JvmStatic
        fun execSql(connection: SqlConnection, sql: String) {
            val statement = connection.prepare(sql)
            try {
                statement.step()
            } catch (e: Throwable) {
                // The inner try/finally closes the statement before the original error propagates.
                // The error is handed to closeFinally so that any failure from close is reported
                // against it instead of replacing it.
                try {
                    throw e
                } finally {
                    AutoCloseables.closeFinally(statement, e)
                }
            }
            // Reached only when step() succeeded; the null cause means a failure from close
            // propagates to the caller.
            AutoCloseables.closeFinally(statement, null)
        }

        // Reads the PARAMETER_NAME annotation from a type and returns its value as a SimpleName.
        // The annotation must carry exactly one argument, because singleOrNull gives null for zero
        // or several. That argument must be a StringConstant whose value passes
        // SimpleName.isValidIdentifier. Every other case returns null.
        @JvmStatic
        fun extractParameterName(type: KotlinTypeRef): SimpleName? {
            val annotation = type.getAnnotations().findAnnotation(BuiltinFqNames.PARAMETER_NAME)
            if (annotation != null) {
                val value = annotation.getArguments().values.singleOrNull()
                val constant: ConstantVal? = value as? StringConstant
                if (constant != null) {
                    var name = constant.value as String?
                    if (name != null) {
                        if (!SimpleName.isValidIdentifier(name)) {
                            name = null
                        }
                        if (name != null) {
                            return SimpleName.identifier(name)
                        }
                    }
                }
            }
            return null
        }

        // Rounds hue, chroma and tone to whole numbers before comparing. A colour qualifies when
        // the rounded hue is between 90 and 111 inclusive, the rounded chroma is above 16, and the
        // rounded tone is below 65. A qualifying colour is rebuilt with the same hue and chroma
        // and a tone of 70; any other colour is returned as the same instance. Examples: hue
        // 100.4, chroma 20, tone 50 becomes tone 70. Hue 111.6 rounds to 112 and stays unchanged.
        // Tone 64.6 rounds to 65, which is not below 65, so it also stays unchanged.
        @JvmStatic
        fun clampToSafeColor(color: HueChromaTone): HueChromaTone {
            val roundedHue = Math.round(color.hue).toDouble()
            val inHueRange = roundedHue >= 90.0 && Math.round(color.hue) <= 111.0
            val highChroma = Math.round(color.chroma) > 16.0
            val lowTone = Math.round(color.tone) < 65.0
            return if (inHueRange && highChroma && lowTone) HueChromaTone.of(color.hue, color.chroma, 70.0) else color
        }

        // Equal bounds collapse to the single lower type. Otherwise both bounds are kept as a
        // FlexibleKType pair, and equality here is whatever SimpleKType.equals decides.
        @JvmStatic
        fun mergeTypes(lower: SimpleKType, upper: SimpleKType): UnwrappedKType {
            if (lower == upper) {
                return lower
            }
            return FlexibleKType(lower, upper)
        }

        // Returns the element only when its key matches under null-aware areEqual; otherwise
        // returns null. This matches the usual get-by-key rule for a single context element.
        @JvmStatic
        fun filterByKey(element: ContextElement, key: ContextKey): ContextElement? {
            if (areEqual(element.getKey(), key)) {
                return element
            }
            return null
        }

        // Returns the types of the first N type arguments, where N comes from
        // contextReceiverCount. With arguments [A, B, C, R] and a count of 2 the result is [A, B].
        // A count of 0 returns the shared empty list without touching the arguments.
        @JvmStatic
        fun getValueParameterTypes(type: KotlinTypeRef): List<KotlinTypeRef> {
            isSuspendFunction(type)
            val count = contextReceiverCount(type)
            if (count == 0) {
                return EmptyListHolder.INSTANCE
            }
            return type.getArguments().subList(0, count).map { (it as TypeArgument).getType() }
        }

        // Reads the value behind a property's delegate through the given backing field or accessor
        // method. The receiver is the property's bound receiver, if it has one.
        @JvmStatic
        fun getDelegateValue(property: ReflectProperty, member: Member?): Any? {
            try {
                val marker = NoReceiverMarker.INSTANCE
                if (marker == null || marker == null) {
                    val parameters = property.getParameters() as List<ReflectParameter>
                    // A property with no EXTENSION_RECEIVER parameter is refused here, and the
                    // message points the caller to getDelegate().
                    if (parameters.none { it.getKind() == ParameterKind.EXTENSION_RECEIVER }) {
                        throw RuntimeException(
                            "'" + property +
                                "' is not an extension property and thus getExtensionDelegate() is not going to work, use getDelegate() instead"
                        )
                    }
                }
                // Only a bound property carries a receiver. The NoReceiverMarker sentinel is
                // turned into null on the next line, so later code sees null as "no receiver".
                var receiver: Any? = if (ReflectSupport.isBound(property)) ReflectSupport.boundReceiver(property) else null
                if (receiver === NoReceiverMarker.INSTANCE) {
                    receiver = null
                }
                ReflectSupport.isBound(property)
                // The member's accessibility is set to the property's isAccessible flag before any
                // read. If that flag is false, a non-public member can raise
                // IllegalAccessException, which the catch at the bottom turns into
                // DelegateAccessException.
                val accessible = member as AccessibleObject?
                accessible?.setAccessible(AccessibleSupport.isAccessible(property))
                // A null member means there is no delegate to read, so the result is null.
                if (member == null) {
                    return null
                }
                // A field is read with the receiver, which is null when the property is unbound.
                if (member is Field) {
                    return member.get(receiver)
                }
                if (member !is Method) {
                    throw AssertionError("delegate field/method $member neither field nor method")
                }
                // Missing receiver arguments are filled with the default value of the parameter type.
                when (member.parameterTypes.size) {
                    // Every method is invoked with a null target, so each accessor is treated as
                    // static. This one takes no arguments at all.
                    0 -> return member.invoke(null)
                    1 -> {
                        if (receiver == null) {
                            receiver = PrimitiveDefaults.defaultValue(member.parameterTypes[0])
                        }
                        return member.invoke(null, receiver)
                    }
                    // With two parameters the receiver goes first, even when it is null. The
                    // second argument is always the default for its parameter type.
                    2 -> return member.invoke(null, receiver, PrimitiveDefaults.defaultValue(member.parameterTypes[1]))
                    else -> throw AssertionError("delegate method $member should take 0, 1, or 2 parameters")
                }
            } catch (e: IllegalAccessException) {
                // Only IllegalAccessException is wrapped. Exceptions thrown by the invoked method
                // itself, or the AssertionErrors above, propagate unchanged.
                throw DelegateAccessException(
                    "Cannot obtain the delegate of a non-accessible property. Use \"isAccessible = true\" to make the property accessible",
                    e
                )
            }
        }

        // Takes the components from the activity's FactoryEntryPoint and builds a
        // KeyedViewModelFactory from their view-model keys and a holder of the root and retained
        // components. The delegateFactory parameter is nullable, but Objects.requireNonNull throws
        // NullPointerException when it is null.
        @JvmStatic
        fun createViewModelFactory(activity: HostActivity, delegateFactory: FactoryDelegate?): KeyedViewModelFactory {
            val components = (EntryPointLookup.get(FactoryEntryPoint::class.java, activity) as ActivityComponentImpl).components
            val keys = components.getViewModelKeys()
            val builder = CompositeHolder(components.rootComponent, 23, components.retainedComponent)
            return KeyedViewModelFactory(keys, Objects.requireNonNull(delegateFactory), builder)
        }

        // Only safe, non-root names are looked up. The name is split into its parent package and
        // its last segment, so a.b.Function2 is looked up as package a.b with short name
        // "Function2". An unknown pair, or an unsafe or root name, gives null.
        @JvmStatic
        fun mapToBuiltinKey(fqName: UnsafeFqName): FunctionKind? {
            if (fqName.isSafe() && !fqName.isRoot()) {
                val registry = FunctionKindRegistry.DEFAULT
                val packageName = fqName.parent().toSafe()
                val shortName = fqName.shortName().asString()
                val result = registry.lookup(packageName, shortName)
                if (result != null) {
                    return result.kind
                }
            }
            return null
        }

        // Returns the context's Job when there is one. Otherwise it reports through
        // Failures.illegalStateFor with the context appended to the message. The null return is
        // reached only if that call comes back normally.
        @JvmStatic
        fun requireJob(context: CoroutineCtx): JobHandle? {
            val job = context.get(JobKeys.JOB) as JobHandle?
            if (job != null) {
                return job
            }
            Failures.illegalStateFor(context, "Current context doesn't contain Job in it: ")
            return null
        }

        // Caches the @Navigator.Name value per class, so annotation reflection runs only on a
        // cache miss. A missing or empty name is reported through Checks.fail and is not cached,
        // so a later call for the same class looks it up again.
        @JvmStatic
        fun navigatorName(navigatorClass: Class<*>): String? {
            val cache = NavigatorNames.CACHE
            var name = cache.get(navigatorClass) as String?
            if (name == null) {
                val annotation = navigatorClass.getAnnotation(NavigatorNameAnnotation::class.java)
                name = annotation?.value
                if (name == null || name.length <= 0) {
                    Checks.fail("No @Navigator.Name annotation found for " + navigatorClass.simpleName)
                    return null
                }
                cache.put(navigatorClass, name)
            }
            return name
        }

        // The PROPERTY_SIGNATURE extension must be present, or the result is null. With field set,
        // the result comes only from JvmProtoUtil.getFieldSignature, and a null there gives null
        // without trying the synthetic method. Otherwise the synthetic-method path needs
        // syntheticMethod and bit value 2 in bitField. It joins the resolved name and descriptor
        // strings directly, so a name "x" with descriptor "()V" gives "x()V".
        @JvmStatic
        fun getDeclaredSignature(
            property: ProtoProperty,
            nameResolver: ProtoNameResolver,
            typeTable: ProtoTypeTable,
            field: Boolean,
            syntheticMethod: Boolean,
            requireHasFieldFlag: Boolean
        ): MemberSignature? {
            val signature = ReflectSupport.getExtension(property, JvmProtoExtensions.PROPERTY_SIGNATURE) as PropertySignatureProto?
            if (signature != null) {
                if (field) {
                    val fieldSignature = JvmProtoUtil.getFieldSignature(property, nameResolver, typeTable, requireHasFieldFlag)
                    if (fieldSignature != null) {
                        return TypeSystemOps.toMemberSignature(fieldSignature)
                    }
                } else if (syntheticMethod && (signature.bitField and 2) == 2) {
                    val method = signature.syntheticMethod
                    val name = nameResolver.getString(method.name)
                    val desc = nameResolver.getString(method.desc)
                    return MemberSignature(name + desc)
                }
            }
            return null
        }

        // The two flag bits are inverted: bit 8 clear selects the field path, and bit 0x10 clear
        // allows the synthetic-method path. Flags 0 uses the field path, and flags 8 tries only
        // the synthetic method. Flags 0x18 turns both paths off, so the result is always null.
        // requireHasFieldFlag is always passed as true.
        @JvmStatic
        fun getSignatureWithFlags(
            property: ProtoProperty,
            nameResolver: ProtoNameResolver,
            typeTable: ProtoTypeTable,
            flags: Int
        ): MemberSignature? =
            getDeclaredSignature(property, nameResolver, typeTable, (flags and 8) == 0, (flags and 0x10) == 0, true)

        // For a type annotated as an extension function type, the receiver is the type argument
        // right after the context receivers. With one context receiver and arguments [Ctx, Recv,
        // P, R], index 1 gives Recv. A type without the annotation gives null.
        @JvmStatic
        fun getExtensionReceiverType(type: KotlinTypeRef): KotlinTypeRef? {
            isSuspendFunction(type)
            if (type.getAnnotations().findAnnotation(BuiltinFqNames.EXTENSION_FUNCTION_TYPE) != null) {
                val index = contextReceiverCount(type)
                return (type.getArguments().get(index) as TypeArgument).getType()
            }
            return null
        }

        // Skips the leading context receivers and, when receiverOffset is 1, one receiver
        // argument. It also drops the last argument, which is taken as the return type. With no
        // context receivers, an offset of 1 and arguments [Recv, A, B, R], the result is [A, B].
        // The result is a subList view backed by the type's argument list, and at least one
        // argument is needed, because the end index is size - 1.
        @JvmStatic
        fun getValueParameters(type: KotlinTypeRef): List<*> {
            isSuspendFunction(type)
            val arguments = type.getArguments()
            val count = contextReceiverCount(type)
            val receiverOffset =
                if (isSuspendFunction(type) && type.getAnnotations().findAnnotation(BuiltinFqNames.EXTENSION_FUNCTION_TYPE) != null) 1 else 0
            return arguments.subList(receiverOffset + count, arguments.size - 1)
        }

        // Swaps keys and values. associateBy keeps the last entry for a repeated key, so {a=1,
        // b=1} becomes {1=b}. The result follows the source map's iteration order.
        @JvmStatic
        fun invert(map: LinkedHashMap<*, *>): Map<*, *> {
            return map.entries.associateBy({ it.value }, { it.key })
        }

        // A JobSupportImpl gets the handler node directly through its internal registration. Any
        // other JobHandle goes through the public invokeOnCompletion, which receives the handler's
        // own getOnCancelling value, the onCancelling flag, and a reference to the handler's
        // invoke.
        @JvmStatic
        fun attachHandler(job: JobHandle, onCancelling: Boolean, handler: CompletionHandlerNode): DisposableRef {
            if (job is JobSupportImpl) {
                return job.invokeOnCompletionInternal(onCancelling, handler)
            }
            return job.invokeOnCompletion(handler.getOnCancelling(), onCancelling, handler::invoke)
        }

        // Returns true when the type's classifier is a built-in class whose fully qualified name
        // maps to PlainFunctionKind or SuspendFunctionKind. So plain built-in function types count
        // as well as suspend ones. A missing classifier, a non-class classifier or any other kind
        // gives false.
        @JvmStatic
        fun isSuspendFunction(type: KotlinTypeRef): Boolean {
            val classifier = type.getConstructor().getDeclarationDescriptor()
            if (classifier != null) {
                val kind: FunctionKind?
                if (classifier !is ClassDescrRef || !BuiltInsRef.isBuiltIn(classifier)) {
                    kind = null
                } else {
                    val fqName = DescriptorHelpers.getFqName(classifier)
                    kind = mapToBuiltinKey(fqName)
                }
                if (areEqual(kind, PlainFunctionKind.INSTANCE) || areEqual(kind, SuspendFunctionKind.INSTANCE)) {
                    return true
                }
            }
            return false
        }

        // True only when the property's visibility is a member of VisibilityGroups.VISIBLE.
        @JvmStatic
        fun isVisibleForReflection(property: ReflectProperty): Boolean =
            VisibilityGroups.VISIBLE.contains(property.getVisibility())

        // Returns true only when the built-in classifier's name maps to SuspendFunctionKind.
        // Non-built-in or unmapped classifiers leave kind null, which gives false.
        @JvmStatic
        fun isUnitReturnType(type: KotlinTypeRef): Boolean {
            val classifier = type.getConstructor().getDeclarationDescriptor()
            var kind: FunctionKind? = null
            if (classifier != null && classifier is ClassDescrRef && BuiltInsRef.isBuiltIn(classifier)) {
                val fqName = DescriptorHelpers.getFqName(classifier)
                kind = mapToBuiltinKey(fqName)
            }
            return areEqual(kind, SuspendFunctionKind.INSTANCE)
        }

        // Removes a single element by key: a matching key leaves the empty context, and any other
        // key returns the element unchanged.
        @JvmStatic
        fun filterContext(element: ContextElement, key: ContextKey): CoroutineCtx =
            if (areEqual(element.getKey(), key)) EmptyCoroutineCtx.INSTANCE else element

        // The theme checks run before the array is obtained, so a component on an unsuitable theme
        // is reported before any attribute is read. As with any obtainStyledAttributes result, the
        // caller owns the returned TypedArray and must recycle it.
        @JvmStatic
        fun obtainStyledAttributes(
            context: Context,
            set: AttributeSet?,
            attrs: IntArray,
            defStyleAttr: Int,
            defStyleRes: Int,
            vararg textAppearanceResIndices: Int
        ): TypedArray {
            checkCompatibleTheme(context, set, defStyleAttr, defStyleRes)
            checkTextAppearance(context, set, attrs, defStyleAttr, defStyleRes, *textAppearanceResIndices)
            return context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes)
        }

        // Same checks and attribute lookup as obtainStyledAttributes, but the array comes back
        // wrapped in a TintedTypedArray bound to the same context.
        @JvmStatic
        fun obtainTintedStyledAttributes(
            context: Context,
            set: AttributeSet?,
            attrs: IntArray,
            defStyleAttr: Int,
            defStyleRes: Int,
            vararg textAppearanceResIndices: Int
        ): TintedTypedArray {
            checkCompatibleTheme(context, set, defStyleAttr, defStyleRes)
            checkTextAppearance(context, set, attrs, defStyleAttr, defStyleRes, *textAppearanceResIndices)
            return TintedTypedArray(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes))
        }

        @JvmStatic
        fun primitiveDescriptor(name: String, kind: PrimitiveKindRef): PrimitiveDescriptor =
            PrimitiveDescriptor(name, PrimitiveKindWrapper(kind))

        // Adding an element to the empty context gives the element itself, without folding. Any
        // other context is folded, starting from the element, with ContextFoldOp(1) combining each
        // entry.
        @JvmStatic
        fun plusContext(element: ContextElement, context: CoroutineCtx): CoroutineCtx {
            if (context === EmptyCoroutineCtx.INSTANCE) {
                return element
            }
            return context.fold(element, ContextFoldOp(1)) as CoroutineCtx
        }

        // A new job with no parent, so nothing cancels it from above.
        @JvmStatic
        fun newEmptyJob(): CompletableJobImpl = CompletableJobImpl(null)

        // Appends the short name of StdClassIds.SUFFIX_CLASS_ID to the given identifier and places
        // the result in that class id's package. For example, name "Foo" and a base short name
        // "Bar" give "Foo" + "Bar" in the base's package.
        @JvmStatic
        fun suffixedClassId(name: SimpleName): ClassIdRef {
            val base = StdClassIds.SUFFIX_CLASS_ID
            val packageName = base.packageFqName
            val newName = SimpleName.identifier(name.getIdentifier() + base.getShortClassName().getIdentifier())
            return ClassIdRef(packageName, newName)
        }

        // Null-aware equality: null equals only null, and otherwise the first argument's equals
        // decides. All the key and kind comparisons in this object go through it.
        @JvmStatic
        fun areEqual(first: Any?, second: Any?): Boolean {
            if (first == null) {
                return second == null
            }
            return first.equals(second)
        }

        // DataInputStream reads a big-endian int count, then that many big-endian ints. Bytes
        // holding the count 3 followed by 1, 2 and 0 give VersionArray(1, 2, 0). A count of zero
        // or below gives an empty range and an empty array. A stream that ends early throws
        // EOFException, which is an IOException.
        @JvmStatic
        @Throws(IOException::class)
        fun readVersion(stream: InputStream): VersionArray {
            val input = DataInputStream(stream)
            val values = (1..input.readInt()).map { input.readInt() }
            val ints = values.toIntArray()
            return VersionArray(*Arrays.copyOf(ints, ints.size))
        }

        // Builds a FlowLiveData whose BlockRunner holds the collect block, the scope and the
        // completion callback. The scope runs on the main dispatcher's immediate variant and
        // contains a supervisor job, so the failure of one child does not cancel the others.
        @JvmStatic
        fun flowToLiveData(flow: FlowSource): FlowLiveData {
            val block = CollectBlock(16, null, flow)
            val liveData = FlowLiveData()
            val supervisor = SupervisorJobImpl(null)
            val mainDispatcher = MainDispatcherLoader.DISPATCHER.immediate
            val scope = CoroutineHelpers.scopeOf(plusContext(mainDispatcher, EmptyCoroutineCtx.INSTANCE).plus(supervisor))
            val onDone = DoneCallback(5, liveData)
            val runner = BlockRunner()
            runner.liveData = liveData
            runner.block = block
            runner.scope = scope
            runner.onDone = onDone
            liveData.runner = runner
            // A StateFlow already holds a value, so the LiveData is seeded with it at once. On the
            // main thread setValue makes the value visible before this method returns. Off the
            // main thread postValue queues it instead. Any other flow type starts with no value.
            if (flow is StateFlowRef) {
                if (MainThreadChecker.getInstance().isMainThread()) {
                    liveData.setValue(flow.getValue())
                    return liveData
                }
                liveData.postValue(flow.getValue())
            }
            return liveData
        }

        // Places the given short name in the StdClassIds.COLLECTIONS_PACKAGE package.
        @JvmStatic
        fun collectionsClassId(name: String): ClassIdRef {
            val packageName = StdClassIds.COLLECTIONS_PACKAGE
            val shortName = SimpleName.identifier(name)
            return ClassIdRef(packageName, shortName)
        }

        // Reduces the type to a simple type, using the lower bound for a flexible type. If that
        // type's constructor is a type parameter, the parameter is returned. For a function or
        // KFunction type it recurses into the first type argument, so Function1<T, Unit> yields T.
        // A star-projected first argument, or any other type, gives null.
        @JvmStatic
        fun findTypeParameter(type: KTypeMarker): TypeParamMarker? {
            var simple = TypeSystemOps.asSimpleType(type)
            if (simple == null) {
                val flexible = TypeSystemOps.asFlexibleType(type)
                if (flexible != null) {
                    simple = TypeSystemOps.lowerBound(flexible)
                    if (simple == null) {
                        simple = TypeSystemOps.asSimpleType(type)!!
                    }
                } else {
                    simple = TypeSystemOps.asSimpleType(type)!!
                }
            }
            val parameter = TypeSystemOps.getTypeParameterClassifier(TypeSystemOps.typeConstructor(simple))
            if (parameter == null) {
                val isFunction: Boolean
                if (type is KotlinTypeRef) {
                    isFunction = BuiltInsRef.isFunctionOrKFunctionType(type)
                } else {
                    // A marker that is not a KotlinTypeRef cannot be checked for function types.
                    // It is reported and treated as not a function.
                    Checks.fail("ClassicTypeSystemContext couldn't handle: $type, ${type::class}")
                    isFunction = false
                }
                if (isFunction) {
                    val argument = TypeSystemOps.getArguments(type).first() as TypeArgMarker
                    val argumentType: UnwrappedKType?
                    if (TypeSystemOps.isStarProjection(argument)) {
                        argumentType = null
                    } else {
                        if (argument !is TypeArgument) {
                            Checks.fail("ClassicTypeSystemContext couldn't handle: $argument, ${argument::class}")
                            return null
                        }
                        argumentType = argument.getType().unwrap()
                    }
                    if (argumentType != null) {
                        return findTypeParameter(argumentType)
                    }
                }
                return null
            }
            return parameter
        }

        // Finds the last stack frame whose class name equals className and keeps only the frames
        // after it. With frames [A, C, C, B, D] and className C, the last match is index 2, so [B,
        // D] remains. With no match, lastIndex goes from -1 to 0 and the whole trace is kept.
        @JvmStatic
        fun sanitizeStackTrace(exception: RuntimeException, className: String) {
            val stackTrace = exception.stackTrace
            val length = stackTrace.size
            var lastIndex = -1
            for (index in 0 until length) {
                if (className == stackTrace[index].className) {
                    lastIndex = index
                }
            }
            lastIndex++
            exception.stackTrace = Arrays.copyOfRange(stackTrace, lastIndex, length)
        }

        // Places the given short name in the StdClassIds.REFLECT_PACKAGE package.
        @JvmStatic
        fun reflectClassId(name: String): ClassIdRef {
            val packageName = StdClassIds.REFLECT_PACKAGE
            val shortName = SimpleName.identifier(name)
            return ClassIdRef(packageName, shortName)
        }

        // holder.first must be the round-rect background and holder.second the card; both casts
        // throw on anything else. The elevation is stored as the background's padding.
        @JvmStatic
        fun updateCardPadding(holder: CompositeHolder, elevation: Float) {
            val background = holder.first as RoundRectDrawableRef
            val card = holder.second as CardViewRef
            val useCompatPadding = card.useCompatPadding
            val preventCornerOverlap = card.preventCornerOverlap
            // The background is updated, re-measured and invalidated only when the padding or one
            // of the two inset flags differs. This avoids a redraw when nothing has changed.
            if (elevation != background.padding ||
                background.insetForPadding != useCompatPadding ||
                background.insetForRadius != preventCornerOverlap
            ) {
                background.padding = elevation
                background.insetForPadding = useCompatPadding
                background.insetForRadius = preventCornerOverlap
                background.updateBounds(null)
                background.invalidateSelf()
            }
            // Without compat padding, the shadow padding is cleared to zero on all four sides.
            if (!card.useCompatPadding) {
                holder.setShadowPadding(0, 0, 0, 0)
                return
            }
            val drawable = holder.first as RoundRectDrawableRef
            val padding = drawable.padding
            val radius = drawable.radius
            // Shadow padding is rounded up to whole pixels, so a computed 3.2 becomes 4. The left
            // and right sides share the horizontal value, and the top and bottom share the
            // vertical value.
            val horizontal = Math.ceil(
                ShadowCalc.calculateHorizontalPadding(padding, radius, card.preventCornerOverlap).toDouble()
            ).toInt()
            val vertical = Math.ceil(
                ShadowCalc.calculateVerticalPadding(padding, radius, card.preventCornerOverlap).toDouble()
            ).toInt()
            holder.setShadowPadding(horizontal, vertical, horizontal, vertical)
        }

        // Must run in the producer coroutine itself: the current Job is compared by identity with
        // the scope. In any other context it reports illegalState and returns without calling
        // onClose.
        @JvmStatic
        suspend fun awaitClose(scope: ProducerChannelScope, onClose: CloseAction) {
            if (coroutineContext[JobKeys.JOB] !== scope) {
                Failures.illegalState("awaitClose() can only be invoked from the producer context")
                return
            }
            // Suspends until the scope's close callback resumes the continuation. The finally
            // block runs onClose both after a normal close and when the waiting coroutine is
            // cancelled.
            try {
                suspendCancellableCoroutine<Unit> { continuation ->
                    scope.invokeOnClose { continuation.resume(Unit) }
                }
            } finally {
                onClose.invoke()
            }
        }

        // Uses the class's own type constructor and always builds a non-nullable type.
        @JvmStatic
        fun simpleTypeFor(
            attributes: TypeAttributesRef,
            classDescr: ClassDescrRef,
            arguments: List<TypeProjectionRef>
        ): SimpleKType {
            val constructor = classDescr.getTypeConstructor()
            return simpleType(attributes, constructor, arguments, false)
        }

        // Places the given short name in the StdClassIds.BASE_PACKAGE package.
        @JvmStatic
        fun baseClassId(name: String): ClassIdRef {
            val packageName = StdClassIds.BASE_PACKAGE
            val shortName = SimpleName.identifier(name)
            return ClassIdRef(packageName, shortName)
        }

        // Builds a simple type, choosing its member scope from the kind of classifier. The order
        // of the branches matters: type parameters, then classes, then type aliases, then
        // intersection constructors. Any other constructor throws IllegalStateException.
        @JvmStatic
        fun simpleType(
            attributes: TypeAttributesRef,
            constructor: TypeCtorRef,
            arguments: List<TypeProjectionRef>,
            nullable: Boolean
        ): SimpleKType {
            // Fast path: with no attributes, no arguments, no nullability and a known classifier,
            // the classifier's cached default type is returned instead of a new type.
            if (attributes.isEmpty() && arguments.isEmpty() && !nullable && constructor.getDeclarationDescriptor() != null) {
                val classifier = constructor.getDeclarationDescriptor()!!
                return classifier.getDefaultType()
            }
            val classifier = constructor.getDeclarationDescriptor()
            val scope: MemberScopeRef
            if (classifier is TypeParamDescr) {
                scope = classifier.getDefaultType().getMemberScope()
            } else if (classifier is ClassDescrRef) {
                val module = DescriptorHelpers.getModule(classifier)
                ModuleUtils.getTypeRefinerFor(module)
                val refiner = TypeRefinerRef.DEFAULT
                // Without arguments the unsubstituted scope is used. With arguments a substitution
                // from the constructor's parameters is applied. Both lookups fall back to the
                // overload without a refiner when the refined call gives null.
                if (arguments.isEmpty()) {
                    scope = classifier.getUnsubstitutedMemberScope(refiner) ?: classifier.getUnsubstitutedMemberScope()
                } else {
                    val substitution = TypeCtorSubstitution.COMPANION.create(constructor, arguments)
                    scope = classifier.getMemberScope(substitution, refiner) ?: classifier.getMemberScope(substitution)
                }
            } else if (classifier is TypeAliasRef) {
                // A type alias gets an error scope named after the alias.
                scope = ErrorScopes.createErrorScope(
                    ErrorScopeKind.SCOPE_FOR_ABBREVIATION_TYPE,
                    true,
                    classifier.getName().value
                )
            } else {
                if (constructor !is IntersectionCtorRef) {
                    throw IllegalStateException("Unsupported classifier: $classifier for constructor: $constructor")
                }
                scope = IntersectionScopes.create("member scope for intersection type", constructor.types)
            }
            return simpleTypeWithFactory(
                attributes,
                constructor,
                arguments,
                nullable,
                scope,
                RefinedTypeFactory(attributes, constructor, arguments, nullable)
            )
        }

        // For example, expected 2 and actual 1 throws "Class declares 2 type parameters, but 1
        // were provided."
        @JvmStatic
        fun checkTypeArgumentCount(expected: Int, actual: Int) {
            if (expected != actual) {
                throw IllegalArgumentException("Class declares $expected type parameters, but $actual were provided.")
            }
        }

        // Builds the type with a ready scope. It is wrapped in AttributedSimpleType only when
        // attributes are present, so attribute-free types stay plain SimpleTypeImplRef instances.
        @JvmStatic
        fun simpleTypeWithScope(
            scope: MemberScopeRef,
            attributes: TypeAttributesRef,
            constructor: TypeCtorRef,
            arguments: List<TypeProjectionRef>,
            nullable: Boolean
        ): SimpleKType {
            val type = SimpleTypeImplRef(
                constructor,
                arguments,
                nullable,
                scope,
                RefinedTypeFactory(scope, attributes, constructor, arguments, nullable)
            )
            if (attributes.isEmpty()) {
                return type
            }
            return AttributedSimpleType(type, attributes)
        }

        // Reads the enforcement flag at index 1 of THEME_ENFORCEMENT and recycles the array before
        // checking.
        @JvmStatic
        fun checkCompatibleTheme(context: Context, set: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
            val array = context.obtainStyledAttributes(set, StyleableRefs.THEME_ENFORCEMENT, defStyleAttr, defStyleRes)
            val enforceMaterialTheme = array.getBoolean(1, false)
            array.recycle()
            if (enforceMaterialTheme) {
                val value = TypedValue()
                // The Material check runs when isMaterialTheme does not resolve, or when it
                // resolves to a boolean false. The AppCompat check below runs whether or not
                // Material enforcement was asked for.
                if (!context.theme.resolveAttribute(R.attr.isMaterialTheme, value, true) ||
                    value.type == TypedValue.TYPE_INT_BOOLEAN && value.data == 0
                ) {
                    checkTheme(context, MATERIAL_CHECK_ATTRS, "Theme.MaterialComponents")
                }
            }
            checkTheme(context, APPCOMPAT_CHECK_ATTRS, "Theme.AppCompat")
        }

        // Same construction as simpleTypeWithScope, except that the caller supplies the refine
        // function instead of a RefinedTypeFactory built here.
        @JvmStatic
        fun simpleTypeWithFactory(
            attributes: TypeAttributesRef,
            constructor: TypeCtorRef,
            arguments: List<TypeProjectionRef>,
            nullable: Boolean,
            scope: MemberScopeRef,
            refine: RefineFunction
        ): SimpleKType {
            val type = SimpleTypeImplRef(constructor, arguments, nullable, scope, refine)
            if (attributes.isEmpty()) {
                return type
            }
            return AttributedSimpleType(type, attributes)
        }

        // Runs only when the flag at index 2 of THEME_ENFORCEMENT is set; otherwise the array is
        // recycled and the method returns.
        @JvmStatic
        fun checkTextAppearance(
            context: Context,
            set: AttributeSet?,
            attrs: IntArray,
            defStyleAttr: Int,
            defStyleRes: Int,
            vararg textAppearanceResIndices: Int
        ) {
            val array = context.obtainStyledAttributes(set, StyleableRefs.THEME_ENFORCEMENT, defStyleAttr, defStyleRes)
            var valid = false
            if (!array.getBoolean(2, false)) {
                array.recycle()
                return
            }
            run check@{
                // Given indices into attrs, each one must resolve to a resource id other than -1.
                // With indices [3, 5] and nothing at 5, the check fails. With no indices, only
                // index 0 of the enforcement array is checked. Both arrays are recycled on every
                // path before any failure is reported.
                if (textAppearanceResIndices.isNotEmpty()) {
                    val themed = context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes)
                    for (index in textAppearanceResIndices) {
                        if (themed.getResourceId(index, -1) == -1) {
                            themed.recycle()
                            return@check
                        }
                    }
                    themed.recycle()
                    valid = true
                } else if (array.getResourceId(0, -1) != -1) {
                    valid = true
                }
            }
            array.recycle()
            if (valid) {
                return
            }
            Failures.illegalArgument(
                "This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant)."
            )
        }

        // Replaces the innermost type-parameter position with the replacement. If the type is
        // itself a type parameter, the replacement is returned, made nullable when the original
        // was marked nullable. Otherwise the method recurses into the first type argument only. So
        // Array<T> with replacement Int becomes Array<Int>.
        @JvmStatic
        fun replaceTypeArgument(type: KTypeMarker, replacement: KTypeMarker): KTypeMarker {
            val context = ClassicTypeContext.INSTANCE
            var simple = TypeSystemOps.asSimpleType(type)
            if (simple == null) {
                val flexible = TypeSystemOps.asFlexibleType(type)
                if (flexible != null) {
                    simple = TypeSystemOps.lowerBound(flexible)
                    if (simple == null) {
                        simple = TypeSystemOps.asSimpleType(type)!!
                    }
                } else {
                    simple = TypeSystemOps.asSimpleType(type)!!
                }
            }
            if (TypeSystemOps.getTypeParameterClassifier(TypeSystemOps.typeConstructor(simple)) != null) {
                if (TypeSystemOps.isMarkedNullable(type)) {
                    return context.makeNullable(replacement)
                }
                return replacement
            }
            val argument = TypeSystemOps.getArguments(type).first() as TypeArgMarker
            val variance = TypeSystemOps.getVariance(argument)
            // Case 1 is an unsupported variance; otherwise the first argument is replaced in turn
            // and set back into the type with its variance.
            when (VarianceSwitchMap.BY_ORDINAL[variance.ordinal]) {
                1 -> {
                    context.unsupported()
                    throw NullPointerException()
                }
                else -> {
                    val argumentType = TypeSystemOps.getType(context, argument)!!
                    val replaced = replaceTypeArgument(argumentType, replacement)
                    if (replaced is KotlinTypeRef) {
                        // The rebuilt type has exactly one argument, the replaced one, carrying
                        // the original variance. Any further arguments of the original are not
                        // carried over.
                        return TypeSystemOps.replaceArguments(simple, listOf(TypeSystemOps.createTypeArgument(context, replaced, variance)))
                    }
                    throw IllegalArgumentException("ClassicTypeSystemContext couldn't handle: $context, ${context::class}")
                }
            }
        }

        // Each listed attribute must have a value in the current theme. At the first missing one
        // the array is recycled before the failure is reported, so the array is released even when
        // reporting throws.
        @JvmStatic
        fun checkTheme(context: Context, themeAttributes: IntArray, themeName: String) {
            val array = context.obtainStyledAttributes(themeAttributes)
            for (i in themeAttributes.indices) {
                if (!array.hasValue(i)) {
                    array.recycle()
                    Failures.illegalArgument("The style on this component requires your app theme to be $themeName (or a descendant).")
                    return
                }
            }
            array.recycle()
        }

        // For example, code 19 with message "x" throws SQLException("Error code: 19, message: x").
        @JvmStatic
        fun throwSqlError(code: Int, message: String) {
            val detailMessage = "Error code: " + code + ", message: " + message
            throw SQLException(detailMessage)
        }

        // Does nothing for a null closeable. Without a cause, an exception from close propagates.
        // With a cause, the close exception is attached to the cause as suppressed and not thrown
        // here, so the caller's later throw of the cause carries both.
        @JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                    return
                }
                try {
                    closeable.close()
                } catch (closeException: Throwable) {
                    LangExt.addSuppressed(cause, closeException)
                }
            }
        }

        // Builds the message "lateinit property adapter has not been initialized" for the name
        // "adapter". Frames up to and including the last CoreUtils frame are then trimmed, so the
        // trace starts at the code that read the property.
        @JvmStatic
        fun throwUninitializedProperty(propertyName: String) {
            val error = UninitializedPropertyError("lateinit property $propertyName has not been initialized")
            sanitizeStackTrace(error, CoreUtils::class.java.name)
            throw error
        }

        // Places the given short name in the StdClassIds.RANGES_PACKAGE package.
        @JvmStatic
        fun rangesClassId(name: String): ClassIdRef {
            val packageName = StdClassIds.RANGES_PACKAGE
            val shortName = SimpleName.identifier(name)
            return ClassIdRef(packageName, shortName)
        }

        // Prefixes "U" to the short class name and places the result in the base package, so a
        // class id named Int gives UInt.
        @JvmStatic
        fun unsignedClassId(classId: ClassIdRef): ClassIdRef {
            val packageName = StdClassIds.BASE_PACKAGE
            val shortName = SimpleName.identifier("U" + classId.getShortClassName().getIdentifier())
            return ClassIdRef(packageName, shortName)
        }

        // Compares instead of subtracting, so extreme values give the right sign:
        // compareInts(Int.MIN_VALUE, 1) is -1, where subtraction would wrap to a positive number.
        @JvmStatic
        fun compareInts(first: Int, second: Int): Int {
            if (first < second) {
                return -1
            }
            if (first == second) {
                return 0
            }
            return 1
        }

        // Long version of compareInts, with the same -1, 0 and 1 results and no subtraction.
        @JvmStatic
        fun compareLongs(first: Long, second: Long): Int {
            if (first < second) {
                return -1
            }
            if (first == second) {
                return 0
            }
            return 1
        }

        // Expands inline class types to their underlying type; visited guards against recursion.
        @JvmStatic
        fun expandUnderlyingType(type: KTypeMarker, visited: HashSet<Any?>): KTypeMarker? {
            val context = ClassicTypeContext.INSTANCE
            val constructor = context.typeConstructor(type)
            // The visited set is shared through the whole recursion. A type constructor reached a
            // second time gives null instead of looping.
            if (visited.add(constructor)) {
                val typeParameter = TypeSystemOps.getTypeParameterClassifier(constructor)
                if (typeParameter == null) {
                    // A non-inline class type is returned as it is.
                    if (TypeSystemOps.isInlineClass(constructor)) {
                        val parameters = TypeSystemOps.getParameters(context.typeConstructor(type)) as List<TypeParamMarker>
                        // Each type argument is paired with its declared parameter. A star or
                        // missing argument falls back to that parameter's upper bound, and the
                        // resulting map substitutes the arguments into the underlying type.
                        val argumentTypes = TypeSystemOps.getArguments(type).mapIndexed { index, argument ->
                            TypeSystemOps.getType(context, argument as TypeArgMarker)
                                ?: TypeSystemOps.getUpperBound(parameters[index])
                        }
                        val parameterConstructors = parameters.map { parameter ->
                            if (parameter is TypeParamDescr) {
                                parameter.getTypeConstructor()
                            } else {
                                Checks.fail("ClassicTypeSystemContext couldn't handle: $parameter, ${parameter::class}")
                                null
                            }
                        }
                        val projections = parameterConstructors.zip(argumentTypes).toMap()
                            .map { (key, value) -> (key as TypeCtorRef) to TypeProjectionRef(value as KotlinTypeRef) }
                            .toMap()
                        val substitutor = TypeSubstitutorRef(MapSubstitution(1, projections))
                        val underlyingType: SimpleKType?
                        if (type is KotlinTypeRef) {
                            val classDescr = type.getConstructor().getDeclarationDescriptor() as? ClassDescrRef
                            if (classDescr != null) {
                                val representation = classDescr.getValueClassRepresentation() as? InlineRepresentation
                                underlyingType = if (representation != null) representation.underlyingType as SimpleKType? else null
                            } else {
                                underlyingType = null
                            }
                        } else {
                            Checks.fail("ClassicTypeSystemContext couldn't handle: $type, ${type::class}")
                            underlyingType = null
                        }
                        val substituted: KTypeMarker?
                        if (underlyingType == null) {
                            substituted = null
                        } else {
                            // If the underlying type still contains a type parameter, for example
                            // the value type is itself T, that position is replaced by T's
                            // substituted upper bound. Otherwise plain substitution is used.
                            val underlyingParameter = findTypeParameter(underlyingType)
                            substituted = if (underlyingParameter == null) {
                                TypeSystemOps.safeSubstitute(substitutor, underlyingType)
                            } else {
                                replaceTypeArgument(
                                    underlyingType,
                                    TypeSystemOps.safeSubstitute(substitutor, TypeSystemOps.getUpperBound(underlyingParameter))
                                )
                            }
                        }
                        if (substituted == null) {
                            return null
                        }
                        // The underlying type is expanded again, so nested inline classes unwrap
                        // fully. For example, an inline class over String, used as Wrapper?, ends
                        // as String?.
                        val expanded = expandUnderlyingType(substituted, visited) ?: return null
                        if (!TypeSystemOps.isMarkedNullable(type)) {
                            return expanded
                        }
                        // The original's nullability is kept: the expansion is made nullable
                        // unless it is already marked nullable or is a definitely-nullable simple
                        // type.
                        if (!TypeSystemOps.isMarkedNullable(expanded) &&
                            (expanded !is SimpleTypeMarkerRef || !TypeSystemOps.isDefinitelyNullable(expanded))
                        ) {
                            return context.makeNullable(expanded)
                        }
                    }
                    return type
                }
                // A type parameter expands through its upper bound. The next checks decide whether
                // the result needs to be nullable because the parameter was nullable.
                val upperBound = TypeSystemOps.getUpperBound(typeParameter)
                val expanded = expandUnderlyingType(upperBound, visited)
                if (expanded != null) {
                    val boundNullable = TypeSystemOps.isInlineClass(context.typeConstructor(upperBound)) ||
                        (upperBound is SimpleTypeMarkerRef && TypeSystemOps.isDefinitelyNullable(upperBound))
                    if (expanded is SimpleTypeMarkerRef && TypeSystemOps.isDefinitelyNullable(expanded) &&
                        TypeSystemOps.isMarkedNullable(type) && boundNullable
                    ) {
                        return context.makeNullable(upperBound)
                    }
                    if (!TypeSystemOps.isMarkedNullable(expanded) && TypeSystemOps.isNullable(type)) {
                        return context.makeNullable(expanded)
                    }
                    return expanded
                }
            }
            return null
        }

        @JvmStatic
        fun buildJvmDescriptor(function: FunctionDescrRef, flags: Int): String {
            // Bit 1 of flags adds the return type and bit 2 adds the name, so flags 3 gives both.
            // A constructor is named <init> and always ends in V when a return type is asked for.
            val withReturnType = (flags and 1) != 0
            val withName = (flags and 2) != 0
            val builder = StringBuilder()
            if (withName) {
                val name = if (function is ConstructorDescrRef) {
                    "<init>"
                } else {
                    (function as NamedDescrRef).getName().asString()
                }
                builder.append(name)
            }
            builder.append("(")
            val receiver = function.getExtensionReceiverParameter()
            val factory = DescriptorTypeFactory.INSTANCE
            // An extension receiver is written as the first parameter, before the declared value
            // parameters.
            if (receiver != null) {
                builder.append(TypeMapping.mapType(receiver.getType(), MappingMode.DEFAULT, factory) as JvmTypeRef)
            }
            for (parameter in function.getValueParameters() as List<ValueParamRef>) {
                builder.append(TypeMapping.mapType(parameter.getType(), MappingMode.DEFAULT, factory) as JvmTypeRef)
            }
            builder.append(")")
            if (withReturnType) {
                if (function !is ConstructorDescrRef) {
                    val returnType = function.getReturnType()
                    // A Unit return becomes V only for non-nullable returns on functions that are
                    // not property accessors. Nullable Unit and accessor returns are mapped like
                    // any other type.
                    if (BuiltInsRef.isTypeOf(returnType, BuiltinFqNames.UNIT)) {
                        if (!TypeCheckUtils.isNullable(function.getReturnType()) && function !is PropertyAccessorDescrRef) {
                            builder.append("V")
                        } else {
                            builder.append(TypeMapping.mapType(function.getReturnType(), MappingMode.DEFAULT, factory) as JvmTypeRef)
                        }
                    } else {
                        builder.append(TypeMapping.mapType(function.getReturnType(), MappingMode.DEFAULT, factory) as JvmTypeRef)
                    }
                } else {
                    builder.append("V")
                }
            }
            return builder.toString()
        }

        // Only non-local callables declared in a class with a non-special name, and whose original
        // is a simple function, get a signature. Everything else gives null.
        @JvmStatic
        fun computeJvmSignature(callable: CallableDescrRef): String? {
            if (!DescriptorHelpers.isLocal(callable)) {
                val container = callable.getContainingDeclaration()
                val classDescr = container as? ClassDescrRef
                if (classDescr != null && !classDescr.getName().isSpecial) {
                    val function = callable.getOriginal() as? SimpleFunctionDescrRef
                    if (function != null) {
                        val descriptor = buildJvmDescriptor(function, 3)
                        val javaClassId = KotlinJavaClassMap.mapKotlinToJava(ModuleUtils.fqNameOf(classDescr).unsafe)
                        // The owner is the Java class's internal name when the Kotlin class maps
                        // to one, otherwise the computed internal name. For example, owner "a/B"
                        // and descriptor "foo()V" give "a/B.foo()V".
                        val owner = if (javaClassId != null) {
                            JvmClassNames.internalNameOf(javaClassId)
                        } else {
                            TypeMapping.computeInternalName(classDescr, ClassicTypeContext.MAPPING_CONFIG)
                        }
                        return StringBuilder(owner).append('.').append(descriptor).toString()
                    }
                }
            }
            return null
        }

        // Gives 0 when the CONTEXT_FUNCTION_TYPE_PARAMS annotation is absent. When it is present,
        // the COUNT argument must exist, because Map.getValue throws NoSuchElementException
        // otherwise. It must also hold an IntConstant, or the cast fails.
        @JvmStatic
        fun contextReceiverCount(type: KotlinTypeRef): Int {
            val annotation = type.getAnnotations().findAnnotation(BuiltinFqNames.CONTEXT_FUNCTION_TYPE_PARAMS)
                ?: return 0
            val constant = annotation.getArguments().getValue(BuiltinNames.COUNT) as ConstantVal
            return ((constant as IntConstant).value as Number).toInt()
        }

        // Builds a dynamic proxy that implements the annotation interface through its own class
        // loader. Every call goes to AnnotationProxyHandler, which gets the values, the listed
        // methods, and two LazyRef-wrapped helpers built from the values and the class.
        @JvmStatic
        fun createAnnotationProxy(annotationClass: Class<*>, values: Map<String, Any?>, methods: List<Method>): Any {
            val lazyFromValues = LazyRef(MapLambda(3, values))
            val lazyFromClass = LazyRef(ClassMapLambda(annotationClass, values, 2, false))
            return Proxy.newProxyInstance(
                annotationClass.classLoader,
                arrayOf(annotationClass),
                AnnotationProxyHandler(annotationClass, values, lazyFromClass, lazyFromValues, methods)
            )
        }

        @JvmStatic
        fun createAnnotation(annotationClass: Class<*>, values: Map<String, Any?>): Any {
            // Each key of values must name a declared method of the annotation class, or
            // getDeclaredMethod throws NoSuchMethodException. The methods list follows the map's
            // key order.
            val methods = values.keys.map { annotationClass.getDeclaredMethod(it) }
            return createAnnotationProxy(annotationClass, values, methods)
        }

        @JvmStatic
        fun createFunctionType(
            builtIns: BuiltInsRef,
            annotations: AnnotationsRef,
            receiverType: KotlinTypeRef?,
            contextReceiverTypes: List<KotlinTypeRef>,
            parameterTypes: ArrayList<KotlinTypeRef>,
            returnType: KotlinTypeRef,
            suspendFunction: Boolean
        ): SimpleKType {
            var typeAnnotations = annotations
            val empty = AnnotationsHolder.EMPTY
            val capacity = contextReceiverTypes.size + parameterTypes.size
            // The arguments are laid out as context receivers, then the optional receiver, then
            // the parameters, then the return type. The list is sized for exactly that count.
            val arguments = ArrayList<TypeProjectionRef>(capacity + (if (receiverType != null) 1 else 0) + 1)
            arguments.addAll(contextReceiverTypes.map { TypeProjectionRef(it) })
            val receiverProjection = if (receiverType != null) TypeProjectionRef(receiverType) else null
            if (receiverProjection != null) {
                arguments.add(receiverProjection)
            }
            for (parameterType in parameterTypes) {
                arguments.add(TypeProjectionRef(parameterType))
            }
            arguments.add(TypeProjectionRef(returnType))
            // The arity counts every argument except the return type. One context receiver, a
            // receiver and two parameters give arity 4, so Function4 (or the 4-arity suspend
            // function) with five type arguments.
            val arity = contextReceiverTypes.size + parameterTypes.size + (if (receiverType == null) 0 else 1)
            val classDescr = if (suspendFunction) {
                builtIns.getSuspendFunction(arity)
            } else {
                builtIns.getBuiltInClassByName("Function$arity")
            }
            // A receiver marks the type with EXTENSION_FUNCTION_TYPE, unless the given annotations
            // already carry it. getExtensionReceiverType and getValueParameters rely on that
            // marker to find the receiver.
            if (receiverType != null) {
                val extensionName = BuiltinFqNames.EXTENSION_FUNCTION_TYPE
                if (!typeAnnotations.hasAnnotation(extensionName)) {
                    val combined = typeAnnotations + BuiltInAnnotationDesc(builtIns, extensionName, EmptyMapHolder.INSTANCE)
                    typeAnnotations = if (combined.isEmpty()) empty else AnnotationsImpl(0, combined)
                }
            }
            // Context receivers are recorded as an annotation carrying their count, which is what
            // contextReceiverCount later reads back to skip them.
            if (!contextReceiverTypes.isEmpty()) {
                val count = contextReceiverTypes.size
                val contextName = BuiltinFqNames.CONTEXT_FUNCTION_TYPE_PARAMS
                if (!typeAnnotations.hasAnnotation(contextName)) {
                    val values = Collections.singletonMap(BuiltinNames.COUNT, IntConstant(count))
                    val combined = typeAnnotations + BuiltInAnnotationDesc(builtIns, contextName, values)
                    typeAnnotations = if (!combined.isEmpty()) AnnotationsImpl(0, combined) else empty
                }
            }
            return simpleTypeFor(AttributesTranslator.toAttributes(typeAnnotations), classDescr, arguments)
        }

        // Creates a type with no owner classifier.
        @JvmStatic
        fun createType(
            classifier: KClassifierRef,
            arguments: List<KTypeProjectionRef>,
            nullable: Boolean,
            annotations: List<*>
        ): KTypeBase? = createTypeFor(classifier, arguments, nullable, annotations, null)

        // Bit 1 of mask replaces the arguments with the empty list and ignores the given list.
        // Without that bit, the arguments must be non-null or the !! throws. The result is never
        // nullable and has no annotations.
        @JvmStatic
        fun createTypeWithDefaults(classifier: KClassifierRef, arguments: ArrayList<KTypeProjectionRef>?, mask: Int): KTypeBase? {
            val empty = EmptyListHolder.INSTANCE
            return createType(classifier, if ((mask and 1) != 0) empty else arguments!!, false, empty)
        }

        @JvmStatic
        fun createTypeFor(
            classifier: KClassifierRef,
            arguments: List<KTypeProjectionRef>,
            nullable: Boolean,
            annotations: List<*>,
            owner: LightClassifier?
        ): KTypeBase? {
            // With full reflection the type is built from a class or type-parameter descriptor.
            // Otherwise a LightKType is built directly from the classifier.
            if (ReflectFlags.fullReflection) {
                val descriptor: ClassifierRef
                if (classifier is ReflectClassRef) {
                    descriptor = classifier.getDescriptor()
                } else {
                    if (classifier !is ReflectTypeParamRef) {
                        throw UnsupportedClassifierError(
                            "Cannot create type for an unsupported classifier: $classifier (${classifier.javaClass})"
                        )
                    }
                    val typeParameterDescriptor = classifier.descriptor
                    if (typeParameterDescriptor == null) {
                        Failures.illegalStateFor(classifier, "Descriptor-less type parameter: ")
                        return null
                    }
                    descriptor = typeParameterDescriptor
                }
                // The number of arguments must equal the number of declared type parameters.
                // Otherwise IllegalArgumentException is thrown before any projection is built.
                checkTypeArgumentCount(descriptor.getTypeConstructor().getParameters().size, arguments.size)
                val constructor = descriptor.getTypeConstructor()
                val parameters = constructor.getParameters()
                val attributes = TypeAttributesRef.EMPTY
                val projections = arguments.mapIndexed { index, projection ->
                    val type = (projection.type as KTypeImplRef?)?.type
                    val variance = projection.variance
                    // A null variance is a star projection and uses the declared parameter at the
                    // same index. Mapped values 1, 2 and 3 select invariant, in and out
                    // projections, each of which needs a non-null type.
                    val ordinal = if (variance == null) -1 else KVarianceSwitchMap.BY_ORDINAL[variance.ordinal]
                    when (ordinal) {
                        -1 -> TypeProjectionRef(parameters[index] as TypeParamDescr)
                        1 -> TypeProjectionRef(type!!, VarianceKind.INVARIANT)
                        2 -> TypeProjectionRef(type!!, VarianceKind.IN_VARIANCE)
                        3 -> TypeProjectionRef(type!!, VarianceKind.OUT_VARIANCE)
                        else -> {
                            Failures.unreachable()
                            return null
                        }
                    }
                }
                val simple = simpleType(attributes, constructor, projections, nullable)
                return KTypeImplRef(simple, null, false)
            }
            // Only a LightClassifier supplies type parameters. Any other classifier is treated as
            // having none, so it must be given zero arguments.
            val light = classifier as? LightClassifier
            var typeParameters: List<*>? = null
            if (light != null) {
                typeParameters = LangExt.typeParameters(light)
            }
            checkTypeArgumentCount((typeParameters ?: EmptyListHolder.INSTANCE).size, arguments.size)
            return LightKType(classifier, arguments, nullable, annotations, null, false, false, false, owner, null)
        }
    }
}
