package com.gartatia.pianpian.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOCUMENT".
 */
public class DocumentDao extends AbstractDao<Document, Long> {

    public static final String TABLENAME = "DOCUMENT";

    /** Properties of entity Document. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property TemplateId = new Property(2, long.class, "templateId", false, "TEMPLATE_ID");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property CoverSig = new Property(4, String.class, "cover_sig", false, "COVER_SIG");
        public final static Property PublishId = new Property(5, long.class, "publishId", false, "PUBLISH_ID");
        public final static Property PublisherId = new Property(6, long.class, "publisherId", false, "PUBLISHER_ID");
        public final static Property LastTimestamp = new Property(7, long.class, "lastTimestamp", false, "LAST_TIMESTAMP");
        public final static Property BgMusicOn = new Property(8, boolean.class, "bg_music_on", false, "BG_MUSIC_ON");
        public final static Property BgMusicName = new Property(9, String.class, "bg_music_name", false, "BG_MUSIC_NAME");
        public final static Property BgMusicUrl = new Property(10, String.class, "bg_music_url", false, "BG_MUSIC_URL");
    }

    private DaoSession daoSession;

    public DocumentDao(DaoConfig config) {
        super(config);
    }

    public DocumentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOCUMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"TITLE\" TEXT," +
                "\"TEMPLATE_ID\" INTEGER NOT NULL," +
                "\"COVER\" TEXT," +
                "\"COVER_SIG\" TEXT," +
                "\"PUBLISH_ID\" INTEGER NOT NULL," +
                "\"PUBLISHER_ID\" INTEGER NOT NULL," +
                "\"LAST_TIMESTAMP\" INTEGER NOT NULL," +
                "\"BG_MUSIC_ON\" INTEGER NOT NULL," +
                "\"BG_MUSIC_NAME\" TEXT," +
                "\"BG_MUSIC_URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOCUMENT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Document entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getTemplateId());
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
        String cover_sig = entity.getCover_sig();
        if (cover_sig != null) {
            stmt.bindString(5, cover_sig);
        }
        stmt.bindLong(6, entity.getPublishId());
        stmt.bindLong(7, entity.getPublisherId());
        stmt.bindLong(8, entity.getLastTimestamp());
        stmt.bindLong(9, entity.isBg_music_on() ? 1L: 0L);
        String bg_music_name = entity.getBg_music_name();
        if (bg_music_name != null) {
            stmt.bindString(10, bg_music_name);
        }
        String bg_music_url = entity.getBg_music_url();
        if (bg_music_url != null) {
            stmt.bindString(11, bg_music_url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Document entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getTemplateId());
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
        String cover_sig = entity.getCover_sig();
        if (cover_sig != null) {
            stmt.bindString(5, cover_sig);
        }
        stmt.bindLong(6, entity.getPublishId());
        stmt.bindLong(7, entity.getPublisherId());
        stmt.bindLong(8, entity.getLastTimestamp());
        stmt.bindLong(9, entity.isBg_music_on() ? 1L: 0L);
        String bg_music_name = entity.getBg_music_name();
        if (bg_music_name != null) {
            stmt.bindString(10, bg_music_name);
        }
        String bg_music_url = entity.getBg_music_url();
        if (bg_music_url != null) {
            stmt.bindString(11, bg_music_url);
        }
    }

    @Override
    protected final void attachEntity(Document entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Document readEntity(Cursor cursor, int offset) {
        return new Document(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getLong(offset + 5),
            cursor.getLong(offset + 6),
            cursor.getLong(offset + 7),
            cursor.getShort(offset + 8) != 0,
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    public void readEntity(Cursor cursor, Document entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTemplateId(cursor.getLong(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover_sig(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPublishId(cursor.getLong(offset + 5));
        entity.setPublisherId(cursor.getLong(offset + 6));
        entity.setLastTimestamp(cursor.getLong(offset + 7));
        entity.setBg_music_on(cursor.getShort(offset + 8) != 0);
        entity.setBg_music_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBg_music_url(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(Document entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Document entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Document entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
