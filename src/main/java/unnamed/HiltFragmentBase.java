package unnamed;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.github.drabetra.unchained.UnchainedApplication;

/**
 * The app's screens' base: their view models come from the app's one factory. Hilt's generated
 * plumbing (its component, context wrapper and injection on attach) stays in
 * src/unbuilt/java/unnamed/HiltFragmentBase.java.
 */
public abstract class HiltFragmentBase extends Fragment {
    public HiltFragmentBase() {
    }

    /** A screen that inflates {@code layout} as its view. */
    public HiltFragmentBase(int layout) {
        super(layout);
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ((UnchainedApplication) requireActivity().getApplication()).getViewModelFactory();
    }
}
