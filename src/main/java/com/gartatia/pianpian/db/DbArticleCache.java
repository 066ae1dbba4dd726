/*
 * Process-wide, lazily created singleton that holds one article id in memory only, so the value
 * starts at 0 and is lost when the process ends.
 */
package com.gartatia.pianpian.db;

import org.apache.log4j.Logger;

public class DbArticleCache {
    private static DbArticleCache instance;
    Logger logger = Logger.getLogger(getClass().getSimpleName());

    public static DbArticleCache getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still null.
        if (instance == null) {
            synchronized (DbArticleCache.class) {
                if (instance == null) {
                    instance = new DbArticleCache();
                }
            }
        }
        return instance;
    }

    private long articleId;

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }
}
