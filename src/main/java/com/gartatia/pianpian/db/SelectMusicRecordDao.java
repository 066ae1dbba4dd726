/*
 * Maps SelectMusicRecord to the SELECT_MUSIC_RECORD table for greenDAO. createTable and dropTable
 * manage the schema, the bindValues overloads copy an entity into an insert or update statement,
 * and the readEntity overloads rebuild an entity from a cursor row. All of them rely on one column
 * order, id, music id, name, artist, url, which the Properties ordinals record. After an insert,
 * updateKeyAfterInsert stores the new row id in the entity, so later updates and deletes find its
 * row.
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
 * DAO for table "SELECT_MUSIC_RECORD".
 */
public class SelectMusicRecordDao extends AbstractDao<SelectMusicRecord, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "SELECT_MUSIC_RECORD";

    /** Properties of entity SelectMusicRecord. */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the CREATE TABLE statement and in cursor rows,
         * and its bind index is the ordinal plus one; reordering any of these breaks reading and
         * writing.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MusicId = new Property(1, String.class, "musicId", false, "MUSIC_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Artist = new Property(3, String.class, "artist", false, "ARTIST");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
    }

    public SelectMusicRecordDao(DaoConfig config) {
        super(config);
    }

    public SelectMusicRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "SELECT_MUSIC_RECORD" (...), so calling it when the table already exists does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SELECT_MUSIC_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"MUSIC_ID\" TEXT," +
                "\"NAME\" TEXT," +
                "\"ARTIST\" TEXT," +
                "\"URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SELECT_MUSIC_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SelectMusicRecord entity) {
        // Clears the previous entity's values first, because a null field is skipped rather than
        // bound and would otherwise keep the old value; an unbound parameter is NULL, so a null id
        // lets SQLite pick the row id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindString(2, musicId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(4, artist);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SelectMusicRecord entity) {
        // Makes the same bindings as the DatabaseStatement overload, for the platform's
        // SQLiteStatement; the two must change together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindString(2, musicId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(4, artist);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SelectMusicRecord readEntity(Cursor cursor, int offset) {
        // Column offset+i holds the property with ordinal i, so for a row whose entity columns
        // start at offset 3, the music id is read from column 4; SQL NULL becomes null.
        return new SelectMusicRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, SelectMusicRecord entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMusicId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArtist(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(SelectMusicRecord entity, long rowId) {
        // Writes the SQLite row id into the entity, so hasKey turns true and later updates target
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SelectMusicRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SelectMusicRecord entity) {
        // Unlike getKey, this throws NullPointerException for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
