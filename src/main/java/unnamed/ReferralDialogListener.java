/*
 * Click handler for a dialog shown from the user profile screen. It saves whether the referral key
 * is used into the fragment's preferences and then opens one of two web pages in the browser.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.github.drabetra.unchained.user.view.UserProfileFragment;

public final class ReferralDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final UserProfileFragment fragment;

    public ReferralDialogListener(UserProfileFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor;
        Context context;
        // mode is fixed when the listener is built: 0 records false and opens the first page, and
        // every other value records true and opens the second.
        switch (this.mode) {
            case 0:
                editor = this.fragment.getPreferences().edit();
                editor.putBoolean("use_referral_key", false);
                // apply() updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();
                context = this.fragment.getContext();
                // getContext() is null once the fragment is detached; the preference is still
                // saved, but no page opens.
                if (context != null) {
                    SettingsUtils.openUrlInBrowser(context, "https://real-debrid.com/account");
                }
                break;
            default:
                editor = this.fragment.getPreferences().edit();
                editor.putBoolean("use_referral_key", true);
                editor.apply();
                context = this.fragment.getContext();
                if (context != null) {
                    SettingsUtils.openUrlInBrowser(context, "http://real-debrid.com/?id=REFERRAL_ID");
                }
        }

    }
}
