/*
 * Entry point to the greenDAO schema at version 4. It knows the seven entity DAOs, can create or
 * drop all their tables, and hands out DaoSession objects. OpenHelper builds every table when the
 * database file is new, while DevOpenHelper handles a version change by dropping every table and
 * recreating it, losing the stored data. A DaoMaster is built on an open database and registers
 * each DAO class so that its config lands in daoConfigMap, and each new session copies those
 * configs.
 */
package com.gartatia.pianpian.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value makes a DevOpenHelper run onUpgrade on existing databases, which wipes
     * all tables.
     */
    public static final int SCHEMA_VERSION = 4;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is used so repeated calls don't fail on existing
        // tables; onCreate passes false because the database is fresh.
        DocSectionDao.createTable(db, ifNotExists);
        DocumentDao.createTable(db, ifNotExists);
        SearchLogDao.createTable(db, ifNotExists);
        SelectMusicRecordDao.createTable(db, ifNotExists);
        SreachMusicRecordDao.createTable(db, ifNotExists);
        TemplateDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table that is already missing does not abort the drop of the
        // others.
        DocSectionDao.dropTable(db, ifExists);
        DocumentDao.dropTable(db, ifExists);
        SearchLogDao.dropTable(db, ifExists);
        SelectMusicRecordDao.dropTable(db, ifExists);
        SreachMusicRecordDao.dropTable(db, ifExists);
        TemplateDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, which runs onCreate or onUpgrade before the
        // session is built.
        Database db = new DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Every DAO used by DaoSession must be registered here, because DaoSession looks up each
     * config by class and clones it.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DocSectionDao.class);
        registerDaoClass(DocumentDao.class);
        registerDaoClass(SearchLogDao.class);
        registerDaoClass(SelectMusicRecordDao.class);
        registerDaoClass(SreachMusicRecordDao.class);
        registerDaoClass(TemplateDao.class);
        registerDaoClass(UserDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session uses a session-wide identity scope, so loading the same row twice in
        // one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // After dropping, onCreate recreates every table at the new schema version, so the
            // database ends up empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
