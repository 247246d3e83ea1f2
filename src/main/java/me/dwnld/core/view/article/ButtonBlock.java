/*
 * Block of type 9, sorted by its place; body and url are stored as given, with no parsing here.
 */
package me.dwnld.core.view.article;

/**
 * A button: its HTML body is shown, and a tap opens the url.
 */
public class ButtonBlock extends ArticleBlock {
    private final String body;
    private final String url;

    public ButtonBlock(String body, String title, String url, int positionPriority) {
        super(9, positionPriority);
        this.body = body;
        this.url = url;
    }

    public String getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }
}
