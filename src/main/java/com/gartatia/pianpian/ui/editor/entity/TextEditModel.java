/*
 * Holds one text block's content and formatting, using int codes for style, size and alignment and
 * a string key for color. Defaults are unbold, middle size, left aligned and "color0". Each
 * constant group uses its own numeric range (5x style, 6x size, 7x alignment), so the codes are
 * compared directly by consumers. The palette is an array of hex strings, and initColorMap turns
 * it into keyed entries that must be built before colorMap is read.
 */
package com.gartatia.pianpian.ui.editor.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class TextEditModel implements Serializable {

    public static final int TEXTEDITTYPE_STYLE_BOLD = 51;
    public static final int TEXTEDITTYPE_STYLE_UNBOLD = 52;

    public static final int TEXTEDITTYPE_AIGN_LEFT = 71;
    public static final int TEXTEDITTYPE_AIGN_MIDDLE = 72;
    public static final int TEXTEDITTYPE_AIGN_RIGHT = 73;

    public static final int TEXTEDITTYPE_TEXTSIZE_LITTLE = 61;
    public static final int TEXTEDITTYPE_TEXTSIZE_MIDDLE = 62;
    public static final int TEXTEDITTYPE_TEXTSIZE_BIG = 63;

    public static final String TEXTEDITTYPE_COLORSTR_0 = "000000";
    public static final String TEXTEDITTYPE_COLORSTR_1 = "d0021b";
    public static final String TEXTEDITTYPE_COLORSTR_2 = "824713";
    public static final String TEXTEDITTYPE_COLORSTR_3 = "92b900";
    public static final String TEXTEDITTYPE_COLORSTR_4 = "4a90e2";
    public static final String TEXTEDITTYPE_COLORSTR_5 = "9013fe";
    public static final String TEXTEDITTYPE_COLORSTR_6 = "f8e71c";
    public static final String TEXTEDITTYPE_COLORSTR_7 = "f5a623";
    public static final String TEXTEDITTYPE_COLORSTR_8 = "9b9b9b";
    public static final String TEXTEDITTYPE_COLORSTR_9 = "4a4a4a";


    /**
     * Stays null until initColorMap runs; being public and non-final, any caller can replace or
     * change it.
     */
    public static Map<String, String> colorMap;
    public static final String[] TEXTEDITTYPE_COLORSTRS = new String[]{
            TEXTEDITTYPE_COLORSTR_0,
            TEXTEDITTYPE_COLORSTR_1,
            TEXTEDITTYPE_COLORSTR_2,
            TEXTEDITTYPE_COLORSTR_3,
            TEXTEDITTYPE_COLORSTR_4,
            TEXTEDITTYPE_COLORSTR_5,
            TEXTEDITTYPE_COLORSTR_6,
            TEXTEDITTYPE_COLORSTR_7,
            TEXTEDITTYPE_COLORSTR_8,
            TEXTEDITTYPE_COLORSTR_9};
    /**
     * Rebuilds the map on every call, pairing "color0" to "color9" with the array's hex strings in
     * order, so "color1" maps to TEXTEDITTYPE_COLORSTRS[1]; LinkedHashMap keeps that order during
     * iteration.
     */
    public static void initColorMap(){
        colorMap = new LinkedHashMap<>();

        for(int i=0; i< TEXTEDITTYPE_COLORSTRS.length; i++){

            colorMap.put("color"+i,TEXTEDITTYPE_COLORSTRS[i]);

        }
    }



    private String content;
    private int styleType = TEXTEDITTYPE_STYLE_UNBOLD;
    private int textSizeType = TEXTEDITTYPE_TEXTSIZE_MIDDLE;
    /**
     * When rendered, only left alignment is kept distinct; middle and right both become align-cen.
     */
    private int aignType = TEXTEDITTYPE_AIGN_LEFT;
    /**
     * Holds a key such as "color0", which is looked up in colorMap, rather than a hex color.
     */
    private String colorType = "color0";

    public int getAignType() {
        return aignType;
    }

    public void setAignType(int aignType) {
        this.aignType = aignType;
    }

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public int getTextSizeType() {
        return textSizeType;
    }

    public void setTextSizeType(int textSizeType) {
        this.textSizeType = textSizeType;
    }
}
