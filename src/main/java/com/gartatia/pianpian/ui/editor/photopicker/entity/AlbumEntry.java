/*
 * Holds one media album: its bucket id and name, cover photo, video flag, and its photos, kept
 * both as an ordered list and as a map keyed by image id.
 */
package com.gartatia.pianpian.ui.editor.photopicker.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumEntry implements Serializable {
    public int bucketId;
    public String bucketName;
    public PhotoEntry coverPhoto;
    public List<PhotoEntry> photos;
    /**
     * Initialised here rather than in a constructor, so it exists, empty, under both constructors.
     */
    public HashMap<Integer, PhotoEntry> photosByIds = new HashMap<>();
    public boolean isVideo;

    public AlbumEntry(int bucketId, String bucketName, PhotoEntry coverPhoto, boolean isVideo) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.coverPhoto = coverPhoto;
        this.isVideo = isVideo;
        photos = new ArrayList<>();
    }

    /**
     * Leaves the bucket fields at their defaults and photosByIds empty, even when the given list
     * already has photos.
     */
    public AlbumEntry(List<PhotoEntry> photos) {
        this.photos = photos;
    }

    /**
     * Keeps list and map in step; a repeated image id adds a second list entry but replaces the
     * map value.
     */
    public void addPhoto(PhotoEntry photoEntry) {
        photos.add(photoEntry);
        photosByIds.put(photoEntry.getImageId(), photoEntry);
    }

    public int getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public PhotoEntry getCoverPhoto() {
        return coverPhoto;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public List<PhotoEntry> getPhotos() {
        return photos;
    }

    public HashMap<Integer, PhotoEntry> getPhotosByIds() {
        return photosByIds;
    }
}
