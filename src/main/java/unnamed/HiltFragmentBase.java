package unnamed;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.github.drabetra.unchained.UnchainedApplication;

/**
 * The authentication fragment's base. Hilt's generated plumbing (its component, context wrapper and
 * injection on attach) stays in src/unbuilt/java/unnamed/HiltFragmentBase.java; what it supplied,
 * the view-model factory, is the app's one factory.
 */
public abstract class HiltFragmentBase extends Fragment {
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ((UnchainedApplication) requireActivity().getApplication()).getViewModelFactory();
    }
}
