/*
 * Process-wide singleton that maps integer ids to ConstructedArticle objects in a HashMap. Putting
 * an existing id replaces the earlier article, and get returns null for an id never put.
 */
package me.dwnld.articles;

import java.util.HashMap;
import java.util.Map;

import me.dwnld.core.models.article_elements.ConstructedArticle;

public class ConstructedArticleBin {
	private static final ConstructedArticleBin sInstance = new ConstructedArticleBin();
	private final Map<Integer, ConstructedArticle> mArticleMap = new HashMap<>();
	public static ConstructedArticleBin getInstance() {
		return sInstance;
	}
	public void put(final int id, final ConstructedArticle constructedArticle) {
		mArticleMap.put(id, constructedArticle);
	}
	public ConstructedArticle get(final int entityId) {
		return mArticleMap.get(entityId);
	}
}
