/*
 * Declares the Room database over nine entities at schema version 6; Room generates the subclass
 * and the bodies of the DAO getters. Changing an entity's columns needs a higher version and a
 * migration, or opening the existing file throws. With exportSchema false, no schema file is
 * written at build time.
 */
package com.github.drabetra.unchained.data.local;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import unnamed.HostRegex;
import unnamed.HostRegexDao;
import unnamed.KodiDevice;
import unnamed.KodiDeviceDao;
import unnamed.PluginDao;
import unnamed.PluginEntry;
import unnamed.PluginVersionEntry;
import unnamed.RemoteServiceDao;
import unnamed.RepositoryDao;
import unnamed.RepositoryEntry;
import unnamed.RepositoryInfoEntry;
import unnamed.ServiceDao;

/** The app's database, "unchained_db"; DatabaseConstants.MIGRATION_1 to MIGRATION_5 lead to version 6. */
@Database(entities = {CompleteRemoteService.class, RemoteDevice.class, RemoteService.class, KodiDevice.class, HostRegex.class, PluginEntry.class,
        RepositoryEntry.class, RepositoryInfoEntry.class, PluginVersionEntry.class}, version = 6, exportSchema = false)
public abstract class UnchaineDB extends RoomDatabase {
    // Each getter returns the Room-generated implementation of that DAO, taken from a built
    // database instance.
    public abstract ServiceDao serviceDao();

    public abstract KodiDeviceDao kodiDeviceDao();

    public abstract HostRegexDao hostRegexDao();

    public abstract PluginDao pluginDao();

    public abstract RemoteServiceDao remoteServiceDao();

    public abstract RepositoryDao repositoryDao();
}
