/*
 * Navigation arguments for the remote service screen: a required device and an optional service
 * item. fromBundle rebuilds them from an argument Bundle and checks that the device is present and
 * non-null. equals and hashCode compare both values, so two argument sets holding equal objects
 * are equal.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.github.drabetra.unchained.data.local.RemoteDevice;
import com.github.drabetra.unchained.data.local.RemoteService;

import java.io.Serializable;
import java.util.Objects;

public final class RemoteServiceFragmentArgs implements NavArgs {
    /**
     * Never null when built through fromBundle; item may be null.
     */
    public final RemoteDevice device;
    public final RemoteService item;

    public RemoteServiceFragmentArgs(RemoteDevice device, RemoteService item) {
        this.device = device;
        this.item = item;
    }

    @Override
    public final String toString() {
        return "RemoteServiceFragmentArgs(device=" + this.device + ", item=" + this.item + ")";
    }

    @Override
    public final int hashCode() {
        // device is dereferenced directly and a null item hashes as 0, so the result is deviceHash
        // * 31 + itemHash.
        int deviceHash = this.device.hashCode();
        RemoteService item = this.item;
        int itemHash = item == null ? 0 : item.hashCode();
        return deviceHash * 31 + itemHash;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RemoteServiceFragmentArgs)) {
            return false;
        } else {
            RemoteServiceFragmentArgs args = (RemoteServiceFragmentArgs) other;
            if (!this.device.equals(args.device)) {
                return false;
            } else {
                return Objects.equals(this.item, args.item);
            }
        }
    }

    /**
     * Reads the optional item first and the required device second, so a bundle that lacks the
     * device fails only after the item has been read.
     */
    public static final RemoteServiceFragmentArgs fromBundle(Bundle bundle) {
        // Sets the class loader so that Parcelable or Serializable values of app classes can be
        // unmarshalled from the bundle.
        bundle.setClassLoader(RemoteServiceFragmentArgs.class.getClassLoader());
        RemoteService item;
        // A missing "item" key gives a null item, because this argument has no default.
        if (bundle.containsKey("item")) {
            // Both checks must fail for the exception to be thrown, so a type that implements
            // either interface passes.
            if (!Parcelable.class.isAssignableFrom(RemoteService.class) && !Serializable.class.isAssignableFrom(RemoteService.class)) {
                throw new UnsupportedOperationException(RemoteService.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }

            // Bundle.get returns Object, so if the key holds a value of another type the cast
            // throws ClassCastException.
            item = (RemoteService) bundle.get("item");
        } else {
            item = null;
        }

        // The device is rejected in two cases, with IllegalArgumentException each time: when the
        // key is missing, and when it is present but maps to null.
        if (!bundle.containsKey("device")) {
            throw new IllegalArgumentException("Required argument \"device\" is missing and does not have an android:defaultValue");
        } else {
            if (!Parcelable.class.isAssignableFrom(RemoteDevice.class) && !Serializable.class.isAssignableFrom(RemoteDevice.class)) {
                throw new UnsupportedOperationException(RemoteDevice.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }

            RemoteDevice device = (RemoteDevice) bundle.get("device");
            if (device == null) {
                throw new IllegalArgumentException("Argument \"device\" is marked as non-null but was passed a null value.");
            } else {
                return new RemoteServiceFragmentArgs(device, item);
            }
        }
    }
}
