/*
 * Groups the five text styles (body, nav title, subheadline, menu link, headline) that StyleInfo
 * reads from its "text_styles" JSON key.
 */
package me.dwnld.core.models;

import com.google.gson.annotations.SerializedName;

public class TextStyles {
    /**
     * Each starts as a new TextStyle, so keys missing from the JSON keep a usable default.
     */
    TextStyle body = new TextStyle();
    @SerializedName("nav_title")
    TextStyle navTitle = new TextStyle();
    @SerializedName("subheadline")
    TextStyle subheadline = new TextStyle();
    @SerializedName("menu_link")
    TextStyle menuLink = new TextStyle();
    TextStyle headline = new TextStyle();


    public TextStyle getBody() {
        return body;
    }

    public TextStyle getNavTitle() {
        return navTitle;
    }

    public TextStyle getSubheadline() {
        return subheadline;
    }

    public TextStyle getMenuLink() {
        return menuLink;
    }

    public TextStyle getHeadline() {
        return headline;
    }
}
