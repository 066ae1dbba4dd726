/*
 * Pairs a list of photos with a list of integer indexes in one Serializable record; both lists are
 * stored as given, with no check that their sizes or orders match.
 */
package com.gartatia.pianpian.ui.editor.photopicker.entity;

import java.io.Serializable;
import java.util.List;

public class SelectRecord implements Serializable{
    private List<Integer> indexList;
    private List<PhotoEntry> photoEntryList;

    /**
     * Takes the photo list first and the index list second.
     */
    public SelectRecord(List<PhotoEntry> photoEntryList,List<Integer> indexList) {
        this.indexList = indexList;
        this.photoEntryList = photoEntryList;
    }

    public List<Integer> getIndexList() {
        return indexList;
    }

    public void setIndexList(List<Integer> indexList) {
        this.indexList = indexList;
    }

    public List<PhotoEntry> getPhotoEntryList() {
        return photoEntryList;
    }

    public void setPhotoEntryList(List<PhotoEntry> photoEntryList) {
        this.photoEntryList = photoEntryList;
    }
}
