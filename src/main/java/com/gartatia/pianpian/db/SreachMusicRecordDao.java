/*
 * Maps SreachMusicRecord to the two-column SREACH_MUSIC_RECORD table for greenDAO: the row id and
 * the search key. The bind methods write an entity into a statement, the read methods build or
 * refill an entity from a cursor, and updateKeyAfterInsert copies the new row id back. All of them
 * use the column order that the Properties ordinals give.
 */
package com.gartatia.pianpian.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SREACH_MUSIC_RECORD".
 */
public class SreachMusicRecordDao extends AbstractDao<SreachMusicRecord, Long> {

    public static final String TABLENAME = "SREACH_MUSIC_RECORD";

    /** Properties of entity SreachMusicRecord. */
    public static class Properties {
        /**
         * Ordinal 0 is _id and ordinal 1 is SREACH_KEY, matching the table's column order and bind
         * indexes 1 and 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SreachKey = new Property(1, String.class, "sreachKey", false, "SREACH_KEY");
    }

    public SreachMusicRecordDao(DaoConfig config) {
        super(config);
    }

    public SreachMusicRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SREACH_MUSIC_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"SREACH_KEY\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SREACH_MUSIC_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SreachMusicRecord entity) {
        // Bindings are cleared first, so a null key, which is skipped, is stored as NULL rather
        // than as the previous entity's key; a null id lets SQLite assign the row id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String sreachKey = entity.getSreachKey();
        if (sreachKey != null) {
            stmt.bindString(2, sreachKey);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SreachMusicRecord entity) {
        // Must bind exactly as the DatabaseStatement overload does.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String sreachKey = entity.getSreachKey();
        if (sreachKey != null) {
            stmt.bindString(2, sreachKey);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SreachMusicRecord readEntity(Cursor cursor, int offset) {
        // Reads _id from column offset and the key from column offset+1, turning SQL NULL into
        // null.
        return new SreachMusicRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, SreachMusicRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSreachKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(SreachMusicRecord entity, long rowId) {
        // Stores the assigned row id in the entity, so hasKey turns true and later updates reach
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SreachMusicRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SreachMusicRecord entity) {
        // Throws NullPointerException for a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
