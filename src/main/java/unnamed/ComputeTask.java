/*
 * Defers the lookup of a fragment-related value until invoke() is called. The kind fixed at
 * construction decides how payload becomes the result. Some kinds return the payload itself, some
 * call another producer held in payload, and one reads a fragment's arguments.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStoreOwner;

import com.github.drabetra.unchained.search.view.SearchFragment;
import com.github.drabetra.unchained.search.view.SearchItemFragment;

import kotlin.jvm.functions.Function0;

public final class ComputeTask implements Function0<Object> {
    public final int kind;
    public final Object payload;

    public ComputeTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public Object invoke() {
        // Only kinds 14, 23, 24, 25 and 28 are handled; any other kind throws
        // IllegalArgumentException, and a payload of the wrong type for its kind fails with
        // ClassCastException.
        switch (kind) {
            case 14: {
                PluginSearchOwnerProducer producer = (PluginSearchOwnerProducer) payload;
                return (ViewModelStoreOwner)producer.invoke();
            }
            case 23:
                return (SearchFragment) payload;
            case 24:
                // Chains to a nested ComputeTask, so the result is whatever that task's kind
                // yields, cast to ViewModelStoreOwner.
                return (ViewModelStoreOwner) ((ComputeTask) payload).invoke();
            case 25: {
                Fragment viewFragment = (SearchItemFragment) payload;
                Bundle args = viewFragment.getArguments();
                // A fragment created without arguments is an error here rather than a null result.
                if (args != null) {
                    return args;
                }
                throw new IllegalStateException("Fragment " + viewFragment + " has null arguments");
            }
            case 28:
                return (ViewModelStoreOwner) ((ItemOwnerProducer) payload).invoke();
            default:
                throw new IllegalArgumentException("unknown kind " + kind);
        }
    }
}
