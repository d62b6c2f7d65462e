/*
 * Handles one button of the download details screen per instance, with the branch picked by the
 * integer action fixed at construction. Most branches read the link of the fragment's current
 * details item and pass it on: to a share chooser, a service picker dialog, the fragment's own
 * link handling, the clipboard, the view model's download, or a media or video player. Other
 * branches launch a coroutine task on the fragment's lifecycle scope or show the fragment's popup
 * menu anchored to the clicked view.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.github.drabetra.unchained.R;
import com.github.drabetra.unchained.downloaddetails.view.DownloadDetailsFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

// One listener class for all buttons of the download details screen, selected by action.
public final class DownloadDetailsClickListener implements View.OnClickListener {
    /**
     * Values 0 to 7 have their own branch in onClick, and any other value falls to the default
     * branch, which opens the link as video.
     */
    public final int action;
    public final DownloadDetailsFragment fragment;

    public DownloadDetailsClickListener(DownloadDetailsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,this.fragment.getDetails().item.link);
                // The share intent is wrapped in a chooser, titled with the share_with string, so
                // the user picks the target app on each click.
                this.fragment.startActivity(Intent.createChooser(sendIntent, this.fragment.getString(R.string.share_with)));
                return;
            case 1:
                this.fragment.getDetails();
                // The task runs in the fragment's lifecycle scope, so it is cancelled when that
                // lifecycle is destroyed; the value of getDetails just above is discarded.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new DownloadDetailsTask(this.fragment, null, 1));
                return;
            case 2:
                // Calling getClass makes a null view fail here with a NullPointerException before
                // the popup menu is asked to anchor to it.
                view.getClass();
                this.fragment.showPopupMenu(view, null);
                return;
            case 3:
                ServicePickerFragment dialogFragment = new ServicePickerFragment();
                Bundle argsDialog = new Bundle();
                argsDialog.putString("downloadUrl", this.fragment.getDetails().item.link);
                // The dialog gets the link and the addSubtitle flag through its arguments bundle,
                // under the "downloadUrl" and "addSubtitle" keys.
                argsDialog.putBoolean("addSubtitle", true);
                dialogFragment.setArguments(argsDialog);
                dialogFragment.show(this.fragment.getParentFragmentManager(), "ServicePickerDialog");
                return;
            case 4:
                this.fragment.processLink(this.fragment.getDetails().item.link);
                return;
            case 5:
                SettingsUtils.copyToClipboard(this.fragment,"Real-Debrid Download Link", this.fragment.getDetails().item.link);
                Context context = this.fragment.getContext();
                // The link is copied even when the fragment has no context; only the confirmation
                // toast needs one.
                if (context != null) {
                    SettingsUtils.showToastResource(context, R.string.link_copied, 0);
                    return;
                }
                return;
            case 6:
                String link = this.fragment.getDetails().item.link;
                // The item's file name goes with the link to downloadFile.
                String fileName = this.fragment.getDetails().item.filename;
                this.fragment.getViewModel().downloadFile(link, fileName);
                return;
            case 7:
                Context activityContext = this.fragment.getContext();
                if (activityContext != null) {
                    // The fragment's context is cast to AppCompatActivity, so a context of any
                    // other type throws a ClassCastException here.
                    SettingsUtils.openMediaWithChooser((AppCompatActivity) activityContext,this.fragment.getDetails().item.link,this.fragment.getDetails().item.mimeType);
                    return;
                }
                return;
            default:
                String url = this.fragment.getDetails().item.link;
                Context context2 = this.fragment.getContext();
                if (context2 != null) {
                    Uri uri = Uri.parse(url);
                    uri.getClass();
                    // The same preference file is reopened below to remove the key.
                    SharedPreferences localPrefs = context2.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context2), Context.MODE_PRIVATE);
                    String preferredPlayerPackage = localPrefs.getString("preferred_video_player_package", null);
                    // With no saved player package, the user picks a player from the chooser.
                    if (preferredPlayerPackage == null) {
                        SettingsUtils.openVideoChooser(context2, uri);
                    } else {
                        try {
                            context2.startActivity(SettingsUtils.createPlayerIntent(preferredPlayerPackage, uri, "video/*"));
                        } catch (ActivityNotFoundException e) {
                            // the preferred player is gone: forget it and fall back to the chooser
                            SharedPreferences.Editor edit = context2.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context2), Context.MODE_PRIVATE).edit();
                            edit.remove("preferred_video_player_package");
                            // apply writes the change in the background, so the chooser below
                            // opens without waiting for the disk.
                            edit.apply();
                            SettingsUtils.openVideoChooser(context2, uri);
                        }
                    }
                    return;
                }
                return;
        }
    }
}
