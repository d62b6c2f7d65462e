/*
 * A Room entity for a device, which Room builds through the four-argument constructor. services is
 * not a column: it stays null after a load until a caller sets it. It does take part in equals and
 * hashCode, so the same row with a different count compares unequal.
 */
package com.github.drabetra.unchained.data.local;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.Objects;

/** A device of the user's network (a name and an address), a row of remote_device; its services are rows of remote_service. */
@Entity(tableName = "remote_device")
public final class RemoteDevice implements Serializable {
    /** Set by RemoteServiceDao when a new device is saved. */
    @PrimaryKey(autoGenerate = true)
    public int id;
    /**
     * NOT NULL columns, which lets equals call name.equals and address.equals directly.
     */
    @NonNull
    public final String name;
    @NonNull
    public final String address;
    @ColumnInfo(name = "is_default")
    public final boolean isDefault;
    /** How many services the device has, or null where that was not counted. */
    @Ignore
    public Integer services;

    /**
     * The parameter names match the fields, which Room needs in order to map columns to arguments.
     */
    public RemoteDevice(int id, @NonNull String name, @NonNull String address, boolean isDefault) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public Integer getServices() {
        return services;
    }

    @Override
    public boolean equals(Object other) {
        // A null or an object of another type gives false, so equals(null) is false.
        if (!(other instanceof RemoteDevice)) return false;
        RemoteDevice device = (RemoteDevice) other;
        return id == device.id && name.equals(device.name) && address.equals(device.address) && isDefault == device.isDefault
                && Objects.equals(services, device.services);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares. Because id and services can change, a
        // device changed while in a hashed set is no longer found there.
        return Objects.hash(id, name, address, isDefault, services);
    }

    @NonNull
    @Override
    public String toString() {
        // services is left out of the text even though equals uses it.
        return "RemoteDevice(id=" + id + ", name=" + name + ", address=" + address + ", isDefault=" + isDefault + ")";
    }
}
