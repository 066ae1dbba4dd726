/*
 * Holds one search key as a greenDAO entity, which SreachMusicRecordDao reads and writes and whose
 * id it sets after an insert.
 */
package com.gartatia.pianpian.db;

/**
 * A key searched for in the music search.
 */
public class SreachMusicRecord {

    private Long id;
    private String sreachKey;

    public SreachMusicRecord() {
    }

    public SreachMusicRecord(Long id, String sreachKey) {
        this.id = id;
        this.sreachKey = sreachKey;
    }

    /**
     * Leaves id null, so inserting the record adds a new row instead of replacing one.
     */
    public SreachMusicRecord(String sreachKey) {
        this.sreachKey = sreachKey;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSreachKey() {
        return sreachKey;
    }

    public void setSreachKey(String sreachKey) {
        this.sreachKey = sreachKey;
    }
}
