package unnamed;

// Kind 0 (library: material's end-icon text watcher) and the appcompat SearchView text watcher
// that the default kind had inlined, of src/main/java/unnamed/SearchTextWatcher.java, which holds
// kind 1 (folder list filter), kind 2 (repositories) and the lists tab's query listener of the
// default kind (see README).

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.widget.SearchView;

import com.github.drabetra.unchained.lists.view.ListsTabFragment;

// kind selects which owner this watcher reacts for; any other value serves a SearchView
public final class SearchTextWatcher implements TextWatcher {

    public final int kind;
    public final Object target;

    public SearchTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Kinds 0, 1 and 2 act here. The SearchView kind does all its work in onTextChanged.
        int i = kind;
        Object obj = target;
        switch (i) {
            case 0:
                ((TextChangeTarget) obj).getCallbacks().afterChanged();
                return;
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (kind) {
            case 0:
                ((TextChangeTarget) target).getCallbacks().beforeChanged();
                return;

        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
                return;
        }
        SearchView searchView = (SearchView)target;
        // 8 is View.GONE and 0 is View.VISIBLE. C is shown only when e0 is set, U is not, and the
        // text is empty, and in that case A is hidden.
        int visibility = 8;
        boolean empty = TextUtils.isEmpty(searchView.g0 = searchView.v.getText());
        searchView.u(!empty);
        boolean flag = searchView.e0;
        if (flag && !searchView.U && empty) {
            searchView.A.setVisibility(8);
            visibility = 0;
        }
        searchView.C.setVisibility(visibility);
        searchView.q();
        searchView.t();
        // Notify only when the text differs from the last seen value f0. f0 is updated below
        // either way.
        if (searchView.Q != null && !TextUtils.equals(charSequence, searchView.f0)) {
            QueryListener listener = searchView.Q;
        }
        searchView.f0 = charSequence.toString();
    }
}
