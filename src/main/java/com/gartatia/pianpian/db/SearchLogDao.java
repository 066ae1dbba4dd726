package com.gartatia.pianpian.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_LOG".
 */
public class SearchLogDao extends AbstractDao<SearchLog, Long> {

    public static final String TABLENAME = "SEARCH_LOG";

    /** Properties of entity SearchLog. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Log = new Property(1, String.class, "log", false, "LOG");
        public final static Property DateStamp = new Property(2, long.class, "dateStamp", false, "DATE_STAMP");
    }

    public SearchLogDao(DaoConfig config) {
        super(config);
    }

    public SearchLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_LOG\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"LOG\" TEXT," +
                "\"DATE_STAMP\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_LOG\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchLog entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String log = entity.getLog();
        if (log != null) {
            stmt.bindString(2, log);
        }
        stmt.bindLong(3, entity.getDateStamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchLog entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String log = entity.getLog();
        if (log != null) {
            stmt.bindString(2, log);
        }
        stmt.bindLong(3, entity.getDateStamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchLog readEntity(Cursor cursor, int offset) {
        return new SearchLog(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getLong(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, SearchLog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLog(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateStamp(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchLog entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchLog entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SearchLog entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
