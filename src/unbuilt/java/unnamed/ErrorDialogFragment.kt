package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.github.drabetra.unchained.R

class ErrorDialogFragment : BaseFragment, GeneratedComponentOwner {
    constructor() : super()

    constructor(
        title: Int,
        message: Int,
    ) : super() {
        this.titleResId = title
        this.messageResId = message
    }

    override fun generatedComponent(): Any? {
        // double-checked locking so the component manager is created only once
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        // The block above always sets componentManager, so this dereference follows its creation.
        return componentManager!!.generatedComponent()
    }

    override fun getContext(): Context? {
        // Null is returned only while no base context exists and getContext is not disabled;
        // otherwise callers get the Hilt wrapper.
        return if (super.getContext() == null && !disableGetContext) null else {
            initializeContext()
            contextWrapper
        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return createDelegateBinding(
            this,
            super.getDefaultViewModelProviderFactory()
        )
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = contextWrapper
        // Re-attaching must use the same activity, because the wrapper is built once and keeps the
        // first context.
        StateChecks.checkState(
            contextWrapper == null || ComponentManager.unwrap(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeContext()
        // The flag makes injection run once even if both onAttach overloads are called.
        if (!injected) {
            injected = true
            (generatedComponent() as GeneratedInjector).javaClass
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeContext()
        if (!injected) {
            injected = true
            (generatedComponent() as GeneratedInjector).javaClass
        }
    }

    private fun initializeContext() {
        if (contextWrapper == null) {
            contextWrapper = HiltContextWrapper(
                super.getContext(),
                this
            )
            disableGetContext = isHiltContext(super.getContext())
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater see the Hilt wrapper as their context.
        return inflater.cloneInContext(HiltContextWrapper(inflater, this))
    }

    private var contextWrapper: HiltContextWrapper? = null

    @Volatile
    private var componentManager: ComponentManager? = null

    private val componentManagerLock = Any()
    private var disableGetContext = false
    private var injected = false

    /*---------------- code specific to this fragment ----------------*/
    private var titleResId: Int? = null
    private var messageResId: Int? = null

    private val viewModelLazy: Lazy<SavedStateViewModel> = viewModels()

    override fun onCreateDialog(): Dialog {
        val context = activity
        if (context != null) {

            // Constructor values win; after recreation through the no-argument constructor they
            // come from the saved state handle instead.
            if (titleResId == null) {
                // read value from the saved instance state
                val value = viewModelLazy.value.savedStateHandle.get<Int>("title_key")
                value?.let { titleResId = value } ?: run { titleResId = -1 }
            } else
                titleResId?.let { viewModelLazy.value.savedStateHandle.set(it, "title_key") }

            if (messageResId == null) {
                // read value from the saved instance state
                val value = viewModelLazy.value.savedStateHandle.get<Int>("message_key")
                value?.let { messageResId = value } ?: run { messageResId = -1 }
            } else
                messageResId?.let { viewModelLazy.value.savedStateHandle.set(it, "message_key") }
            val builder = DialogBuilder(context)
            val params = builder.params
            val layoutResourceID = R.layout.dialog_settings_plain

            val inflater = context.layoutInflater
            // A null root fits a dialog view, which has no parent yet.
            val view: View = inflater.inflate(layoutResourceID, null)
            view.findViewById<TextView>(R.id.tvHeader).text = getString(titleResId ?: R.string.error)
            val tvMessage: TextView = view.findViewById(R.id.tvMessage)
            // Compact mode with these separator flags breaks block elements with a single line
            // break instead of blank lines.
            tvMessage.text = Html.fromHtml(
                getString(messageResId ?: R.string.error_loading_dialog),
                Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE or Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
            )

            params.view = view

            val buttonLabel = getString(R.string.close)
            params.buttonText = buttonLabel
            params.buttonListener = DismissListener()

            return builder.create()
        }
        // The dialog needs an attached activity for its builder and inflater.
        throw IllegalStateException("Activity cannot be null")
    }

    companion object {
        const val UNSET_CODE = 0
    }
}
