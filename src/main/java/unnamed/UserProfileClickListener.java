/*
 * Handles clicks on the user profile screen, with the action picked by clickAction. Action 0 does
 * something only when the fragment has a user. On the first such click it stores that the referral
 * question was asked and shows an accept/decline dialog, whose buttons go to
 * ReferralDialogListener. On later clicks it reads the stored referral choice to pick which page
 * to open in the browser. Any other clickAction starts SettingsActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.settings.view.SettingsActivity;
import com.github.drabetra.unchained.user.view.UserProfileFragment;

public final class UserProfileClickListener implements View.OnClickListener {

    public final int clickAction;
    public final UserProfileFragment fragment;

    public UserProfileClickListener(UserProfileFragment fragment, int clickAction) {
        this.clickAction = clickAction;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.clickAction == 0) {
            if (fragment.user != null) {
                SharedPreferences preferences = fragment.getPreferences();
                boolean referralAsked = preferences.getBoolean("referral_asked_key", false);
                String url = "https://real-debrid.com/account";
                // The flag is written before the dialog shows, so the question appears at most
                // once, even if the dialog is dismissed without a choice.
                if (!referralAsked) {
                    // first visit: ask once whether the referral link may be used
                    preferences.edit().putBoolean("referral_asked_key", true).apply();
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.requireContext());
                    dialogBuilder.setTitle(fragment.getString(R.string.referral));
                    dialogBuilder.setMessage(fragment.getString(R.string.referral_proposal));
                    String declineText = fragment.getString(R.string.decline);
                    dialogBuilder.setNegativeButton(declineText, new ReferralDialogListener(fragment, 0));
                    String acceptText = fragment.getString(R.string.accept);
                    dialogBuilder.setPositiveButton(acceptText, new ReferralDialogListener(fragment, 1));
                    dialogBuilder.create().show();
                } else {
                    // use_referral_key defaults to false, so with no stored choice the plain
                    // account page opens.
                    if (preferences.getBoolean("use_referral_key", false)) {
                        url = "http://real-debrid.com/?id=REFERRAL_ID";
                    }
                    Context context = this.fragment.getContext();
                    // getContext() is null when the fragment is detached, and then nothing is
                    // opened.
                    if (context != null) {
                        SettingsUtils.openUrlInBrowser(context, url);
                        return;
                    }
                }
                return;
            }
            return;
        }
        fragment.startActivity(new Intent(fragment.requireContext(), SettingsActivity.class));
    }
}
