/*
 * Maps Template to the one-column TEMPLATE table for greenDAO, binding and reading only the _id
 * key. createTable and dropTable manage the schema, and updateKeyAfterInsert copies the row id
 * that SQLite assigns back into the entity.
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
 * DAO for table "TEMPLATE".
 */
public class TemplateDao extends AbstractDao<Template, Long> {

    public static final String TABLENAME = "TEMPLATE";

    /** Properties of entity Template. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public TemplateDao(DaoConfig config) {
        super(config);
    }

    public TemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table's only column is the INTEGER PRIMARY KEY, so an insert with a null id binds
        // nothing and SQLite picks the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Template entity) {
        // Clearing first keeps an earlier entity's id from being reused when this entity's id is
        // null.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Template entity) {
        // Mirrors the DatabaseStatement overload, for the platform's SQLiteStatement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Template readEntity(Cursor cursor, int offset) {
        // Column offset holds _id; SQL NULL becomes a null id.
        return new Template(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    public void readEntity(Cursor cursor, Template entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(Template entity, long rowId) {
        // Writes the assigned row id back, so hasKey turns true after the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Template entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Template entity) {
        // A null entity throws NullPointerException here, while getKey returns null for it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
