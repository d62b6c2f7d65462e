package unnamed;

import android.os.Bundle;

import com.github.drabetra.unchained.remotedevice.view.RemoteServiceFragment;

public final class ArgumentsOrSelf implements Invoker {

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
            FolderFragmentRef folderFragmentRef = this.fragment;
            Bundle bundle = folderFragmentRef.arguments;
            obj = bundle != null ? bundle : null;
            if (obj == null) {
                Logger.report("Fragment ", folderFragmentRef, " has null arguments");
            }
        } else {
            obj = this.fragment;
        }
        return obj;
    }
}
