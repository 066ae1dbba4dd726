package com.gartatia.pianpian.ui.editor.photopicker.entity;

import java.io.Serializable;

/**
 * One image found by AlbumLoader. After an import, path points at the imported copy and fileSig
 * holds its MD5.
 */
public class PhotoEntry implements Serializable {
    private int bucketId;
    private int imageId;
    private long dateTaken;
    private String path;
    private int orientation;
    private boolean isVideo;
    private String fileSig;

    public PhotoEntry(int bucketId, int imageId, long dateTaken, String path, int orientation, boolean isVideo) {
        this.bucketId = bucketId;
        this.imageId = imageId;
        this.dateTaken = dateTaken;
        this.path = path;
        this.orientation = orientation;
        this.isVideo = isVideo;
    }

    public int getImageId() {
        return imageId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileSig() {
        return fileSig;
    }

    public void setFileSig(String fileSig) {
        this.fileSig = fileSig;
    }
}
