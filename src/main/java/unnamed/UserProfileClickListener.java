package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.settings.view.SettingsActivity;
import com.github.drabetra.unchained.user.view.UserProfileFragment;

/**
 * clickAction 0 opens the account page, after a one-time referral prompt. Any other value opens
 * SettingsActivity.
 */
public final class UserProfileClickListener implements View.OnClickListener {

    public final int clickAction;
    public final UserProfileFragment fragment;

    public UserProfileClickListener(UserProfileFragment userProfileFragment, int i) {
        this.clickAction = i;
        this.fragment = userProfileFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.clickAction;
        if (i == 0) {
            UserProfileFragment userProfileFragment = this.fragment;
            // Nothing happens until the user profile has loaded.
            if (userProfileFragment.user != null) {
                SharedPreferences f0 = userProfileFragment.getPreferences();
                boolean z2 = f0.getBoolean("referral_asked_key", false);
                String str = "https://real-debrid.com/account";
                if (!z2) {
                    // first visit: ask once whether the referral link may be used
                    f0.edit().putBoolean("referral_asked_key", true).apply();
                    // The flag is saved before the dialog shows, so dismissing it without a choice
                    // still prevents asking again. This click opens no page.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(userProfileFragment.requireContext());
                    UserProfileFragment userProfileFragment2 = this.fragment;
                    dialogBuilder.setTitle(userProfileFragment2.getString(R.string.referral));
                    dialogBuilder.setMessage(userProfileFragment2.getString(R.string.referral_proposal));
                    String s = userProfileFragment2.getString(R.string.decline);
                    dialogBuilder.setNegativeButton(s, new ReferralDialogListener(userProfileFragment2, 0));
                    String s2 = userProfileFragment2.getString(R.string.accept);
                    dialogBuilder.setPositiveButton(s2, new ReferralDialogListener(userProfileFragment2, 1));
                    dialogBuilder.create().show();
                } else {
                    // The referral URL is used only if the user accepted earlier. Otherwise the
                    // plain account page opens.
                    if (f0.getBoolean("use_referral_key", false)) {
                        str = "http://real-debrid.com/?id=REFERRAL_ID";
                    }
                    Context o = this.fragment.getContext();
                    // If the fragment is detached, the click is dropped without opening anything.
                    if (o != null) {
                        SettingsUtils.openUrlInBrowser(o, str);
                        return;
                    }
                }
                return;
            }
            return;
        }
        UserProfileFragment userProfileFragment3 = this.fragment;
        userProfileFragment3.startActivity(new Intent(userProfileFragment3.requireContext(), (Class<?>) SettingsActivity.class));
    }
}
