package com.gartatia.pianpian.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.a.c;
import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.c.e;
import org.greenrobot.greendao.c.f;

/** 
 * DAO for table "DOC_SECTION".
*/
public class DocSectionDao extends a_2<DocSection, Long> {

    public static final String TABLENAME = "DOC_SECTION";

    public DocSectionDao(org.greenrobot.greendao.b.a_2 config) {
        super(config);
    }

    public DocSectionDao(org.greenrobot.greendao.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.greendao.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order 0–8 must match the Properties ordinals and the cursor offsets in both
        // readEntity methods. INDEX is quoted because it is an SQL keyword. An INTEGER PRIMARY KEY
        // column holds the SQLite rowid.
        db.a("CREATE TABLE " + constraint + "\"DOC_SECTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SEC_TYPE\" INTEGER NOT NULL ," + // 1: secType
                "\"INDEX\" INTEGER NOT NULL ," + // 2: index
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 3: timestamp
                "\"DOC_ID\" INTEGER NOT NULL ," + // 4: docId
                "\"RES_URL\" TEXT," + // 5: resUrl
                "\"RES_HASH\" TEXT," + // 6: resHash
                "\"TEXT\" TEXT," + // 7: text
                "\"TEXT_STYLE\" TEXT);"); // 8: textStyle
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOC_SECTION\"";
        db.a(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(c stmt, DocSection entity) {
        // Must stay position-for-position identical to the SQLiteStatement overload below.
        stmt.d();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.getSecType());
        stmt.a(3, entity.getIndex());
        stmt.a(4, entity.getTimestamp());
        stmt.a(5, entity.getDocId());
 
        String resUrl = entity.getResUrl();
        if (resUrl != null) {
            stmt.a(6, resUrl);
        }
 
        String resHash = entity.getResHash();
        if (resHash != null) {
            stmt.a(7, resHash);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.a(8, text);
        }
 
        String textStyle = entity.getTextStyle();
        if (textStyle != null) {
            stmt.a(9, textStyle);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DocSection entity) {
        // The statement is reused, so bindings are cleared first; otherwise a null field would
        // keep the previous entity's value. Bind positions are 1-based, one past the column
        // ordinal. A null id or string is left unbound and so is written as NULL, which lets
        // SQLite assign the rowid for a null id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The byte widens to long here; readEntity narrows it back with a byte cast, so only
        // values in -128..127 round-trip.
        stmt.bindLong(2, entity.getSecType());
        stmt.bindLong(3, entity.getIndex());
        stmt.bindLong(4, entity.getTimestamp());
        stmt.bindLong(5, entity.getDocId());
 
        String resUrl = entity.getResUrl();
        if (resUrl != null) {
            stmt.bindString(6, resUrl);
        }
 
        String resHash = entity.getResHash();
        if (resHash != null) {
            stmt.bindString(7, resHash);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(8, text);
        }
 
        String textStyle = entity.getTextStyle();
        if (textStyle != null) {
            stmt.bindString(9, textStyle);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is the key; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DocSection readEntity(Cursor cursor, int offset) {
        // Offsets follow the createTable column order, shifted by offset, so reading can start at
        // any column position in the row.
        DocSection entity = new DocSection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            (byte) cursor.getShort(offset + 1), // secType
            cursor.getInt(offset + 2), // index
            cursor.getLong(offset + 3), // timestamp
            cursor.getLong(offset + 4), // docId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // resUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // resHash
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // text
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // textStyle
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DocSection entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSecType((byte) cursor.getShort(offset + 1));
        entity.setIndex(cursor.getInt(offset + 2));
        entity.setTimestamp(cursor.getLong(offset + 3));
        entity.setDocId(cursor.getLong(offset + 4));
        entity.setResUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setResHash(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTextStyle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DocSection entity, long rowId) {
        // Writes the assigned rowid back into the entity, so hasKey becomes true for it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DocSection entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DocSection entity) {
        // False only when id is null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "docSections" to-many relationship of Document. */
    public List<DocSection> _queryDocument_DocSections(long docId) {
        // The query is built once under this DAO's lock, so concurrent callers share one cached
        // query. Only the docId argument changes between calls.
        synchronized (this) {
            if (document_DocSectionsQuery == null) {
                f<DocSection> queryBuilder = queryBuilder();
                queryBuilder.a(Properties.DocId.a(null));
                // Sections come back in ascending INDEX order.
                queryBuilder.a("T.'INDEX' ASC");
                document_DocSectionsQuery = queryBuilder.a();
            }
        }
        e<DocSection> query = document_DocSectionsQuery.b();
        query.c(0, docId);
        return query.c();
    }

    private e<DocSection> document_DocSectionsQuery;

    /** Properties of entity DocSection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0–8 must equal the column positions in createTable and the readEntity offsets.
         */
        public final static org.greenrobot.greendao.f Id = new org.greenrobot.greendao.f(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.f SecType = new org.greenrobot.greendao.f(1, byte.class, "secType", false, "SEC_TYPE");
        public final static org.greenrobot.greendao.f Index = new org.greenrobot.greendao.f(2, int.class, "index", false, "INDEX");
        public final static org.greenrobot.greendao.f Timestamp = new org.greenrobot.greendao.f(3, long.class, "timestamp", false, "TIMESTAMP");
        public final static org.greenrobot.greendao.f DocId = new org.greenrobot.greendao.f(4, long.class, "docId", false, "DOC_ID");
        public final static org.greenrobot.greendao.f ResUrl = new org.greenrobot.greendao.f(5, String.class, "resUrl", false, "RES_URL");
        public final static org.greenrobot.greendao.f ResHash = new org.greenrobot.greendao.f(6, String.class, "resHash", false, "RES_HASH");
        public final static org.greenrobot.greendao.f Text = new org.greenrobot.greendao.f(7, String.class, "text", false, "TEXT");
        public final static org.greenrobot.greendao.f TextStyle = new org.greenrobot.greendao.f(8, String.class, "textStyle", false, "TEXT_STYLE");
    }

}
