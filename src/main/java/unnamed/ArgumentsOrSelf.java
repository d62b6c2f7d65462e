package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.drabetra.unchained.remotedevice.view.RemoteServiceFragment;

import kotlin.jvm.functions.Function0;
import timber.log.Timber;

public final class ArgumentsOrSelf implements Function0<Object> {

    public final RemoteServiceFragment fragment;
    public final int kind;

    public ArgumentsOrSelf(RemoteServiceFragment remoteServiceFragment, int i) {
        this.kind = i;
        this.fragment = remoteServiceFragment;
    }

    @Override
    public final Object invoke() {
        Object obj;
        int i = this.kind;
        // Kind 0 returns the fragment's arguments and reports when they are null, still returning
        // null. Any other kind returns the fragment itself.
        if (i == 0) {
            Fragment folderFragmentRef = this.fragment;
            Bundle bundle = folderFragmentRef.getArguments();
            obj = bundle != null ? bundle : null;
            if (obj == null) {
                Timber.e("Fragment %s has null arguments", folderFragmentRef);
            }
        } else {
            obj = this.fragment;
        }
        return obj;
    }
}
