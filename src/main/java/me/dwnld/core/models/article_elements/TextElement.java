/*
 * Article block for text. The body holds its markers as plain text, so it has to be parsed before
 * display. The number in each link marker is matched against the refId of an InlineLink in this
 * element's own list. heading defaults to false and the link list to empty.
 */
package me.dwnld.core.models.article_elements;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.dwnld.core.models.ArticleViewElement;

/**
 * A paragraph or heading. The body marks links as [link]text[/link:ref_id], resolved through the
 * inline links, and styles as [bold], [italic] and [underline].
 */
public class TextElement extends ArticleViewElement {

    @SerializedName("body")
    private String body;
    @SerializedName("heading")
    private boolean heading;
    @SerializedName("inline_links")
    private List<InlineLink> inlineLinks = new ArrayList<>();

    public String getBody() {
        return body;
    }

    public boolean isHeading() {
        return heading;
    }

    public List<InlineLink> getInlineLinks() {
        return inlineLinks;
    }
}
