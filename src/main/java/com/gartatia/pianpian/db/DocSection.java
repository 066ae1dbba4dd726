/*
 * Holds one section of a document as a flat database row. A text section carries its content and a
 * space-separated style string, and an image section carries a resource address and a signature.
 * The first constructor turns an editor model into such a row and stamps it with the current time.
 * The full constructor rebuilds a row read back from storage, and the setters let the storage
 * layer fill or update fields, including the generated id.
 */
package com.gartatia.pianpian.db;

import com.gartatia.pianpian.ui.editor.entity.EditModel;
import com.gartatia.pianpian.ui.editor.entity.TextEditModel;

public class DocSection {
    /**
     * Null until the row has been inserted; the database then supplies the key.
     */
    private Long id;
    private byte secType;
    private int index;
    private long timestamp;
    private long docId;

    private String resUrl, resHash;
    private String text, textStyle;

    /**
     * Builds a row from an editor model, where index is the section's position and docId links it
     * to its document. Only text and image models set content; for any other model type, secType
     * keeps its default 0 and all content fields stay null.
     */
    public DocSection(int index, long docId, EditModel model){
        this.setIndex(index);
        // Seconds since the epoch, not milliseconds.
        this.setTimestamp(System.currentTimeMillis() / 1000);

        // type 0: text section
        if(model.getType() == EditModel.EDITTYPE_TEXT){
            this.setSecType((byte)0);
            TextEditModel tmp = model.getTextEditModel();
            this.setText(tmp.getContent());
            // The style string starts with "text" and gains one word per attribute. For example, a
            // non-bold, centred, middle-size section becomes "text align-cen middle " followed by
            // the colour type.
            String style = "text";
            // 51: bold
            if(tmp.getStyleType() == TextEditModel.TEXTEDITTYPE_STYLE_BOLD) {
                style += " bold";
            }

            // 71: left aligned
            if(tmp.getAignType() == TextEditModel.TEXTEDITTYPE_AIGN_LEFT) {
                style += " align-left";
            }else {
                // Every alignment other than left maps to centred.
                style += " align-cen";
            }

            // 61/62/63: small/middle/big text size
            if(tmp.getTextSizeType() == TextEditModel.TEXTEDITTYPE_TEXTSIZE_LITTLE){
                style += " small";
            }else if(tmp.getTextSizeType() == TextEditModel.TEXTEDITTYPE_TEXTSIZE_MIDDLE){
                style += " middle";
            }else if(tmp.getTextSizeType() == TextEditModel.TEXTEDITTYPE_TEXTSIZE_BIG){
                style += " big";
            }

            // The colour type is always appended, even when the size matched none of the three
            // cases and no size word was added.
            style += " " + tmp.getColorType();
            this.setTextStyle(style);
        // type 1: image section
        }else if(model.getType() == EditModel.EDITTYPE_IMAGE){
            this.setSecType((byte)1);
            // Image sections keep text and textStyle null; only the image's address as a string
            // and its signature are stored.
            this.setResUrl(model.getImageEditModel().getUri().toString());
            this.setResHash(model.getImageEditModel().getImageSig());
        }
        this.setDocId(docId);
    }

    public DocSection(Long id, byte secType, int index, long timestamp, long docId, String resUrl, String resHash,
                      String text, String textStyle) {
        this.id = id;
        this.secType = secType;
        this.index = index;
        this.timestamp = timestamp;
        this.docId = docId;
        this.resUrl = resUrl;
        this.resHash = resHash;
        this.text = text;
        this.textStyle = textStyle;
    }

    public DocSection() {
    }

    public Long getId() {
        return id;
    }

    /**
     * Overload taking a primitive, chosen when the storage layer writes back a generated row id;
     * the Long overload is the one that accepts null.
     */
    public void setId(long id) {
        this.id = id;
    }

    public byte getSecType() {
        return secType;
    }

    public void setSecType(byte secType) {
        this.secType = secType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getResHash() {
        return resHash;
    }

    public void setResHash(String resHash) {
        this.resHash = resHash;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(String textStyle) {
        this.textStyle = textStyle;
    }

    public long getDocId() {
        return docId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
