/*
 * Base of every block the article view lists: each carries a type code that picks its holder and a
 * place that is used only for sorting.
 */
package me.dwnld.core.view.article;

import java.io.Serializable;

/**
 * One block of an article as ArticleBlocksAdapter shows it. The type picks the holder: 0 head
 * image, 1 head text, 2 text, 3 image, 4 related list, 5 video, 6 gallery, 7 audio, 8 head image
 * with text, 9 button, 10 rule. Blocks sort by their place in the article (the parent order).
 * Serializable so that the full-screen fragments keep theirs in their arguments.
 */
public abstract class ArticleBlock implements Comparable<ArticleBlock>, Serializable {
    private final int type;
    private final int positionPriority;

    /**
     * Package-private, so only the block classes of this package choose a type code.
     */
    ArticleBlock(int type, int positionPriority) {
        this.type = type;
        this.positionPriority = positionPriority;
    }

    public int getType() {
        return type;
    }

    @Override
    public int compareTo(ArticleBlock another) {
        // Integer.compare instead of subtraction, since a related list's Integer.MAX_VALUE minus a
        // negative place would overflow; equal places compare as 0.
        return Integer.compare(positionPriority, another.positionPriority);
    }
}
