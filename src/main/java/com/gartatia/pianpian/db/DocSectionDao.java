/*
 * Maps DocSection objects to and from rows of the DOC_SECTION table through greenDAO. createTable
 * and dropTable manage the schema, the bindValues pair writes an entity's fields into an insert or
 * update statement, and the readEntity pair turns a cursor row back into an entity. All of them
 * and Properties share one column order: position 0 is the id, followed by secType, index,
 * timestamp, docId, resUrl, resHash, text and textStyle. The one custom query loads a document's
 * sections sorted by their position.
 */
package com.gartatia.pianpian.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "DOC_SECTION".
*/
public class DocSectionDao extends AbstractDao<DocSection, Long> {

    public static final String TABLENAME = "DOC_SECTION";

    public DocSectionDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public DocSectionDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run on
        // a database that already has the table. Names are quoted because INDEX is a reserved word
        // in SQL. _id is INTEGER PRIMARY KEY, so inserting a NULL id makes SQLite assign the next
        // rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"DOC_SECTION\" (" + //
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
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOC_SECTION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DocSection entity) {
        // Clearing first resets every parameter to NULL. Null fields below are skipped rather than
        // bound, so without this a reused statement would keep the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, so schema column n is bound at position n + 1;
            // leaving the id unbound lets SQLite generate the key.
            stmt.bindLong(1, id);
        }
        // secType widens from byte to long here and is narrowed back when read.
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
    protected final void bindValues(SQLiteStatement stmt, DocSection entity) {
        // Same binding as the method above, for the Android statement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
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
        // offset is where this table's columns start in the cursor, which lets the same code read
        // rows whose columns follow other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DocSection readEntity(Cursor cursor, int offset) {
        // Cursor positions offset + 0 to offset + 8 follow the createTable column order; nullable
        // columns become null, while NOT NULL ones are read directly.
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
        // The conditional yields a Long, so a NULL key selects the Long setter and stores null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Read as a short and narrowed to byte to match the entity field.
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
        // Writes the rowid that SQLite assigned back into the entity, so later updates and deletes
        // find the row.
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
        // An entity without an id counts as not yet stored; greenDAO's save inserts it in that
        // case and updates it otherwise.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "docSections" to-many relationship of Document. */
    public List<DocSection> _queryDocument_DocSections(long docId) {
        // The query is built once and cached; the lock keeps two threads from building it at the
        // same time.
        synchronized (this) {
            if (document_DocSectionsQuery == null) {
                QueryBuilder<DocSection> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real document id is set on each call.
                queryBuilder.where(Properties.DocId.eq(null));
                // T is the alias greenDAO gives this table in built queries. The ordering makes
                // the list follow each section's index, smallest first.
                queryBuilder.orderRaw("T.'INDEX' ASC");
                document_DocSectionsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the cached query, so setting the
        // parameter does not disturb other threads using it.
        Query<DocSection> query = document_DocSectionsQuery.forCurrentThread();
        query.setParameter(0, docId);
        return query.list();
    }

    private Query<DocSection> document_DocSectionsQuery;

    /** Properties of entity DocSection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each property's first argument is its column position, which must match the createTable
         * order and the cursor offsets in readEntity; only Id is marked as the primary key.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property SecType = new org.greenrobot.greendao.Property(1, byte.class, "secType", false, "SEC_TYPE");
        public final static org.greenrobot.greendao.Property Index = new org.greenrobot.greendao.Property(2, int.class, "index", false, "INDEX");
        public final static org.greenrobot.greendao.Property Timestamp = new org.greenrobot.greendao.Property(3, long.class, "timestamp", false, "TIMESTAMP");
        public final static org.greenrobot.greendao.Property DocId = new org.greenrobot.greendao.Property(4, long.class, "docId", false, "DOC_ID");
        public final static org.greenrobot.greendao.Property ResUrl = new org.greenrobot.greendao.Property(5, String.class, "resUrl", false, "RES_URL");
        public final static org.greenrobot.greendao.Property ResHash = new org.greenrobot.greendao.Property(6, String.class, "resHash", false, "RES_HASH");
        public final static org.greenrobot.greendao.Property Text = new org.greenrobot.greendao.Property(7, String.class, "text", false, "TEXT");
        public final static org.greenrobot.greendao.Property TextStyle = new org.greenrobot.greendao.Property(8, String.class, "textStyle", false, "TEXT_STYLE");
    }

}
