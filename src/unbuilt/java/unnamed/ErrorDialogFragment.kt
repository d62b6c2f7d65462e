/*
 * Hilt's fragment plumbing for ErrorDialogFragment. It creates one ComponentManager on demand to
 * supply the generated component and wraps the base context once in a HiltContextWrapper.
 * getContext and layout inflation are routed through that wrapper, and the default view-model
 * factory is passed through createDelegateBinding. Either onAttach overload builds the wrapper if
 * needed and then runs a one-time injection step guarded by injected. componentManager is shared
 * between threads through a volatile field and a lock; the other fields are plain state set during
 * attach.
 */
package unnamed

// The library members of the built src/main/java/unnamed/ErrorDialogFragment.kt (see README): Hilt's
// generated base (component manager, context wrapping, view-model factory, injection); nothing in
// the app calls them.

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider

class ErrorDialogFragment : BaseFragment, GeneratedComponentOwner {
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
        // initializeContext runs after the check, so the wrapper being compared is always one from
        // an earlier attach, never one built from this activity.
        initializeContext()
        // The flag makes injection run once even if both onAttach overloads are called.
        if (!injected) {
            injected = true
            (generatedComponent() as GeneratedInjector).javaClass
        }
    }

    /**
     * This overload does no activity check. It only builds the wrapper if needed and runs the
     * injection step.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeContext()
        if (!injected) {
            injected = true
            (generatedComponent() as GeneratedInjector).javaClass
        }
    }

    /**
     * The wrapper is built once. disableGetContext records isHiltContext of the base context at
     * that moment, and getContext uses it to keep returning the wrapper while the base context is
     * null.
     */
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

    /**
     * Null until the first attach, or the first getContext call that gets past its null check.
     * This code never clears it afterwards.
     */
    private var contextWrapper: HiltContextWrapper? = null

    @Volatile
    private var componentManager: ComponentManager? = null

    private val componentManagerLock = Any()
    private var disableGetContext = false
    /**
     * Set by whichever onAttach overload runs first and never reset, so a second attach does not
     * inject again.
     */
    private var injected = false

}
