/*
 * Article control styles, each carrying the text that toString returns, such as "default".
 */
package me.dwnld.core.models;

public enum ArticleControlsStyle {

    defaultControls("default"),
    none("none");

    final String mType;

    ArticleControlsStyle(String type){
        mType = type;
    }

    public String toString(){
        return mType;
    }
}
