/*
 * A TextWatcher whose behaviour depends on kind and whose target is cast to a different type per
 * kind. Kind 0 forwards the before and after callbacks to a TextChangeTarget's callbacks, and
 * kinds 1 and 2 do nothing in any of the three callbacks. Any other kind treats target as a
 * SearchView. On each text change it refreshes the query, the submit, voice, go and close buttons
 * and the submit area, then records the text as the old query.
 */
package unnamed;

// Kind 0 (library: material's end-icon text watcher) and the appcompat SearchView text watcher
// that the default kind had inlined, of src/main/java/unnamed/SearchTextWatcher.java, which holds
// kind 1 (folder list filter), kind 2 (repositories) and the lists tab's query listener of the
// default kind (see README).

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.github.drabetra.unchained.lists.view.ListsTabFragment;

// kind selects which owner this watcher reacts for; any other value serves a SearchView
public final class SearchTextWatcher implements TextWatcher {

    public final int kind;
    /**
     * Cast without a check to TextChangeTarget for kind 0 and to SearchView for kinds other than
     * 0, 1 and 2. A target of the wrong type throws ClassCastException in the first callback that
     * casts it.
     */
    public final Object target;

    public SearchTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Kinds 0, 1 and 2 act here. The SearchView kind does all its work in onTextChanged.
        switch (kind) {
            case 0:
                ((TextChangeTarget) target).getCallbacks().afterChanged();
                return;
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Only kind 0 acts; every other kind falls out of the switch and does nothing.
        switch (kind) {
            case 0:
                ((TextChangeTarget) target).getCallbacks().beforeChanged();
                return;

        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Kinds 0 to 2 return at once, so only the SearchView kind reaches the code below.
        switch (kind) {
            case 0:
            case 1:
            case 2:
                return;
        }
        SearchView searchView = (SearchView)target;
        // The voice button is shown only when it is enabled, the view is not iconified, and the
        // text is empty, and in that case the go button is hidden.
        int visibility = View.GONE;
        // mUserQuery is refreshed from the text view before the empty test, so every later step
        // sees the current text.
        boolean empty = TextUtils.isEmpty(searchView.mUserQuery = searchView.mSearchSrcTextView.getText());
        searchView.updateSubmitButton(!empty);
        if (searchView.mVoiceButtonEnabled && !searchView.mIconified && empty) {
            searchView.mGoButton.setVisibility(View.GONE);
            visibility = View.VISIBLE;
        }
        searchView.mVoiceButton.setVisibility(visibility);
        searchView.updateCloseButton();
        searchView.updateSubmitArea();
        // Notify only when the text differs from the last seen value mOldQueryText, which is
        // updated below either way.
        if (searchView.mOnQueryChangeListener != null && !TextUtils.equals(charSequence, searchView.mOldQueryText)) {
            QueryListener listener = searchView.mOnQueryChangeListener;
        }
        searchView.mOldQueryText = charSequence.toString();
    }
}
