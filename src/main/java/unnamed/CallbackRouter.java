package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Routes every call to one branch picked by caseId: each case is an observer or callback body of
 * a screen. The target's type depends on that branch. The cases of screens not joined yet are in
 * src/unbuilt/java/unnamed/CallbackRouter.java.
 */
public final class CallbackRouter implements Function1<Object, Object> {
    public final int caseId;
    public final Object target;

    @Override
    public final Object invoke(Object obj) {
        int i = this.caseId;
        Object obj2 = this.target;
        switch (i) {
            case 22: {
                ThemePickerFragment themePickerFragment = (ThemePickerFragment) obj2;
                ThemeItem themeItem = (ThemeItem) ((Event) obj).getContentIfNotHandled();
                if (themeItem != null) {
                    String key = themeItem.key;
                    ItemAdapter adapter = themePickerFragment.adapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // The adapter marks the new theme before the view model's preferences are
                    // written.
                    adapter.payload = key;
                    adapter.notifyDataSetChanged();
                    SharedPreferences.Editor editor = ((ThemeViewModel) themePickerFragment.viewModel.getValue()).preferences.edit();
                    editor.putString("current_theme_new", key);
                    // apply updates the in-memory preferences at once, so the recreated activity
                    // reads the new theme even before the disk write ends.
                    editor.apply();
                    themePickerFragment.onThemeChanged();
                    Activity activity = themePickerFragment.getActivity();
                    if (activity != null) {
                        activity.recreate();
                    }
                }
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalArgumentException("case " + i + " is not joined");
        }
    }

    /**
     * caseId selects the switch branch in invoke and must match what target is.
     */
    public CallbackRouter(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }
}
