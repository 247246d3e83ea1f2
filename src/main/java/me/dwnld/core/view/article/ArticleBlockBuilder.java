/*
 * Turns a ConstructedArticle into the ordered list of ArticleBlock objects that the article view
 * shows. buildFromConstructedArticle collects blocks from one factory per element kind: text,
 * image or gallery, video, audio, button, rule and related items. It sorts them, then puts one or
 * two head blocks in front, chosen by the article view style type. The text factory rewrites
 * bracket markers into HTML, parses it with Html.fromHtml, and swaps each URLSpan for an
 * InlineLinkSpan bound to the article. Styling comes from the article's own StyleInfo when it has
 * one, otherwise from the gateway's global StyleInfo.
 */
package me.dwnld.core.view.article;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.dwnld.App;
import me.dwnld.ChannelManager;
import me.dwnld.R;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.AppColors;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.models.article_elements.ArticleRelatedItem;
import me.dwnld.core.models.article_elements.AudioElement;
import me.dwnld.core.models.article_elements.Button;
import me.dwnld.core.models.article_elements.ConstructedArticle;
import me.dwnld.core.models.article_elements.ImageGalleryBlockElement;
import me.dwnld.core.models.article_elements.ImageGalleryElement;
import me.dwnld.core.models.article_elements.InlineLink;
import me.dwnld.core.models.article_elements.RuleItem;
import me.dwnld.core.models.article_elements.TextElement;
import me.dwnld.core.models.article_elements.VideoElement;
import me.dwnld.core.models.article_elements.WebRelatedItem;
import me.dwnld.utils.InlineLinkSpan;
import me.dwnld.utils.TextSizeCalculator;
import me.dwnld.utils.TypefaceHelper;

/**
 * Declared abstract and holding only static members, so it acts as a holder of factory methods;
 * subclasses can reach makeLinkClickable because it is protected.
 */
public abstract class ArticleBlockBuilder {

    public static final String TAG = "ArticleBlockBuilder";


    private static final String TEXT_BLOCK_INLINE_LINK_START = "[link]";
    /**
     * The %d is filled with an InlineLink's ref id, so each closing marker names the link it
     * belongs to; ref id 7 gives "[/link:7]".
     */
    private static final String TEXT_BLOCK_INLINE_LINK_END = "[/link:%d]";
    /**
     * The first %s takes the link's target URL and the second the text that sat between the
     * markers.
     */
    private static final String TEXT_BLOCK_INLINE_LINK_FOR_INSERT = "<a href=\"%s\">%s</a>";

    /**
     * Builds every body block first, sorts them by ArticleBlock's natural ordering, and only then
     * inserts the head blocks, so the heads stay in front whatever priorities the body blocks
     * carry.
     */
    public static List<ArticleBlock> buildFromConstructedArticle(Context context,
                                                                 Article article,
                                                                 ConstructedArticle constructedArticle) {
        // The layout choice below uses the gateway's global style type, even when the article
        // carries its own StyleInfo for fonts and sizes.
        int articleStyle = Gateway.content().styleInfoGet().getArticleViewStyleType();
        List<ArticleBlock> articleBlocks = new ArrayList<>();
        articleBlocks.addAll(createTextBlocks(constructedArticle));
        articleBlocks.addAll(createImageAndImageGalleryBlocks(constructedArticle));
        articleBlocks.addAll(createVideoBlocks(constructedArticle));
        articleBlocks.addAll(createAudioBlocks(constructedArticle));
        articleBlocks.addAll(createButtonBlocks(constructedArticle));
        articleBlocks.addAll(createRuleBlocks(constructedArticle));
        // The related list is added only for non-static articles that have at least one web or
        // article related item.
        if (!ChannelManager.getInstance().isArticleStatic(article)
                && (!constructedArticle.getArticleRelatedItems().isEmpty()
                || !constructedArticle.getWebRelatedItems().isEmpty())) {
            articleBlocks.add(createRelatedListItem(constructedArticle));
        }

        Collections.sort(articleBlocks);

        // With no body blocks the heads are appended in the same order as below. The default style
        // here always uses the combined image-with-text head, whereas the non-empty branch falls
        // back to a text-only head for static articles without a thumbnail.
        if (articleBlocks.isEmpty()) {
            if (articleStyle == StyleInfo.ARTICLE_STYLE_LARGE_IMAGE) {
                if (!TextUtils.isEmpty(constructedArticle.getThumbnailUrl()))
                    articleBlocks.add(createHeadImageBlock(constructedArticle));
                articleBlocks.add(createHeadTextBlock(context, constructedArticle));
            } else if (articleStyle == StyleInfo.ARTICLE_STYLE_TITLE_TEXT) {
                articleBlocks.add(createHeadTextBlock(context, constructedArticle));
                if (!TextUtils.isEmpty(constructedArticle.getThumbnailUrl()))
                    articleBlocks.add(createHeadImageBlock(constructedArticle));
            } else {
                articleBlocks.add(createHeadImageWithTextBlock(constructedArticle));
            }
        } else {
            // Large-image style puts the image at index 0 and the title at index 1; title-text
            // style reverses them; without a thumbnail only the title head is added.
            if (articleStyle == StyleInfo.ARTICLE_STYLE_LARGE_IMAGE) {
                if (!TextUtils.isEmpty(constructedArticle.getThumbnailUrl())) {
                    articleBlocks.add(0, createHeadImageBlock(constructedArticle));
                    articleBlocks.add(1, createHeadTextBlock(context, constructedArticle));
                } else {
                    articleBlocks.add(0, createHeadTextBlock(context, constructedArticle));
                }
            } else if (articleStyle == StyleInfo.ARTICLE_STYLE_TITLE_TEXT) {
                if (!TextUtils.isEmpty(constructedArticle.getThumbnailUrl())) {
                    articleBlocks.add(0, createHeadTextBlock(context, constructedArticle));
                    articleBlocks.add(1, createHeadImageBlock(constructedArticle));
                } else {
                    articleBlocks.add(0, createHeadTextBlock(context, constructedArticle));
                }
            } else {
                // A static article with no thumbnail gets a text-only head; every other case gets
                // the combined block, which receives whatever thumbnail URL the article has.
                if (ChannelManager.getInstance().isArticleStatic(article)
                        && TextUtils.isEmpty(constructedArticle.getThumbnailUrl())) {
                    articleBlocks.add(0, createHeadTextBlock(context, constructedArticle));
                } else {
                    articleBlocks.add(0, createHeadImageWithTextBlock(constructedArticle));
                }
            }
        }
        return articleBlocks;
    }

    /**
     * Each rule keeps its parent order for sorting, and its color string is converted to a color
     * int by AppColors.parseColor.
     */
    private static List<RuleBlock> createRuleBlocks(ConstructedArticle constructedArticle) {
        List<RuleBlock> ruleBlocks = new ArrayList<>();

        for (RuleItem ruleItem : constructedArticle.getRules()) {
            ruleBlocks.add(new RuleBlock(ruleItem.getParentOrder(),
                    ruleItem.getWidthPercentage(),
                    AppColors.parseColor(ruleItem.getBackgroundColor()),
                    ruleItem.isCentered()));
        }

        return ruleBlocks;
    }

    /**
     * One ButtonBlock per button, with no filtering; the constructor takes body, title, url in
     * that order, which differs from the order the getters are read.
     */
    private static List<ButtonBlock> createButtonBlocks(ConstructedArticle constructedArticle) {
        List<ButtonBlock> articleBlocks = new ArrayList<>();

        for (Button button : constructedArticle.getButtons()) {
            String body = button.getBody();
            String url = button.getUrl();
            String title = button.getTitle();
            int positionPriority = button.getParentOrder();

            articleBlocks.add(new ButtonBlock(body, title, url, positionPriority));
        }

        return articleBlocks;
    }

    private static ArticleBlock createHeadImageBlock(ConstructedArticle constructedArticle) {
        return new HeadImageBlock(constructedArticle.getThumbnailUrl());
    }

    /**
     * Resolves style the same way as the text blocks. The tablet flag comes from the App
     * singleton's resources rather than a passed Context. The title is wrapped in a bold tag
     * because it is treated as HTML, and text color is the static StyleInfo value rather than one
     * from the chosen style.
     */
    private static ArticleBlock createHeadImageWithTextBlock(ConstructedArticle constructedArticle) {
        String title = constructedArticle.getTitle();
        String author = constructedArticle.getAuthor();

        final StyleInfo style;

        if (constructedArticle.getStyle() != null) {
            style = constructedArticle.getStyle();
        } else {
            style = Gateway.content().styleInfoGet();
        }

        float titleTextSize = TextSizeCalculator.getArticleTitleTextSize(style,
                App.getInstance().getResources().getBoolean(R.bool.isTablet));
        float authorTextSize = TextSizeCalculator.getArticleAuthorTextSize(style);

        String titleTextFont = style.getTextStyles().getHeadline().getFontName();
        String authorTextFont = style.getTextStyles().getSubheadline().getFontName();

        Typeface titleTypeface = TypefaceHelper.getFontByName(titleTextFont);
        Typeface authorTypeFace = TypefaceHelper.getFontByName(authorTextFont);

        int textColor = StyleInfo.getTextColor();

        return new HeadImageWithTextBlock("<b>" + title + "</b>",
                author,
                titleTextSize,
                authorTextSize,
                titleTypeface,
                authorTypeFace,
                textColor,
                constructedArticle.getThumbnailUrl());
    }

    /**
     * Same title and author styling as the combined head but without a thumbnail, and the tablet
     * flag is read from the supplied Context.
     */
    private static ArticleBlock createHeadTextBlock(Context context, ConstructedArticle constructedArticle) {
        String title = constructedArticle.getTitle();
        String author = constructedArticle.getAuthor();
        final StyleInfo style;
        if (constructedArticle.getStyle() != null) {
            style = constructedArticle.getStyle();
        } else {
            style = Gateway.content().styleInfoGet();
        }
        float titleTextSize = TextSizeCalculator.getArticleTitleTextSize(style,
                context.getResources().getBoolean(R.bool.isTablet));
        float authorTextSize = TextSizeCalculator.getArticleAuthorTextSize(style);

        String titleTextFont = style.getTextStyles().getHeadline().getFontName();
        String authorTextFont = style.getTextStyles().getSubheadline().getFontName();

        Typeface titleTypeface = TypefaceHelper.getFontByName(titleTextFont);
        Typeface authorTypeFace = TypefaceHelper.getFontByName(authorTextFont);

        int textColor = StyleInfo.getTextColor();

        return new HeadTextBlock("<b>" + title + "</b>",
                author,
                titleTextSize,
                authorTextSize,
                titleTypeface,
                authorTypeFace, textColor);
    }

    /**
     * The style is resolved once for all elements. Body size and typeface are then computed for
     * each element, so a heading's size bump affects only that element.
     */
    private static List<ArticleBlock> createTextBlocks(ConstructedArticle constructedArticle) {
        final StyleInfo styleInfo;

        if (constructedArticle.getStyle() != null) {
            styleInfo = constructedArticle.getStyle();
        } else {
            styleInfo = Gateway.content().styleInfoGet();
        }

        List<ArticleBlock> articleBlocks = new ArrayList<>();
        for (TextElement textElement : constructedArticle.getTextElements()) {
            String body = textElement.getBody();
            float textSize = TextSizeCalculator.getArticleBodyTextSize(styleInfo);
            String fontName = styleInfo.getTextStyles().getBody().getFontName();
            Typeface typeface = TypefaceHelper.getFontByName(fontName);
            // Turn "[link]text[/link:id]" markers into HTML anchors pointing to the link's target
            for (InlineLink inlineLink : textElement.getInlineLinks()) {
                // Trace with ref id 7 and body "see [link]here[/link:7] now": end points at
                // "[/link:7]", start at the nearest "[link]" before it, content is "here", and the
                // whole marker becomes an anchor to the target URL. replace() rewrites every
                // identical occurrence at once, and the loop repeats while this id's closing
                // marker remains.
                String linkEnd = String.format(TEXT_BLOCK_INLINE_LINK_END, inlineLink.getRefId());
                while (body.contains(linkEnd)) {
                    int end = body.indexOf(linkEnd);
                    // Searching only the text before the closing marker and taking the last opener
                    // pairs each closer with the nearest preceding "[link]".
                    int start = body.substring(0, end).lastIndexOf(TEXT_BLOCK_INLINE_LINK_START);
                    if (start > -1 && end > -1) {
                        String content = body.substring(start + TEXT_BLOCK_INLINE_LINK_START.length(), end);
                        body = body.replace(TEXT_BLOCK_INLINE_LINK_START + content + linkEnd,
                                String.format(TEXT_BLOCK_INLINE_LINK_FOR_INSERT, inlineLink.getTargetUrl(), content));
                    } else {
                        // Without an opener the closing marker can never be removed, so contains()
                        // would stay true forever; breaking here ends the loop.
                        break;
                    }
                }
            }

            // Markers become HTML tags, and platform line separators become br tags because
            // Html.fromHtml treats raw newlines as ordinary whitespace.
            body = body.replace("[bold]", "<b>")
                    .replace("[/bold]", "</b>")
                    .replace("[italic]", "<i>")
                    .replace("[/italic]", "</i>")
                    .replace("[underline]", "<u>")
                    .replace("[/underline]", "</u>")
                    .replace(System.getProperty("line.separator"), "<br>");

            // Headings are bolded, followed by a line break, and drawn 4 units larger than the
            // computed body size.
            if (textElement.isHeading()){
                body = "<b>" + body + "</b><br>";
                textSize = textSize + 4f;
            }

            // The cast relies on Html.fromHtml returning a mutable spanned object, so the link
            // spans can be swapped in place below.
            Spannable spannedBody = (Spannable) Html.fromHtml(body);
            // Picks up every URLSpan in the parsed text, including those from the anchors built
            // above.
            URLSpan[] urls = spannedBody.getSpans(0, spannedBody.length(), URLSpan.class);
            for (URLSpan span : urls) {
                makeLinkClickable(spannedBody, span, constructedArticle);
            }

            int positionPriority = textElement.getParentOrder();
            int textColor = StyleInfo.getTextColor();
            int linkColor = styleInfo.getAppColors().getArticleLinkColor();
            articleBlocks.add(new TextBlock(spannedBody, textSize, textColor, linkColor, typeface, positionPriority));
        }

        return articleBlocks;
    }

    /**
     * Replaces one URLSpan with an InlineLinkSpan over the same range and with the same flags. The
     * new span keeps the URL and the article, so a click can be handled in the article's context.
     * The new span is set before the old one is removed, so the range is never left without a
     * span.
     */
    protected static void makeLinkClickable(Spannable spannable, URLSpan span, ConstructedArticle constructedArticle) {
        int start = spannable.getSpanStart(span);
        int end = spannable.getSpanEnd(span);
        int flags = spannable.getSpanFlags(span);
        InlineLinkSpan clickable = new InlineLinkSpan(span.getURL(), constructedArticle);
        spannable.setSpan(clickable, start, end, flags);
        spannable.removeSpan(span);
    }

    /**
     * An element with more than one image becomes a single ImageGalleryBlock, one image becomes a
     * plain ImageBlock, and an empty element adds nothing. For example, three images give one
     * gallery holding three ImageBlocks. Every image shares its element's parent order.
     */
    private static List<ArticleBlock> createImageAndImageGalleryBlocks(ConstructedArticle constructedArticle) {
        List<ArticleBlock> imageArticleBlocks = new ArrayList<>();
        for (ImageGalleryElement element : constructedArticle.getImageGalleryElements()) {
            List<ImageGalleryBlockElement> blockElements = element.getImageGalleryBlockElements();
            int positionPriority = element.getParentOrder();
            boolean isGallery = blockElements.size() > 1;
            // Created for every element but added to the result only when isGallery is true.
            ImageGalleryBlock imageGalleryBlock = new ImageGalleryBlock(element.getParentOrder());
            ImageBlock imageBlock;

            for (ImageGalleryBlockElement imageGalleryBlockElement : element.getImageGalleryBlockElements()) {
                String url = imageGalleryBlockElement.getImageUrl();
                String title = imageGalleryBlockElement.getTitle();
                int recommendedWidth = imageGalleryBlockElement.getImageWidth();
                int recommendedHeight = imageGalleryBlockElement.getImageHeight();

                imageBlock = new ImageBlock(url, title, recommendedWidth, recommendedHeight, positionPriority);

                if (isGallery) {
                    imageGalleryBlock.add(imageBlock);
                } else {
                    imageArticleBlocks.add(imageBlock);
                }
            }

            if (isGallery) {
                imageArticleBlocks.add(imageGalleryBlock);
            }
        }
        return imageArticleBlocks;
    }

    private static List<ArticleBlock> createVideoBlocks(ConstructedArticle constructedArticle) {
        List<ArticleBlock> videoArticleBlocks = new ArrayList<>();

        for (VideoElement element : constructedArticle.getVideoElements()) {
            String url = element.getThumbnailUrl();
            // The embeddable URL is preferred whenever it is non-null; otherwise the plain video
            // URL is used.
            String videoUrl = element.getEmbeddableVideoUrl() != null ? element.getEmbeddableVideoUrl() : element.getVideoUrl();
            double aspectRatio = element.getThumbnailAspectRatio();
            int positionPriority = element.getParentOrder();

            videoArticleBlocks.add(new VideoBlock(url, videoUrl, aspectRatio, positionPriority));
        }

        return videoArticleBlocks;
    }

    /**
     * Each AudioBlock gets the whole element rather than extracted fields, along with the
     * element's parent order for sorting.
     */
    private static List<ArticleBlock> createAudioBlocks(ConstructedArticle constructedArticle) {
        List<ArticleBlock> audioArticleBlocks = new ArrayList<>();

        for (AudioElement element : constructedArticle.getAudioElements()) {
            int positionPriority = element.getParentOrder();

            audioArticleBlocks.add(new AudioBlock(element, positionPriority));
        }

        return audioArticleBlocks;
    }

    /**
     * Web and article related items go into two separate lists, kept in source order. No parent
     * order is passed, so where this block lands after sorting depends on RelatedListBlock's own
     * ordering.
     */
    private static RelatedListBlock createRelatedListItem(ConstructedArticle constructedArticle) {

        List<RelativeToWebSubBlock> relativeToWebSubBlocks = new ArrayList<>();
        List<RelativeToArticleSubBlock> relativeToArticleSubBlocks = new ArrayList<>();

        for (WebRelatedItem webRelatedItem : constructedArticle.getWebRelatedItems()) {
            relativeToWebSubBlocks.add(new RelativeToWebSubBlock(webRelatedItem));
        }

        for (ArticleRelatedItem articleRelatedItem : constructedArticle.getArticleRelatedItems()) {
            relativeToArticleSubBlocks.add(new RelativeToArticleSubBlock(articleRelatedItem));
        }

        return new RelatedListBlock(relativeToWebSubBlocks, relativeToArticleSubBlocks);
    }
}
