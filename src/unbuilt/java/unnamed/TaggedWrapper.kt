/*
 * Implements many unrelated callback and helper interfaces in one class. The kind field picks the
 * role, and delegate holds the object that role works on: menu, hover, inset and adapter
 * callbacks, a ContentInfo builder and wrapper, a declaration-rendering visitor, an HTTP callback
 * that settles a future, a lock, a class-data finder and a protobuf field writer. Constructors set
 * kind and delegate, and every method then casts delegate to its role's type. So each instance
 * must be used only through the methods of the role it was built for. Only onApplyWindowInsets and
 * toString branch on kind themselves; all other methods rely on the caller holding the right
 * instance.
 */
package unnamed

// Library roles of src/main/java/unnamed/TaggedWrapper.kt (see README), whose app members, the
// plug-in repository queries, are built there.

import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.github.drabetra.unchained.repository.model.JsonPlugin
import com.github.drabetra.unchained.repository.model.JsonPluginRepository
import com.github.drabetra.unchained.repository.model.JsonPluginVersion
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock

/**
 * One class plays many roles, and kind decides which. Each override casts delegate to the type
 * that its role expects, so calling a method that belongs to another kind throws
 * ClassCastException.
 */
public open class TaggedWrapper : MenuPresenterCallback, MenuBuilderCallback, ScrollStateListener, ItemRangeCallback,
    ContentInfoBuilder, MenuItemHoverListener, ContentInfoSource, DescriptorVisitor, HttpResponseCallback,
    InsetsListener, ClassDataFinder, SimpleLock, FieldWriter {

    /**
     * DEFAULT_FACTORY is the fallback that constructor(kind) uses when the descriptor-based
     * factory cannot be loaded. One shared instance serves every wrapper.
     */
    companion object {
        @JvmField
        val DEFAULT_FACTORY: BasicMessageInfoFactory = BasicMessageInfoFactory(1)
    }

    // Selects which role this instance plays and what the delegate holds
    @JvmField
    val kind: Int

    /**
     * delegate is a var, so it can be replaced after construction, while kind stays fixed. Methods
     * read delegate on every call, so any replacement must still match the type that the kind's
     * role casts to.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * This is kind 15. A null output is reported before the throw. The back-link through
     * output.wrapper lets the encoder reach this instance when it writes nested groups and
     * messages.
     */
    constructor(output: OutputEncoder?) : super() {
        this.kind = 15
        if (output == null) {
            NullChecks.reportNull("output")
            throw NullPointerException()
        }
        this.delegate = output
        // writeGroup and writeMessage pass this wrapper to schema.writeTo as the writer for nested
        // bodies, and those bodies reach the same encoder through delegate.
        output.wrapper = this
    }

    /**
     * Both values are stored as given, with no check that delegate suits kind. A mismatch shows up
     * only at the first method that casts delegate.
     */
    constructor(kind: Int, delegate: Any?) : super() {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Kinds 1, 8, 9, 10, 17, 21, 23 and 28 build their own delegate. Kind 11 leaves delegate null.
     * Every other kind gets the composite message-info factory.
     */
    constructor(kind: Int) : super() {
        this.kind = kind
        when (kind) {
            1 -> {
                // The node provider is handed this wrapper. Its createNodeInfo, findFocus and
                // performAction return null, null and false.
                this.delegate = NodeProviderWrapper(this)
            }
            8 -> {
                // Kinds 8, 9 and 10 start from false, 0 and null. Later reads see these values
                // until something else stores into the atomic.
                this.delegate = AtomicBoolean(false)
            }
            9 -> {
                this.delegate = AtomicInteger(0)
            }
            10 -> {
                this.delegate = AtomicReference<Any?>(null)
            }
            11 -> {
            }
            17 -> {
                delegate = TaskPool(DnsSystem.INSTANCE)
            }
            21 -> {
                delegate = HashSet<Any?>()
            }
            23 -> {
                // Asynchronous handler on the main looper; before API 28 the hidden constructor is used
                val mainLooper = Looper.getMainLooper()
                val handler: Handler
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    handler = HandlerApi28.createAsync(mainLooper)
                } else {
                    // Before API 28 the asynchronous Handler can only be built through the hidden
                    // three-argument constructor. If that constructor is missing or blocked, a
                    // plain synchronous Handler is used instead, so messages are no longer async.
                    handler = try {
                        Handler::class.java
                            .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)
                            .newInstance(mainLooper, null, true)
                    } catch (e: IllegalAccessException) {
                        // Each of these three reflective failures logs the same warning and falls
                        // back to a synchronous Handler on the main looper.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InstantiationException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: NoSuchMethodException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InvocationTargetException) {
                        // An exception thrown inside the constructor is rethrown unwrapped when it
                        // is a RuntimeException or an Error. Only checked causes are wrapped.
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                }
                delegate = handler
            }
            28 -> {
                delegate = DnsConfig(
                    DnsSystem.INSTANCE,
                    DurationsKt.toDuration(10, DurationUnit.SECONDS),
                    DurationsKt.toDuration(300, DurationUnit.SECONDS),
                    DurationsKt.toDuration(10, DurationUnit.SECONDS),
                    DurationsKt.toDuration(2, DurationUnit.SECONDS)
                )
            }
            else -> {
                var factory: MessageInfoFactory
                // The descriptor-based factory is loaded by name so the protobuf classes are not
                // required. Any exception, including the class being absent, falls back to
                // DEFAULT_FACTORY.
                try {
                    factory = Class.forName("com.google.protobuf.DescriptorMessageInfoFactory")
                        .getDeclaredMethod("getInstance")
                        .invoke(null) as MessageInfoFactory
                } catch (e: Exception) {
                    factory = DEFAULT_FACTORY
                }
                val composite = CompositeFactory()
                // GENERATED comes before the loaded factory, so it is consulted first.
                composite.factories = arrayOf<MessageInfoFactory>(BasicMessageInfoFactory.GENERATED, factory)
                delegate = composite
            }
        }
    }

    constructor(delegate: ContentInfo) : super() {
        // Kind 19 wraps an already built ContentInfo. getClip, getSource, getFlags, getWrapped and
        // toString all read this delegate.
        this.kind = 19
        this.delegate = delegate
    }

    /**
     * This is kind 18. setLinkUri, setFlags, setExtras and build all cast delegate to
     * ContentInfo.Builder.
     */
    constructor(clip: ClipData, source: Int) : super() {
        this.kind = 18
        // The builder is created once here from clip and source. setLinkUri, setFlags and
        // setExtras then adjust it, and build() turns it into a separate kind 19 wrapper.
        this.delegate = ContentInfoApi31.createBuilder(clip, source)
    }

    /**
     * Forwards to the builder held since construction. Like setFlags and setExtras, it only
     * changes what the next build() produces.
     */
    override fun setLinkUri(uri: Uri?) {
        ContentInfoApi31.setLinkUri(this.delegate as ContentInfo.Builder, uri)
    }

    /**
     * onChanged, onInserted, onRemoved and onMoved pass their positions to the delegate's adapter
     * unchanged. So the caller's positions must already match the adapter's current data.
     */
    override fun onChanged(position: Int, count: Int, payload: Any?) {
        (this.delegate as AdapterCallbackTarget).adapter.notifyItemRangeChanged(position, count, payload)
    }

    /**
     * As in every visitor method here, data must be the StringBuilder being rendered into. The
     * method returns Unit, so all output goes through data.
     */
    override fun visitPropertySetterDescriptor(setter: SetterDeclaration, data: Any?): Any? {
        renderAccessor(setter, data as StringBuilder, "setter")
        return Unit
    }

    /**
     * Scroll progress is ignored here, just as onSelected and onStateChanged do nothing.
     */
    override fun onScrolled(position: Int, offset: Float) {
    }

    /**
     * Builds the constructor text in a fixed order: annotations, visibility, member kind, keyword,
     * optional class name and type parameters, value parameters, optional delegation to the
     * primary constructor, then the where clause.
     */
    override fun visitConstructorDescriptor(constructor: ConstructorDeclaration, data: Any?): Any? {
        val isPrimary = constructor.isPrimary
        val stringBuilder = data as StringBuilder
        val renderer = this.delegate as DeclarationRenderer
        renderer.renderAnnotations(stringBuilder, constructor, null)
        val options = renderer.options
        // Visibility is skipped only when default visibility is not forced and the class is
        // sealed. Otherwise the result of renderVisibility decides whether a keyword must follow.
        val visibilityRendered =
            if ((options.renderDefaultVisibility.value as Boolean) || constructor.constructedClass().modality() != ModalityKind.SEALED) {
                renderer.renderVisibility(constructor.visibility(), stringBuilder)
            } else {
                false
            }
        renderer.renderMemberKind(constructor, stringBuilder)
        // The keyword is required whenever visibility was printed or the constructor is secondary.
        // Without it, a modifier or parameter list would appear with nothing to attach to.
        val keywordRendered = (options.renderConstructorKeyword.value as Boolean) || !isPrimary || visibilityRendered
        if (keywordRendered) {
            stringBuilder.append(renderer.renderKeyword("constructor"))
        }
        val owner = constructor.owningClass()
        // This mode prints the owning class name and type parameters so that the constructor reads
        // like a class header. The space is added only when a keyword was printed before it.
        if (options.secondaryConstructorsAsPrimary.value as Boolean) {
            if (keywordRendered) {
                stringBuilder.append(" ")
            }
            renderer.renderName(owner, stringBuilder, true)
            renderer.renderTypeParameters(stringBuilder, constructor.getTypeParameters(), false)
        }
        renderer.renderValueParameters(stringBuilder, constructor.valueParameters(), constructor.hasSynthesizedParameterNames())
        if ((options.renderConstructorDelegation.value as Boolean) && !isPrimary) {
            val primary = owner.primaryConstructor()
            if (primary != null) {
                val arguments = ArrayList<Any?>()
                for (parameter in primary.valueParameters() as Iterable<*>) {
                    val value = parameter as ValueParameterDeclaration
                    // Only parameters without a default value and without vararg become delegation
                    // arguments. If none remain, the whole ": this(...)" suffix is left out.
                    if (!value.declaresDefaultValue() && value.varargElementType == null) {
                        arguments.add(parameter)
                    }
                }
                if (!arguments.isEmpty()) {
                    stringBuilder.append(" : ")
                    stringBuilder.append(renderer.renderKeyword("this"))
                    // Example: with a primary constructor (a: Int, b: Int = 0, vararg c: Int),
                    // only a is kept, so the delegation lists one argument.
                    stringBuilder.append(IterableJoins.joinToString(arguments, ", ", "(", ")", Transforms.ARGUMENT, 24))
                }
            }
        }
        // The where clause is printed only in this mode and always comes last, after the
        // parameters and any delegation.
        if (options.secondaryConstructorsAsPrimary.value as Boolean) {
            renderer.renderWhereSuffix(stringBuilder, constructor.getTypeParameters())
        }
        return Unit
    }

    override fun visitPackageViewDescriptor(packageView: PackageViewDeclaration, data: Any?): Any? {
        val stringBuilder = data as StringBuilder
        val renderer = this.delegate as DeclarationRenderer
        val fqName = packageView.fqName
        stringBuilder.append(renderer.renderKeyword("package"))
        val text = renderer.escape(NameRendering.renderSegments(UnsafeQualifiedName.pathSegments(fqName.unsafe)))
        // An empty rendered name means the root package, so no trailing space is appended.
        if (text.length > 0) {
            stringBuilder.append(" ")
            stringBuilder.append(text)
        }
        // Debug mode also names the module that the package view belongs to, after " in context of
        // ".
        if (renderer.options.isDebugMode()) {
            stringBuilder.append(" in context of ")
            renderer.renderName(packageView.module, stringBuilder, false)
        }
        return Unit
    }

    override fun setFlags(flags: Int) {
        ContentInfoApi31.setFlags(this.delegate as ContentInfo.Builder, flags)
    }

    /**
     * createNodeInfo, findFocus and performAction answer as if there are no virtual views: no
     * node, no focused node and no action handled.
     */
    fun createNodeInfo(virtualViewId: Int): NodeInfoModel? {
        return null
    }

    fun findFocus(focus: Int): NodeInfoModel? {
        return null
    }

    fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    override fun findClassData(classId: ClassIdentifier): ClassDataRecord? {
        val provider = this.delegate as FragmentProvider
        val fragments = ArrayList<PackageFragmentModel>()
        // Only fragments of the requested package are collected. The first deserialized fragment
        // that has the data wins, and all other fragment types are ignored.
        provider.collectFragments(classId.packageName, fragments)
        for (fragment in fragments) {
            if (fragment is DeserializedFragment) {
                val found = fragment.classDataFinder.findClassData(classId)
                if (found != null) {
                    return found
                }
            }
        }
        // Reached when no deserialized fragment knows the class, which includes a package that
        // yields no fragments at all.
        return null
    }

    /**
     * Shared by visitFunctionDescriptor and by accessor policy ordinal 1, so getters and setters
     * can be printed through this same path. startFromDeclarationKeyword skips only the modifiers;
     * startFromName skips everything before the name.
     */
    fun renderFunction(function: FunctionDeclaration, stringBuilder: StringBuilder) {
        val renderer = this.delegate as DeclarationRenderer
        val options = renderer.options
        // When startFromName is set, everything before the name is skipped, including the "fun"
        // keyword, type parameters and receiver.
        if (!renderer.startFromName()) {
            if (!(options.startFromDeclarationKeyword.value as Boolean)) {
                renderer.renderContextReceivers(stringBuilder, function.contextReceiverParameters())
                renderer.renderAnnotations(stringBuilder, function, null)
                renderer.renderVisibility(function.visibility(), stringBuilder)
                renderer.renderModalityForCallable(function, stringBuilder)
                if (options.renderFunctionModifiers.value as Boolean) {
                    renderer.renderMemberModifiers(function, stringBuilder)
                }
                renderer.renderOverride(function, stringBuilder)
                if (options.renderFunctionModifiers.value as Boolean) {
                    // The modifier is shown unless an overridden function already declares it
                    val isOperator = function.isOperator() &&
                        ((function.overriddenFunctions() as Collection<*>).none { (it as FunctionDeclaration).isOperator() } ||
                            (options.alwaysRenderModifiers.value as Boolean))
                    // Example: an operator function that overrides another operator function gets
                    // no operator modifier unless alwaysRenderModifiers is set. infix follows the
                    // same rule.
                    val isInfix = function.isInfix() &&
                        ((function.overriddenFunctions() as Collection<*>).none { (it as FunctionDeclaration).isInfix() } ||
                            (options.alwaysRenderModifiers.value as Boolean))
                    renderer.renderModifier("tailrec", stringBuilder, function.isTailrec())
                    renderer.renderModifier("suspend", stringBuilder, function.isSuspend())
                    renderer.renderModifier("inline", stringBuilder, function.isInline())
                    renderer.renderModifier("infix", stringBuilder, isInfix)
                    renderer.renderModifier("operator", stringBuilder, isOperator)
                } else {
                    // suspend is still shown when function modifiers are turned off, because it
                    // changes how the function can be called.
                    renderer.renderModifier("suspend", stringBuilder, function.isSuspend())
                }
                renderer.renderMemberKind(function, stringBuilder)
                // Verbose mode appends inline comment markers for the two hidden-function flags,
                // so they show up in the rendered text.
                if (renderer.verbose()) {
                    if (function.isHiddenToOvercomeSignatureClash()) {
                        stringBuilder.append("/*isHiddenToOvercomeSignatureClash*/ ")
                    }
                    if (function.isHiddenForResolutionEverywhereBesideSupercalls()) {
                        stringBuilder.append("/*isHiddenForResolutionEverywhereBesideSupercalls*/ ")
                    }
                }
            }
            // The fun keyword, type parameters and receiver are printed even when
            // startFromDeclarationKeyword has skipped the modifiers above.
            stringBuilder.append(renderer.renderKeyword("fun"))
            stringBuilder.append(" ")
            renderer.renderTypeParameters(stringBuilder, function.getTypeParameters(), true)
            renderer.renderReceiver(function, stringBuilder)
        }
        // From the name onward, the output is the same whatever startFromName and
        // startFromDeclarationKeyword are set to.
        renderer.renderName(function, stringBuilder, true)
        renderer.renderValueParameters(stringBuilder, function.valueParameters(), function.hasSynthesizedParameterNames())
        renderer.renderReceiverAfterName(function, stringBuilder)
        val returnType = function.returnType()
        if (!(options.withoutReturnType.value as Boolean)) {
            // A Unit return type is omitted unless unitReturnType is set. A missing return type
            // prints "[NULL]" instead of being dropped.
            if ((options.unitReturnType.value as Boolean) || returnType == null ||
                !TypeChecks.isBuiltinType(returnType, BuiltinNames.UNIT)
            ) {
                stringBuilder.append(": ")
                stringBuilder.append(if (returnType == null) "[NULL]" else renderer.renderType(returnType))
            }
        }
        // The where clause comes after the return type, so constraints on type parameters end the
        // signature.
        renderer.renderWhereSuffix(stringBuilder, function.getTypeParameters())
    }

    fun renderAccessor(accessor: AccessorDeclaration, stringBuilder: StringBuilder, accessorKind: String) {
        val renderer = this.delegate as DeclarationRenderer
        // Policy ordinal 0 prints modifiers, then "getter for" or "setter for" followed by the
        // property. Ordinal 1 renders the accessor as a function. Ordinal 2 prints nothing. Adding
        // a policy requires a new branch, or the call throws.
        when ((renderer.options.accessorRenderingPolicy.value as AccessorRenderingPolicy).ordinal) {
            0 -> {
                renderer.renderMemberModifiers(accessor, stringBuilder)
                stringBuilder.append(accessorKind + " for ")
                renderer.renderProperty(accessor.correspondingProperty, stringBuilder)
            }
            1 -> {
                renderFunction(accessor, stringBuilder)
            }
            2 -> {
            }
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * Group encoding writes no length. The body sits between a start tag and an end tag with the
     * same field number, and readers find the end by that closing tag.
     */
    fun writeGroup(fieldNumber: Int, value: Any?, schema: WireSchema) {
        val message = value as BaseMessage
        // The schema writes the group body back through this wrapper, so the body lands between
        // the two tags.
        val output = this.delegate as OutputEncoder
        // Wire type 3 opens the group, 4 closes it
        output.writeTag(fieldNumber, 3)
        schema.writeTo(message, this)
        output.writeTag(fieldNumber, 4)
    }

    /**
     * Unlike writeGroup, no end tag follows; the size written first is the only thing that bounds
     * the message.
     */
    fun writeMessage(fieldNumber: Int, value: Any?, schema: WireSchema) {
        val message = value as BaseMessage
        val output = this.delegate as OutputEncoder
        // Length-delimited: the size precedes the message body
        output.writeTag(fieldNumber, 2)
        // The size must match exactly what the schema writes next, or readers will misplace the
        // following fields.
        output.writeVarint32(message.getSerializedSize(schema))
        schema.writeTo(message, this)
    }

    fun writeMessageSetItem(fieldNumber: Int, value: Any?) {
        val output = this.delegate as OutputEncoder
        // Raw byte blocks are written unparsed. Anything else must be a LiteMessage.
        if (value is ByteBlock) {
            output.writeRawMessageSetExtension(fieldNumber, value)
            return
        }
        output.writeMessageSetExtension(fieldNumber, value as LiteMessage)
    }

    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        // Closing a submenu also closes its root menu, and this happens before the callback is
        // notified.
        if (menu is SubMenuModel) {
            menu.parentMenu.rootMenu().close(false)
        }
        // Without a callback, closing a submenu still closes its root menu; only the notification
        // is skipped.
        val callback = (this.delegate as MenuPresenterModel).callback
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing)
        }
    }

    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        val presenter = this.delegate as MenuPresenterModel
        // The presenter's own menu is not treated as a submenu: nothing is recorded and false is
        // returned. For a real submenu, its item id is stored even when there is no callback.
        if (menu !== presenter.menu) {
            presenter.openSubMenuId = (menu as SubMenuModel).item.itemId
            val callback = presenter.callback
            if (callback != null) {
                return callback.onOpenSubMenu(menu)
            }
        }
        return false
    }

    /**
     * Renders in the order annotations, declared visibility, modifiers, keyword, name, type
     * parameters, captured type parameters, then " = " and the underlying type.
     */
    override fun visitTypeAliasDescriptor(typeAlias: TypeAliasDeclaration, data: Any?): Any? {
        val stringBuilder = data as StringBuilder
        val renderer = this.delegate as DeclarationRenderer
        renderer.renderAnnotations(stringBuilder, typeAlias, null)
        renderer.renderVisibility(typeAlias.declaredVisibility, stringBuilder)
        renderer.renderMemberModifiers(typeAlias, stringBuilder)
        stringBuilder.append(renderer.renderKeyword("typealias"))
        stringBuilder.append(" ")
        renderer.renderName(typeAlias, stringBuilder, true)
        renderer.renderTypeParameters(stringBuilder, typeAlias.declaredTypeParameters(), false)
        renderer.renderCapturedTypeParameters(typeAlias, stringBuilder)
        stringBuilder.append(" = ")
            .append(renderer.renderType(typeAlias.underlyingType()))
        return Unit
    }

    /**
     * Builds the platform ContentInfo from the held builder and wraps it in a new kind 19 wrapper.
     * The builder instance (kind 18) and the result are separate objects, so the builder can still
     * be changed and built again.
     */
    override fun build(): ContentInfoWrapper {
        return ContentInfoWrapper(
            TaggedWrapper(
                (this.delegate as ContentInfo.Builder).build()
            )
        )
    }

    override fun getClip(): ClipData {
        return (this.delegate as ContentInfo).clip
    }

    override fun getSource(): Int {
        return (this.delegate as ContentInfo).source
    }

    override fun onInserted(position: Int, count: Int) {
        (this.delegate as AdapterCallbackTarget).adapter.notifyItemRangeInserted(position, count)
    }

    /**
     * A module renders as its name alone, with no keyword before it.
     */
    override fun visitModuleDeclaration(module: ModuleDeclaration, data: Any?): Any? {
        val stringBuilder = data as StringBuilder
        (this.delegate as DeclarationRenderer)
            .renderName(module, stringBuilder, true)
        return Unit
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        (this.delegate as AdapterCallbackTarget).adapter.notifyItemMoved(fromPosition, toPosition)
    }

    override fun onSelected(position: Int) {
    }

    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        val listener = (this.delegate as ActionMenuView).mOnMenuItemClickListener
        if (listener != null) {
            val toolbar: Toolbar = (listener as ToolbarMenuListener).toolbar
            // Menu providers get the first chance at the item, and the first one that handles it
            // stops the search. The iterator walks a copy-on-write snapshot, so providers added or
            // removed meanwhile do not disturb the loop.
            val iterator = (toolbar.mMenuHostHelper.mMenuProviders as CopyOnWriteArrayList<*>).iterator()
            var handled = false
            while (true) {
                if (!iterator.hasNext()) {
                    val clickListener = toolbar.mOnMenuItemClickListener
                    // The toolbar's own click listener is asked only when no menu provider handled
                    // the item. It passes feature id 0 and the item to the action bar's window
                    // callback.
                    handled = if (clickListener != null) {
                        (clickListener as ToolbarActionBarListener).actionBar.windowCallback.onMenuItemSelected(0, item)
                    } else {
                        false
                    }
                    break
                }
                if ((iterator.next() as MenuProviderModel).handleMenuItem(item)) {
                    handled = true
                    break
                }
            }
            return handled
        }
        // When the menu view has no click listener, the item is reported as unhandled and the menu
        // providers are never asked.
        return false
    }

    override fun onItemHoverExit(menu: MenuModel, item: MenuItem) {
        val popup = this.delegate as CascadingPopup
        // Only callbacks posted with this menu as their token are cancelled, which matches the
        // token used when hovering starts.
        popup.subMenuHoverHandler.removeCallbacksAndMessages(menu)
    }

    override fun visitPropertyGetterDescriptor(getter: GetterDeclaration, data: Any?): Any? {
        renderAccessor(getter, data as StringBuilder, "getter")
        return Unit
    }

    /**
     * An I/O failure of the call fails the future directly, without reading anything.
     */
    override fun onFailure(call: HttpCall, e: IOException) {
        (this.delegate as ResponseFuture).fail(e)
    }

    /**
     * A response that cannot be read fails the future instead of completing it, so each response
     * either completes or fails the future, never both.
     */
    override fun onResponse(call: HttpCall, response: HttpResponse) {
        val callback = this.delegate as ResponseFuture
        val parsed = try {
            ResponseReader.read(response)
        } catch (e: IOException) {
            callback.fail(e)
            return
        }
        callback.complete(parsed)
    }

    /**
     * Delegates to the ReentrantLock. As that class requires, each lock must be matched by an
     * unlock on the same thread.
     */
    override fun lock() {
        (this.delegate as ReentrantLock)
            .lock()
    }

    override fun visitValueParameterDescriptor(parameter: ValueParameterDeclaration, data: Any?): Any? {
        val stringBuilder = data as StringBuilder
        (this.delegate as DeclarationRenderer).renderValueParameter(parameter, true, stringBuilder, true)
        return Unit
    }

    override fun visitReceiverParameterDescriptor(receiver: ReceiverDeclaration, data: Any?): Any? {
        val stringBuilder = data as StringBuilder
        (this.delegate as DeclarationRenderer).renderReceiverParameter(receiver, stringBuilder, true)
        return Unit
    }

    override fun visitPropertyDescriptor(property: PropertyDeclaration, data: Any?): Any? {
        val stringBuilder = data as StringBuilder
        (this.delegate as DeclarationRenderer).renderProperty(property, stringBuilder)
        return Unit
    }

    override fun onItemHoverEnter(menu: MenuModel, item: MenuItemModel) {
        val popup = this.delegate as CascadingPopup
        val handler = popup.subMenuHoverHandler
        // Every pending hover action is cancelled first, so only the latest hover can open a
        // submenu.
        handler.removeCallbacksAndMessages(null)
        val showingMenus = popup.showingMenus
        val size = showingMenus.size
        var index = 0
        // Linear search for the hovered menu's position among the showing menus. index ends at -1
        // when the menu is not among them.
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (showingMenus[index] as ShowingMenuInfo).menu) {
                break
            }
            index++
        }
        // If the hovered menu is not among the showing menus, nothing is scheduled.
        if (index == -1) {
            return
        }
        // Example: with showing menus [A, B] and A hovered, index moves from 0 to 1 and nextInfo
        // is B. Hovering B gives index 2, so nextInfo is null.
        index++
        val nextInfo: ShowingMenuInfo? = if (index < showingMenus.size) showingMenus[index] as ShowingMenuInfo else null
        // The action runs 200 ms later and is tokened by menu, so leaving the item before then
        // cancels it.
        handler.postAtTime(HoverRunnable(this, nextInfo, item, menu), menu, SystemClock.uptimeMillis() + 200L)
    }

    /**
     * Appends the raw name, without the escaping or keyword rendering that the other visitors go
     * through.
     */
    override fun visitNamedDeclaration(declaration: NamedDeclaration, data: Any?): Any? {
        (data as StringBuilder).append(declaration.getName())
        return Unit
    }

    override fun visitFunctionDescriptor(function: FunctionDeclaration, data: Any?): Any? {
        renderFunction(function, data as StringBuilder)
        return Unit
    }

    /**
     * Renders a class header in order: context receivers, annotations, visibility, modality,
     * modifiers, keyword, name, type parameters, optional primary constructor, supertypes and
     * where clause. startFromName drops everything before the name. Enum entries skip visibility
     * and everything after the name.
     */
    override fun visitClassDescriptor(classDeclaration: ClassDeclaration, data: Any?): Any? {
        val stringBuilder = data as StringBuilder
        val renderer = this.delegate as DeclarationRenderer
        val options = renderer.options
        val isEnumEntry = classDeclaration.kind() == DeclarationKind.ENUM_ENTRY
        if (!renderer.startFromName()) {
            renderer.renderContextReceivers(stringBuilder, classDeclaration.contextReceivers())
            renderer.renderAnnotations(stringBuilder, classDeclaration, null)
            if (!isEnumEntry) {
                renderer.renderVisibility(classDeclaration.visibility(), stringBuilder)
            }
            // Modality is omitted for abstract interfaces and for final singletons, where it is
            // implied.
            if ((classDeclaration.kind() != DeclarationKind.INTERFACE || classDeclaration.modality() != ModalityKind.ABSTRACT) &&
                (!classDeclaration.kind().isSingleton() || classDeclaration.modality() != ModalityKind.FINAL)
            ) {
                // Example: an abstract interface or a final object prints no modality. An open
                // class prints it, and its default modality is passed along to renderModality.
                renderer.renderModality(
                    classDeclaration.modality(), stringBuilder,
                    DeclarationRenderer.defaultModality(classDeclaration)
                )
            }
            renderer.renderMemberModifiers(classDeclaration, stringBuilder)
            // Each of these five modifiers is printed only when the renderer's modifier set
            // enables it and the class has that property.
            renderer.renderModifier(
                "inner", stringBuilder,
                renderer.modifiers().contains(RendererModifier.INNER) && classDeclaration.isInner()
            )
            renderer.renderModifier(
                "data", stringBuilder,
                renderer.modifiers().contains(RendererModifier.DATA) && classDeclaration.isData()
            )
            renderer.renderModifier(
                "inline", stringBuilder,
                renderer.modifiers().contains(RendererModifier.INLINE) && classDeclaration.isInline()
            )
            renderer.renderModifier(
                "value", stringBuilder,
                renderer.modifiers().contains(RendererModifier.VALUE) && classDeclaration.isValue()
            )
            renderer.renderModifier(
                "fun", stringBuilder,
                renderer.modifiers().contains(RendererModifier.FUN) && classDeclaration.isFun()
            )
            val keyword: String
            if (classDeclaration.isCompanionObject()) {
                keyword = "companion object"
            } else {
                // The ordinal order must match DeclarationKind. An unmapped ordinal throws.
                keyword = when (classDeclaration.kind().ordinal) {
                    0 -> "class"
                    1 -> "interface"
                    2 -> "enum class"
                    3 -> "enum entry"
                    4 -> "annotation class"
                    5 -> "object"
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            stringBuilder.append(renderer.renderKeyword(keyword))
        }
        // A companion object prints "of" with its container only when renderCompanionObjectName is
        // on. Its own name is printed only in verbose mode or when it differs from the default
        // companion name.
        if (!DeclarationUtils.isCompanionObject(classDeclaration)) {
            if (!renderer.startFromName()) {
                DeclarationRenderer.appendSpaceIfNeeded(stringBuilder)
            }
            renderer.renderName(classDeclaration, stringBuilder, true)
        } else {
            if (options.renderCompanionObjectName.value as Boolean) {
                if (renderer.startFromName()) {
                    stringBuilder.append("companion object")
                }
                DeclarationRenderer.appendSpaceIfNeeded(stringBuilder)
                // A companion with no containing declaration gets no "of" part, even when
                // renderCompanionObjectName is on.
                val container = classDeclaration.containingDeclaration()
                if (container != null) {
                    stringBuilder.append("of ")
                    val name = container.getName()
                    stringBuilder.append(renderer.renderPlainName(name, false))
                }
            }
            if (renderer.verbose() || classDeclaration.getName() != SpecialNameValues.DEFAULT_COMPANION_NAME) {
                if (!renderer.startFromName()) {
                    DeclarationRenderer.appendSpaceIfNeeded(stringBuilder)
                }
                val name = classDeclaration.getName()
                stringBuilder.append(renderer.renderPlainName(name, true))
            }
        }
        if (!isEnumEntry) {
            val typeParameters = classDeclaration.declaredTypeParameters()
            renderer.renderTypeParameters(stringBuilder, typeParameters, false)
            renderer.renderCapturedTypeParameters(classDeclaration, stringBuilder)
            // Singletons never show a primary constructor. Other classes show one only when
            // classWithPrimaryConstructor is on and a primary constructor exists.
            if (!classDeclaration.kind().isSingleton() && (options.classWithPrimaryConstructor.value as Boolean)) {
                val constructor = classDeclaration.primaryConstructor()
                if (constructor != null) {
                    stringBuilder.append(" ")
                    renderer.renderAnnotations(stringBuilder, constructor, null)
                    renderer.renderVisibility(constructor.visibility(), stringBuilder)
                    stringBuilder.append(renderer.renderKeyword("constructor"))
                    renderer.renderValueParameters(
                        stringBuilder, constructor.valueParameters(),
                        constructor.hasSynthesizedParameterNames()
                    )
                }
            }
            // Supertypes are left out for the Nothing type and whenever withoutSuperTypes is set.
            if (!(options.withoutSuperTypes.value as Boolean) && !TypeChecks.isNothing(classDeclaration.defaultType())) {
                val supertypes = classDeclaration.typeConstructor().supertypes()
                // Supertypes are omitted when the only one is Any or Any?.
                if (!supertypes.isEmpty() &&
                    (supertypes.size != 1 || !TypeChecks.isAnyOrNullableAny(supertypes.iterator().next() as TypeRef))
                ) {
                    // Example: a class whose only supertype is Any prints no supertype list. A
                    // class with Any and Comparable prints both, because Any is dropped only when
                    // it is the sole supertype.
                    DeclarationRenderer.appendSpaceIfNeeded(stringBuilder)
                    stringBuilder.append(": ")
                    IterableJoins.joinTo(
                        supertypes, stringBuilder, ", ", null, null,
                        TypeRenderTransform(renderer, 1), 60
                    )
                }
            }
            renderer.renderWhereSuffix(stringBuilder, typeParameters)
        }
        return Unit
    }

    override fun setExtras(extras: Bundle?) {
        ContentInfoApi31.setExtras(this.delegate as ContentInfo.Builder, extras)
    }

    /**
     * Branches on kind: 6 updates an app bar, 12 replaces a sheet dialog's edge-to-edge callback,
     * and every other kind treats delegate as a CoordinatorLayout. Every branch returns the insets
     * it was given unchanged.
     */
    override fun onApplyWindowInsets(v: View, insets: InsetsCompat): InsetsCompat {
        when (kind) {
            6 -> {
                val appBar = this.delegate as AppBarLayout
                // Insets are kept only while the layout fits system windows. Skipping equal insets
                // avoids a relayout on every dispatch.
                val newInsets: InsetsCompat? = if (appBar.fitsSystemWindows) insets else null
                if (!Objects.equals(appBar.lastInsets, newInsets)) {
                    appBar.lastInsets = newInsets
                    // Drawing is enabled only when there is a status bar foreground and a positive
                    // top inset.
                    appBar.setWillNotDraw(!(appBar.statusBarForeground != null && appBar.topInset > 0))
                    appBar.requestLayout()
                }
                return insets
            }
            12 -> {
                val dialog = this.delegate as SheetDialog
                val previous = dialog.edgeToEdgeCallback
                // The previous callback is removed before the new one is made, so the behavior
                // never holds two edge-to-edge callbacks at once. The contains check prevents a
                // duplicate add.
                if (previous != null) {
                    dialog.behavior.callbacks.remove(previous)
                }
                // The new callback is built from these insets and the dialog's container, so each
                // dispatch replaces it to match the latest insets.
                val callback = InsetsSheetCallback(dialog.container, insets)
                dialog.edgeToEdgeCallback = callback
                callback.setWindow(dialog.window)
                val behavior: BottomSheetBehavior<*> = dialog.behavior
                val current = dialog.edgeToEdgeCallback
                if (!behavior.callbacks.contains(current)) {
                    behavior.callbacks.add(current)
                }
                return insets
            }
            else -> {
                val impl = insets.impl
                val layout = this.delegate as CoordinatorLayout
                // Equal insets are skipped entirely, with no redraw flags changed and no relayout.
                if (!Objects.equals(layout.mLastInsets, insets)) {
                    layout.mLastInsets = insets
                    // The status bar background is drawn only for a positive top inset. The view
                    // skips drawing entirely when there is neither that background nor a view
                    // background.
                    val drawStatusBar = insets.systemWindowInsetTop() > 0
                    layout.mDrawStatusBarBackground = drawStatusBar
                    layout.setWillNotDraw(!drawStatusBar && layout.background == null)
                    if (!impl.isConsumed()) {
                        val childCount = layout.childCount
                        var index = 0
                        while (index < childCount) {
                            val child = layout.getChildAt(index)
                            if (child.fitsSystemWindows && (child.layoutParams as CoordinatorParams).behavior != null &&
                                impl.isConsumed()
                            ) {
                                break
                            }
                            index++
                        }
                    }
                    layout.requestLayout()
                }
                return insets
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 19 wraps a ContentInfo. Other kinds use the default string.
            19 -> "ContentInfoCompat{" + (this.delegate as ContentInfo) + "}"
            else -> super.toString()
        }
    }

    override fun getFlags(): Int {
        return (this.delegate as ContentInfo).flags
    }

    override fun unlock() {
        (this.delegate as ReentrantLock).unlock()
    }

    /**
     * Same layout as visitPackageViewDescriptor but with the "package-fragment" keyword. In debug
     * mode it names the containing declaration after " in ".
     */
    override fun visitPackageFragmentDescriptor(fragment: PackageFragmentDeclaration, data: Any?): Any? {
        val stringBuilder = data as StringBuilder
        val renderer = this.delegate as DeclarationRenderer
        val fqName = fragment.fqName
        stringBuilder.append(renderer.renderKeyword("package-fragment"))
        val text = renderer.escape(NameRendering.renderSegments(UnsafeQualifiedName.pathSegments(fqName.unsafe)))
        if (text.length > 0) {
            stringBuilder.append(" ")
            stringBuilder.append(text)
        }
        if (renderer.options.isDebugMode()) {
            stringBuilder.append(" in ")
            renderer.renderName(fragment.containingDeclaration(), stringBuilder, false)
        }
        return Unit
    }

    /**
     * Returns the delegate itself, cast to ContentInfo, which is the same object toString and the
     * other getters read.
     */
    override fun getWrapped(): ContentInfo {
        return this.delegate as ContentInfo
    }

    override fun onRemoved(position: Int, count: Int) {
        (this.delegate as AdapterCallbackTarget).adapter.notifyItemRangeRemoved(position, count)
    }

    /**
     * Forwards only when the menu view has a builder callback; otherwise the mode change is
     * dropped.
     */
    override fun onMenuModeChange(menu: MenuModel) {
        val callback = (this.delegate as ActionMenuView).mMenuBuilderCallback
        if (callback != null) {
            callback.onMenuModeChange(menu)
        }
    }

    override fun onStateChanged(state: Int) {
    }
}
