/*
 * Holds one image as a URI string plus a signature string. getUri parses the string into a Uri on
 * each call. Equality between two models depends only on their signatures.
 */
package com.gartatia.pianpian.ui.editor.entity;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

public class ImageEditModel implements Serializable {

    private String uriStr;
    private String imageSig;

    /**
     * Goes through setUriStr with full-screen loading requested; imageSig stays null.
     */
    public ImageEditModel(String uriString) {
        setUriStr(uriString, true);
    }

    /**
     * Assigns both fields directly without passing through setUriStr.
     */
    public ImageEditModel(String uriString, String sig) {
        this.uriStr = uriString;
        this.imageSig = sig;
    }

    public Uri getUri() {
        return Uri.parse(uriStr);
    }

    public String getUriStr() {
        return uriStr;
    }

    public void setUri(Uri uri, boolean isLoadFullScreen) {
        setUriStr(uri.toString(), isLoadFullScreen);
    }

    public void setUriStr(String uriString, boolean isLoadFullScreen) {
        this.uriStr = uriString;

        if (isLoadFullScreen && !TextUtils.isEmpty(uriString)) {}
    }

    public String getImageSig() {
        return imageSig;
    }

    public void setImageSig(String imageSig) {
        this.imageSig = imageSig;
    }

    /**
     * Two models are equal only when both signatures are non-null and match. A model with a null
     * signature is therefore not equal even to itself through this method. Non-ImageEditModel
     * arguments fall back to Object identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageEditModel) {
            ImageEditModel tempModel = (ImageEditModel) o;
            if (this.getImageSig() != null && (tempModel).getImageSig() != null) {
                return this.getImageSig().equals(tempModel.getImageSig());
            }
            return false;
        }
        return super.equals(o);
    }
}
