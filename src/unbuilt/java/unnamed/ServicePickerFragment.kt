/*
 * Hilt wiring for the service picker dialog. The fragment creates one ComponentManager on demand
 * and wraps its context once in a HiltContextWrapper. It uses that wrapper for getContext and
 * layout inflation, and builds the default view-model factory through
 * CoreUtils.createDelegateBinding. Both onAttach overloads call inject to build the wrapper and
 * then injectIfNeeded to look up the component once, which must be a ServicePickerInjector.
 * componentManager is shared between threads through a volatile field guarded by componentLock.
 */
package unnamed

// The Hilt-generated members; the app members (viewModel, onCreateDialog) are in
// src/main/java/unnamed/ServicePickerFragment.kt.

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.github.drabetra.unchained.R

class ServicePickerFragment : DialogFragment(), GeneratedComponentOwner<Any?> {
    /**
     * Null until inject first runs and never reset here. onAttach(Activity) checks each later
     * activity against it.
     */
    var contextWrapper: HiltContextWrapper? = null
    var injected: Boolean = false
    /**
     * Set from CloseableUtils.shouldKeepContext of the context present when the wrapper is built;
     * only getContext reads it.
     */
    var contextWrapperFromFallback: Boolean = false

    @Volatile
    var componentManager: ComponentManager? = null
    /**
     * Used only to serialise the first creation of componentManager.
     */
    val componentLock = Any()

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = this.contextWrapper
        // A re-attach must bring the same activity the context wrapper was built for, because a
        // wrapper tied to an old activity must not be reused.
        Checks.checkState(
            contextWrapper == null || ComponentManager.findActivity(contextWrapper) === activity,
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained.",
        )
        // inject() runs first so the context wrapper exists before the component is looked up.
        inject()
        injectIfNeeded()
    }

    open override fun onAttach(context: Context) {
        super.onAttach(context)
        inject()
        // The Context overload does no activity check, so a re-attach through it keeps the first
        // wrapper.
        injectIfNeeded()
    }

    protected open fun injectIfNeeded() {
        // Both onAttach overloads reach this point, so the flag keeps the component lookup to a
        // single run.
        if (!injected) {
            injected = true
            // the component must be the injector of this fragment
            generatedComponent() as ServicePickerInjector
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // The inflater is cloned with the wrapper so views inflated through it see the wrapped
        // context rather than the plain one.
        return layoutInflater.cloneInContext(
            HiltContextWrapper(
                layoutInflater,
                this,
            ),
        )
    }

    override fun generatedComponent(): Any? {
        // Double-checked locking: the volatile field lets the fast path skip the lock, and the
        // second check inside the lock stops two threads each creating a ComponentManager.
        if (componentManager == null) {
            synchronized(
                componentLock,
            ) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        // The !! cannot fail here, because the block above assigns componentManager whenever it
        // was null.
        return componentManager!!.getComponent()
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return CoreUtils.createDelegateBinding(this, super.getDefaultViewModelProviderFactory())
    }

    fun inject() {
        if (contextWrapper == null) {
            // The wrapper is built once and then reused; contextWrapperFromFallback decides
            // whether getContext keeps returning it after super has no context.
            contextWrapper = HiltContextWrapper(super.getContext(), this)
            contextWrapperFromFallback = CloseableUtils.shouldKeepContext(super.getContext())
        }
    }

    override fun getContext(): Context? {
        // Once detached, this returns null unless the wrapper was marked to be kept.
        if (super.getContext() == null && !contextWrapperFromFallback) {
            return null
        }
        // inject is called here too, so a getContext call before any attach still builds the
        // wrapper from the superclass context.
        inject()
        return contextWrapper
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
