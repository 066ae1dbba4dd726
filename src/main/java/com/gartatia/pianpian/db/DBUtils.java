/*
 * Static greenDAO query helpers that find a single User by open id or by uid, and that load all
 * Document drafts or the search log, newest first, using DAOs taken from the application's
 * session.
 */
package com.gartatia.pianpian.db;

import com.gartatia.pianpian.PianpianApplication;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DBUtils {

    /**
     * openId is bound as a query parameter. When several rows match, the first row returned wins,
     * and when none match the result is null.
     */
    public static User getUserByOpenId(UserDao userDao, String openId) {
        List<User> list = userDao.queryBuilder().where(new WhereCondition.StringCondition(UserDao.Properties.OpenId.columnName + "=?", String.valueOf(openId))).list();
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list.get(0);
    }

    public static User getUserByUid(UserDao userDao, long uid) {
        // Here uid is placed directly into the SQL text; because it is a long, the clause reads
        // like "<column>=42".
        List<User> list = userDao.queryBuilder().where(new WhereCondition.StringCondition(UserDao.Properties.Uid.columnName + "=" + uid)).list();
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list.get(0);
    }

    public static List<Document> getDraftList() {
        // Returns null only when the session yields no DAO; an empty table gives an empty list.
        DocumentDao documentDao = PianpianApplication.getInstance().getDaoSession(false).getDocumentDao();
        if (documentDao == null) {
            return null;
        }
        return documentDao.loadAll();
    }

    public static List<SearchLog> getRecentSearchLog() {
        SearchLogDao searchLogDao = PianpianApplication.getInstance().getDaoSession(false).getSearchLogDao();
        if (searchLogDao == null) {
            return null;
        }
        // Sorted by DateStamp descending, so the most recent search comes first.
        return searchLogDao.queryBuilder().orderDesc(SearchLogDao.Properties.DateStamp).list();
    }

}
