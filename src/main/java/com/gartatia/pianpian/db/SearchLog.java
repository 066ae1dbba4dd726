package com.gartatia.pianpian.db;

/**
 * One entry of the article and author search history; dateStamp is in milliseconds.
 */
public class SearchLog {

    private Long id;
    private String log;
    private long dateStamp;

    public SearchLog() {
    }

    public SearchLog(Long id, String log, long dateStamp) {
        this.id = id;
        this.log = log;
        this.dateStamp = dateStamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public long getDateStamp() {
        return dateStamp;
    }

    public void setDateStamp(long dateStamp) {
        this.dateStamp = dateStamp;
    }
}
