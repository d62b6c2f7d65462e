/*
 * A Room entity tied to its device only by the device id it stores. The index on that column lets
 * queries by device avoid a full table scan. equals and hashCode cover every column, password
 * included, while toString prints everything except the credentials.
 */
package com.github.drabetra.unchained.data.local;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.Objects;

/**
 * A media-player service (type Kodi, VLC, ...) listening on a port of a RemoteDevice, with its
 * credentials; a row of remote_service.
 */
@Entity(tableName = "remote_service", indices = @Index("device"))
public final class RemoteService implements Serializable {
    /** Set by RemoteServiceDao when a new service is saved. */
    @PrimaryKey(autoGenerate = true)
    public int id;
    /** The id of its RemoteDevice. */
    public final int device;
    public final int type;
    public final int port;
    public final String username;
    public final String password;
    @ColumnInfo(name = "is_default")
    public final boolean isDefault;

    /**
     * An id of 0 on insert lets Room generate the key; the caller has to supply device.
     */
    public RemoteService(int id, int device, int type, int port, String username, String password, boolean isDefault) {
        this.id = id;
        this.device = device;
        this.type = type;
        this.port = port;
        this.username = username;
        this.password = password;
        this.isDefault = isDefault;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RemoteService)) return false;
        RemoteService service = (RemoteService) other;
        // Example: two services that differ only in password are unequal.
        return id == service.id && device == service.device && type == service.type && port == service.port
                && Objects.equals(username, service.username) && Objects.equals(password, service.password)
                && isDefault == service.isDefault;
    }

    @Override
    public int hashCode() {
        // Mirrors equals field for field, so equal services always hash alike.
        return Objects.hash(id, device, type, port, username, password, isDefault);
    }

    @NonNull
    @Override
    public String toString() {
        // username and password are not printed.
        return "RemoteService(id=" + id + ", device=" + device + ", type=" + type + ", port=" + port + ", isDefault=" + isDefault + ")";
    }
}
