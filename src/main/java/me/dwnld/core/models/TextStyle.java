/*
 * Gson model of one text style. The size fields are ints that read 0 when missing, so an absent
 * size leaves its base size unchanged. The setters can change the font name and font size but not
 * the line height.
 */
package me.dwnld.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * One text style of StyleInfo. The sizes are offsets added to the base sizes; a missing font name
 * stays null.
 */
public class TextStyle {

    @SerializedName("fontName")
    private String fontName;
    @SerializedName("fontSize")
    private int fontSize;
    @SerializedName("lineHeightSize")
    private int lineHeightSize;

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getLineHeightSize() {
        return lineHeightSize;
    }
}
