/*
 * A Serializable holder for a list of AlbumEntry objects, so the whole album list can travel as
 * one object, for example into SelectAlbumPopWindow's adapter.
 */
package com.gartatia.pianpian.ui.editor.photopicker.entity;

import java.io.Serializable;
import java.util.List;

public class AlbumListEntry implements Serializable{
    private List<AlbumEntry> albumEntryList;

    public List<AlbumEntry> getAlbumEntryList() {
        return albumEntryList;
    }

    public void setAlbumEntryList(List<AlbumEntry> albumEntryList) {
        this.albumEntryList = albumEntryList;
    }

    public AlbumListEntry(List<AlbumEntry> albumEntryList) {
        this.albumEntryList = albumEntryList;
    }
}
