/*
 * Base class that gives AuthenticationFragment its Hilt wiring. It provides a ComponentManager
 * created on demand for the generated component, a context wrapper, and a one-time injection step.
 * Both onAttach overloads build the wrapper through injectContext before injecting. getContext and
 * onGetLayoutInflater hand out wrapped contexts, and getDefaultFactory passes the superclass
 * factory through createDelegateBinding. componentManager is created under componentLock; the
 * other fields are set during attach or getContext.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.github.drabetra.unchained.authentication.view.AuthenticationFragment;

/**
 * Hilt's generated base of AuthenticationFragment (see README); the built
 * src/main/java/unnamed/HiltFragmentBase.java supplies the app's view-model factory instead.
 *
 * Wraps the fragment context once and runs injection once, whichever onAttach overload runs first.
 */
public abstract class HiltFragmentBase extends BaseFragment implements GeneratedComponentOwner {
    /**
     * Null until injectContext first runs. onAttach(Activity) compares the incoming activity with
     * this wrapper's activity to reject a different one.
     */
    public LayoutInflaterContextWrapper componentContext;
    public volatile ComponentManager componentManager;
    /**
     * Used only to serialise the first creation of componentManager.
     */
    public final Object componentLock;
    /**
     * Set from ContextFlags.isEnabled when the wrapper is created. When true, getContext returns
     * the wrapper even while the superclass has no context.
     */
    public boolean contextInjected;
    /**
     * Shared by both onAttach overloads, so the component is fetched at most once per instance.
     */
    public boolean injectionDone;

    

    public HiltFragmentBase() {
        this.contextInjected = false;
        this.componentLock = new Object();
        this.injectionDone = false;
    }

    @Override
    public final void onAttach(Activity activity) {
        called = true;
        LayoutInflaterContextWrapper wrapper = this.componentContext;
        boolean sameActivity = false;
        // A second attach is allowed only to the activity the wrapped context already belongs to.
        if (wrapper == null || ComponentManager.findActivity(wrapper) == activity) {
            sameActivity = true;
        }
        StateChecks.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // injectContext runs after the check, so the first attach passes with a null wrapper and
        // then builds it.
        injectContext();
        if (!this.injectionDone) {
            this.injectionDone = true;
            FragmentComponent component = (FragmentComponent) generatedComponent();
            // The cast means this base works only for AuthenticationFragment. Any other subclass
            // throws ClassCastException here.
            AuthenticationFragment authenticationFragment = (AuthenticationFragment) this;
            component.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // Unlike the Activity overload, this one calls super and does no activity check.
        super.onAttach(context);
        injectContext();
        if (!this.injectionDone) {
            this.injectionDone = true;
            FragmentComponent component = (FragmentComponent) generatedComponent();
            AuthenticationFragment authenticationFragment = (AuthenticationFragment) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Inflated views receive the wrapped context, not the raw activity context.
        return inflater.cloneInContext(new LayoutInflaterContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on a volatile field. Concurrent first calls still create only one
        // ComponentManager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        // componentManager is set by this point, because the block above assigns it whenever it
        // was null.
        return this.componentManager.generatedComponent();
    }

    public final void injectContext() {
        // Created only once. Later calls keep the first wrapper even if the underlying context
        // changes.
        if (this.componentContext == null) {
            this.componentContext = new LayoutInflaterContextWrapper(super.getContext(), this);
            this.contextInjected = ContextFlags.isEnabled(super.getContext());
        }
    }

    @Override
    public final ViewModelFactory getDefaultFactory() {
        return CoreUtils.createDelegateBinding(this, super.getDefaultFactory());
    }

    @Override
    public final Context getContext() {
        // Returns null before attach unless the flag was set, and the wrapped context from then
        // on.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        // Calling injectContext here covers a getContext call before any attach: the wrapper is
        // then built from whatever the superclass returns.
        injectContext();
        return this.componentContext;
    }
}
