/*
 * A Room entity whose row holds a service together with its device's name and address, so a single
 * read returns both. The final fields, and a constructor whose parameter names match them, let
 * Room build each row through the constructor.
 */
package com.github.drabetra.unchained.data.local;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/** A media-player service (Kodi, VLC, ...) with its device's name and address, a row of complete_remote_service. */
@Entity(tableName = "complete_remote_service")
public final class CompleteRemoteService implements Serializable {
    /** Set by ServiceDao when a new service is saved. */
    @PrimaryKey(autoGenerate = true)
    public int id;
    @NonNull
    public final String name;
    @NonNull
    public final String address;
    public final String username;
    public final String password;
    public final int type;
    @ColumnInfo(name = "is_default")
    public final boolean isDefault;
    @ColumnInfo(name = "api_token")
    @NonNull
    public final String apiToken;
    public final boolean enabled;
    @ColumnInfo(name = "field_1")
    @NonNull
    public final String field1;
    @ColumnInfo(name = "field_2")
    @NonNull
    public final String field2;
    @ColumnInfo(name = "field_3")
    @NonNull
    public final String field3;

    /**
     * An id of 0 on insert lets Room generate the key, since it is autoGenerate.
     */
    public CompleteRemoteService(int id, @NonNull String name, @NonNull String address, String username, String password, int type,
            boolean isDefault, @NonNull String apiToken, boolean enabled, @NonNull String field1, @NonNull String field2, @NonNull String field3) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.username = username;
        this.password = password;
        this.type = type;
        this.isDefault = isDefault;
        this.apiToken = apiToken;
        this.enabled = enabled;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
    }
}
