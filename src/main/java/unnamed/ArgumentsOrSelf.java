/*
 * Wraps a fragment as a no-argument function. Kind 0 returns the fragment's arguments Bundle and
 * logs an error when it is null; any other kind returns the fragment itself.
 */
package unnamed;

import android.os.Bundle;

import com.github.drabetra.unchained.remotedevice.view.RemoteServiceFragment;

import kotlin.jvm.functions.Function0;
import timber.log.Timber;

public final class ArgumentsOrSelf implements Function0<Object> {

    public final RemoteServiceFragment fragment;
    public final int kind;

    public ArgumentsOrSelf(RemoteServiceFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        Object result;
        if (this.kind == 0) {
            Bundle bundle = this.fragment.getArguments();
            // A missing Bundle stays null, so the caller gets null after the error is logged.
            result = bundle != null ? bundle : null;
            if (result == null) {
                Timber.e("Fragment %s has null arguments", this.fragment);
            }
        } else {
            result = this.fragment;
        }
        return result;
    }
}
