/*
 * Maps User to the USER table for greenDAO. Nineteen columns keep one fixed order, shared by the
 * Properties ordinals, createTable, both bindValues overloads and both readEntity overloads.
 * Primitive fields live in NOT NULL columns and are always bound, with the booleans stored as 0 or
 * 1. The nullable String fields and the id are bound only when non-null and are otherwise left
 * NULL. After an insert, updateKeyAfterInsert copies the SQLite row id into User.id, which hasKey
 * and getKey then report.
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
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "USER";

    /** Properties of entity User. */
    public static class Properties {
        /**
         * Ordinal i is the column's position in CREATE TABLE and in cursor rows, and equals the
         * bind index minus one; CollectCnt, for example, maps field collect_cnt to column
         * COLLECT_CNT. A new field has to be added at the same position in every method here.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Uid, Gender, Regdate and the counts use primitive classes, matching their NOT NULL
         * columns.
         */
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Gender = new Property(5, int.class, "gender", false, "GENDER");
        public final static Property Signature = new Property(6, String.class, "signature", false, "SIGNATURE");
        public final static Property Regdate = new Property(7, long.class, "regdate", false, "REGDATE");
        public final static Property CollectCnt = new Property(8, int.class, "collect_cnt", false, "COLLECT_CNT");
        public final static Property FollowCnt = new Property(9, int.class, "follow_cnt", false, "FOLLOW_CNT");
        public final static Property FansCnt = new Property(10, int.class, "fans_cnt", false, "FANS_CNT");
        public final static Property ArticleCnt = new Property(11, int.class, "article_cnt", false, "ARTICLE_CNT");
        /**
         * Declared boolean but stored as INTEGER 0 or 1.
         */
        public final static Property Isfollowed = new Property(12, boolean.class, "isfollowed", false, "ISFOLLOWED");
        public final static Property Sig = new Property(13, String.class, "sig", false, "SIG");
        public final static Property OpenId = new Property(14, String.class, "openId", false, "OPEN_ID");
        public final static Property BindQQ = new Property(15, boolean.class, "bindQQ", false, "BIND_QQ");
        public final static Property BindWechat = new Property(16, boolean.class, "bindWechat", false, "BIND_WECHAT");
        public final static Property BindWeibo = new Property(17, boolean.class, "bindWeibo", false, "BIND_WEIBO");
        public final static Property PhoneNumber = new Property(18, String.class, "phoneNumber", false, "PHONE_NUMBER");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Yields CREATE TABLE IF NOT EXISTS "USER" when ifNotExists is true, so repeated calls
        // leave an existing table alone; with false, an existing table makes the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every primitive field gets a NOT NULL column, so readEntity reads those columns without
        // an isNull check; the String columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"UID\" INTEGER NOT NULL," +
                "\"NAME\" TEXT," +
                "\"AVATAR\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"GENDER\" INTEGER NOT NULL," +
                "\"SIGNATURE\" TEXT," +
                "\"REGDATE\" INTEGER NOT NULL," +
                "\"COLLECT_CNT\" INTEGER NOT NULL," +
                "\"FOLLOW_CNT\" INTEGER NOT NULL," +
                "\"FANS_CNT\" INTEGER NOT NULL," +
                "\"ARTICLE_CNT\" INTEGER NOT NULL," +
                "\"ISFOLLOWED\" INTEGER NOT NULL," +
                "\"SIG\" TEXT," +
                "\"OPEN_ID\" TEXT," +
                "\"BIND_QQ\" INTEGER NOT NULL," +
                "\"BIND_WECHAT\" INTEGER NOT NULL," +
                "\"BIND_WEIBO\" INTEGER NOT NULL," +
                "\"PHONE_NUMBER\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails instead of doing
        // nothing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Cleared first because null String fields are skipped, not bound; without this the
        // previous user's value at that index would be written, and with it the column becomes
        // NULL.
        stmt.clearBindings();
        // A null id leaves _id unbound, so SQLite assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound on every call, since their columns reject NULL.
        stmt.bindLong(2, entity.getUid());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        stmt.bindLong(6, entity.getGender());
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(7, signature);
        }
        stmt.bindLong(8, entity.getRegdate());
        stmt.bindLong(9, entity.getCollect_cnt());
        stmt.bindLong(10, entity.getFollow_cnt());
        stmt.bindLong(11, entity.getFans_cnt());
        stmt.bindLong(12, entity.getArticle_cnt());
        // true is written as 1 and false as 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(13, entity.isIsfollowed() ? 1L: 0L);
        String sig = entity.getSig();
        if (sig != null) {
            stmt.bindString(14, sig);
        }
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(15, openId);
        }
        // The three binding flags use the same 0/1 encoding as isfollowed.
        stmt.bindLong(16, entity.isBindQQ() ? 1L: 0L);
        stmt.bindLong(17, entity.isBindWechat() ? 1L: 0L);
        stmt.bindLong(18, entity.isBindWeibo() ? 1L: 0L);
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(19, phoneNumber);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Must stay index for index the same as the DatabaseStatement overload; this one serves
        // the platform's SQLiteStatement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        stmt.bindLong(6, entity.getGender());
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(7, signature);
        }
        stmt.bindLong(8, entity.getRegdate());
        stmt.bindLong(9, entity.getCollect_cnt());
        stmt.bindLong(10, entity.getFollow_cnt());
        stmt.bindLong(11, entity.getFans_cnt());
        stmt.bindLong(12, entity.getArticle_cnt());
        stmt.bindLong(13, entity.isIsfollowed() ? 1L: 0L);
        String sig = entity.getSig();
        if (sig != null) {
            stmt.bindString(14, sig);
        }
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(15, openId);
        }
        stmt.bindLong(16, entity.isBindQQ() ? 1L: 0L);
        stmt.bindLong(17, entity.isBindWechat() ? 1L: 0L);
        stmt.bindLong(18, entity.isBindWeibo() ? 1L: 0L);
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(19, phoneNumber);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, giving null when the row has no key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Value i comes from column offset+i, in User constructor order. With the entity columns
        // starting at offset 0, column 12 holding 1 yields isfollowed true, and NULL in column 13
        // yields a null sig.
        return new User(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.getLong(offset + 7),
            cursor.getInt(offset + 8),
            cursor.getInt(offset + 9),
            cursor.getInt(offset + 10),
            cursor.getInt(offset + 11),
            cursor.getShort(offset + 12) != 0,
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.getShort(offset + 15) != 0,
            cursor.getShort(offset + 16) != 0,
            cursor.getShort(offset + 17) != 0,
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing User in place, with the same mapping as the
        // constructing readEntity, so a refreshed entity matches its row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Primitive columns are read without an isNull check, relying on the NOT NULL schema.
        entity.setGender(cursor.getInt(offset + 5));
        entity.setSignature(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRegdate(cursor.getLong(offset + 7));
        entity.setCollect_cnt(cursor.getInt(offset + 8));
        entity.setFollow_cnt(cursor.getInt(offset + 9));
        entity.setFans_cnt(cursor.getInt(offset + 10));
        entity.setArticle_cnt(cursor.getInt(offset + 11));
        entity.setIsfollowed(cursor.getShort(offset + 12) != 0);
        entity.setSig(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOpenId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBindQQ(cursor.getShort(offset + 15) != 0);
        entity.setBindWechat(cursor.getShort(offset + 16) != 0);
        entity.setBindWeibo(cursor.getShort(offset + 17) != 0);
        entity.setPhoneNumber(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Stores the row id SQLite assigned, so later updates and deletes through this DAO find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // Returns null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        // A null entity throws NullPointerException here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
