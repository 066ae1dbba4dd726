/*
 * One block of the article body, tagged by type as text or image. Each setter for a sub-model also
 * sets the matching type, so the tag follows whichever block was stored last.
 */
package com.gartatia.pianpian.ui.editor.entity;

import java.io.Serializable;

public class EditModel implements Serializable {
    public static final int EDITTYPE_TEXT = 0;
    public static final int EDITTYPE_IMAGE = 1;
    private int type;//类型，图片或者文字
    private ImageEditModel imageEditModel;
    private TextEditModel textEditModel;


    public ImageEditModel getImageEditModel() {
        return imageEditModel;
    }

    /**
     * Storing an image switches the type to image but leaves any earlier text model in place.
     */
    public void setImageEditModel(ImageEditModel imageEditModel) {
        this.imageEditModel = imageEditModel;
        this.type = EDITTYPE_IMAGE;
    }

    public TextEditModel getTextEditModel() {
        return textEditModel;
    }

    public void setTextEditModel(TextEditModel textEditModel) {
        this.textEditModel = textEditModel;
        this.type = EDITTYPE_TEXT;
    }

    public int getType() {
        return type;
    }

    /**
     * Sets the tag without touching either sub-model, so it can disagree with what is stored.
     */
    public void setType(int type) {
        this.type = type;
    }
}
