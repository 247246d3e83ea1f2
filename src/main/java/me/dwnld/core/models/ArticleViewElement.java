/*
 * Base of the article block models; each subclass inherits parentOrder, which reads 0 when the
 * JSON omits it.
 */
package me.dwnld.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * An element of a constructed article; parent_order places it among the article's blocks.
 */
public abstract class ArticleViewElement {

    @SerializedName("parent_order")
    private int parentOrder;

    public int getParentOrder() {
        return parentOrder;
    }
}
