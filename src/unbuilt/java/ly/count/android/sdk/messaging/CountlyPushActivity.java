/*
 * Launches an activity carried inside this activity's own intent, after vetting it. onCreate hands
 * the incoming intent, the app package name and the caller to sanitize, which returns the nested
 * intent or null; on null, or when no nested message bundle is found, the activity finishes
 * itself. sanitize drops URI read/write grant flags from the nested intent, rejects a caller from
 * another package, and requires the intent to resolve to an activity in this package. By default
 * it also requires an explicit component on an allowlist, and each rejection path calls
 * DefaultOptions.reject.
 */
package ly.count.android.sdk.messaging;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;

import unnamed.Logger;
import unnamed.AppConfig;
import unnamed.CallableFactory;
import unnamed.DefaultOptions;

public class CountlyPushActivity extends Activity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        DefaultOptions defaultOptions = AppConfig.config.defaultOptions;
        // getClass() throws NullPointerException if the shared options are absent, before any
        // extras are read.
        defaultOptions.getClass();
        DefaultOptions.reject();
        String packageName = getPackageName();
        ComponentName callingActivity = getCallingActivity();
        Intent target = sanitize(intent, packageName, callingActivity);
        if (target != null) {
            ArrayList<String> allowedSchemes = intent.getStringArrayListExtra("allowed_intent_schemes");
            if (allowedSchemes != null) {
                new HashSet<>(allowedSchemes);
            }
            DefaultOptions messageOptions = AppConfig.config.defaultOptions;
            messageOptions.getClass();
            DefaultOptions.reject();
            // Sets the class loader used to unparcel the nested intent's extras before the message
            // bundle is read from them.
            target.setExtrasClassLoader(CallableFactory.class.getClassLoader());
            target.getIntExtra("ly.count.android.sdk.CountlyPush.Action", 0);
            Bundle message = (Bundle) target.getParcelableExtra("ly.count.android.sdk.CountlyPush.message");
            // The message counts only when the outer bundle and the inner entry under the same key
            // are both present; either missing case falls through to finish().
            if (message == null) {
                messageOptions.getClass();
                DefaultOptions.reject();
            } else if (message.getParcelable("ly.count.android.sdk.CountlyPush.message") == null) {
                messageOptions.getClass();
                DefaultOptions.reject();
            } else {
                // Returning here is the only path that skips finish(), leaving the activity open.
                Logger.report();
                return;
            }
        }
        // Reached when sanitize rejects the nested intent or the message is missing.
        finish();
    }

    // Returns the forwarded intent if it passes the redirection checks, otherwise null.
    private Intent sanitize(Intent intent, String packageName, ComponentName callingActivity) {
        DefaultOptions defaultOptions = AppConfig.config.defaultOptions;
        // Set before the nested intent is read so its parcel is unparcelled with the app's class
        // loader.
        intent.setExtrasClassLoader(CallableFactory.class.getClassLoader());
        Intent target = (Intent) intent.getParcelableExtra("ly.count.android.sdk.CountlyPush.intent");
        if (target == null) {
            defaultOptions.getClass();
            DefaultOptions.reject();
            return null;
        }
        int flags = target.getFlags();
        // Strip URI read/write permission grants from the forwarded intent
        if ((flags & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0 || (flags & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0) {
            defaultOptions.getClass();
            DefaultOptions.reject();
            DefaultOptions.reject();
            // Only the grant flags are dropped; the intent itself continues through the remaining
            // checks.
            target.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            target.removeFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // A null caller, as when the activity was not started for a result, is let through; only a
        // known caller from a different package is rejected.
        if (callingActivity != null && !packageName.equals(callingActivity.getPackageName())) {
            defaultOptions.getClass();
            DefaultOptions.reject();
            return null;
        }
        // The intent must resolve to an activity, and that activity must belong to this app's
        // package; an intent with no match, or one handled elsewhere, is rejected.
        ComponentName resolvedActivity = target.resolveActivity(getPackageManager());
        if (resolvedActivity == null || !packageName.equals(resolvedActivity.getPackageName())) {
            defaultOptions.getClass();
            DefaultOptions.reject();
            return null;
        }
        // The extra defaults to true, so the allowlist runs unless the sender turns it off.
        // Example: component with package P and class C passes only if P is this package or listed
        // in allowed_package_names, and C is listed in allowed_class_names; a null class list or
        // an implicit intent with no component is rejected.
        if (intent.getBooleanExtra("additional_intent_redirection_checks", true)) {
            ArrayList<String> allowedClassNames = intent.getStringArrayListExtra("allowed_class_names");
            ArrayList<String> allowedPackageNames = intent.getStringArrayListExtra("allowed_package_names");
            ComponentName component = target.getComponent();
            if (component != null) {
                String componentPackage = component.getPackageName();
                String className = component.getClassName();
                if (packageName.equals(componentPackage) || (allowedPackageNames != null && allowedPackageNames.contains(componentPackage))) {
                    if (allowedClassNames != null && allowedClassNames.contains(className)) {
                        return target;
                    }
                }
            }
            defaultOptions = AppConfig.config.defaultOptions;
            defaultOptions.getClass();
            DefaultOptions.reject();
            return null;
        }
        // With the additional checks turned off, passing the caller and resolution checks is
        // enough.
        return target;
    }
}
