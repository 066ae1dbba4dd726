/*
 * Carries one AlbumListEntry as an event payload; the entry is null until setAlbumListEntry is
 * called, since no constructor sets it.
 */
package com.gartatia.pianpian.eventbus;

import com.gartatia.pianpian.ui.editor.photopicker.entity.AlbumListEntry;

/**
 * The photo albums that AlbumLoader found.
 */
public class AlbumLoadMessage {
    private AlbumListEntry albumListEntry;

    public AlbumListEntry getAlbumListEntry() {
        return albumListEntry;
    }

    public void setAlbumListEntry(AlbumListEntry albumListEntry) {
        this.albumListEntry = albumListEntry;
    }
}
