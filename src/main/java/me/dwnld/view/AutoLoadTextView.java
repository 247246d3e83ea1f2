/*
 * Applies the app's loaded style info to a TextView when it is built. Each constructor calls init,
 * which reads the view's XML attributes, picks a text color and a typeface from the current
 * StyleInfo, and recycles the attribute array. Nothing is applied in the layout editor or before
 * style info exists. A later style change does not reach an existing view unless init is called
 * again.
 */
package me.dwnld.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import me.dwnld.R;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.utils.TypefaceHelper;

/**
 * It's a regular TextView with the following properties
 * +  loads app's theme color
 * +  loads app's theme fonts
 * +  can be configured from the XML through the AutoLoadTextView styleable attributes
 */

public class AutoLoadTextView extends TextView {

    public AutoLoadTextView(Context context) {

        super(context);
        init(context, null, 0);
    }

    public AutoLoadTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context, attrs, 0);
    }

    public AutoLoadTextView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Public and can be run again, each call re-reading attrs and reapplying color and font. attrs
     * is null when called from the one-argument constructor; defStyle is accepted, but the lookup
     * below passes 0 for both style arguments.
     */
    public void init(Context context, AttributeSet attrs, int defStyle) {

        // No styling is applied in the layout editor preview.
        if (isInEditMode()) return;

        // Without loaded style info the view keeps its XML or theme appearance; the branches below
        // call styleInfoGet() again and dereference its result.
        if (Gateway.content().styleInfoGet() == null) return;

        // get the custom tags (if any..) and adjust the properties accordingly

        TypedArray typedArray;

        // load app's theme attributes (read the '.styleable' declared in attrs.xml)
        typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AutoLoadTextView, 0, 0);
        // The finally block makes sure the TypedArray is recycled even if a style lookup throws;
        // it must not be read after recycle.
        try {

            // attribute 0 turns the configured color and font off, attribute 1 picks the color
            if (!typedArray.getBoolean(R.styleable.AutoLoadTextView_disableStyle, false)) {

                // -1 is the value when the attribute is absent; it matches no case, so the text
                // color from XML or the theme stays. Values 0 and 3 give the same color, as do 1
                // and 6.
                int colorV = typedArray.getInteger(R.styleable.AutoLoadTextView_styleColor, -1);

                switch (colorV) {

                    case 2:

                        setTextColor(StyleInfo.getTextColor());
                        break;

                    case 0:

                        setTextColor(Gateway.content().styleInfoGet().getAppColors().getCategoryLabelColor());
                        break;

                    case 1:

                        setTextColor(StyleInfo.getNavBarTitleColor());
                        break;

                    case 6:

                        setTextColor(StyleInfo.getNavBarTitleColor());
                        break;

                    case 3:

                        setTextColor(Gateway.content().styleInfoGet().getAppColors().getCategoryLabelColor());
                        break;

                    case 4:

                        setTextColor(StyleInfo.getNavBarButtonBGColor());
                        break;

                    case 5:

                        setTextColor(StyleInfo.getDiscussionsTextColor());
                        break;
                }
            }

            // font, picked by attribute 2

            if (!typedArray.getBoolean(R.styleable.AutoLoadTextView_disableStyle, false)) {

                // The default 0 selects the body font, and so does any value outside 0 to 4
                // through the default case. With disableStyle true the color step is skipped but
                // the font still falls back to the body typeface in the else branch.
                int configFontV = typedArray.getInteger(R.styleable.AutoLoadTextView_styleFont, 0);

                switch (configFontV) {

                    case 4:

                        setTypeface(TypefaceHelper.getFontByName(Gateway.content().styleInfoGet().getTextStyles().getHeadline().getFontName()));
                        break;
                    case 1:

                        setTypeface(TypefaceHelper.getFontByName(Gateway.content().styleInfoGet().getTextStyles().getNavTitle().getFontName()));
                        break;
                    case 2:

                        setTypeface(TypefaceHelper.getFontByName(Gateway.content().styleInfoGet().getTextStyles().getSubheadline().getFontName()));
                        break;

                    case 0:

                        setTypeface(TypefaceHelper.getFontByName(Gateway.content().styleInfoGet().getTextStyles().getBody().getFontName()));
                        break;

                    case 3:

                        setTypeface(TypefaceHelper.getFontByName(Gateway.content().styleInfoGet().getTextStyles().getMenuLink().getFontName()));
                        break;

                    default:

                        setTypeface(TypefaceHelper.getFontByName(Gateway.content().styleInfoGet().getTextStyles().getBody().getFontName()));
                }

            } else {

                // for most of the views use the body typeface - always
                setTypeface(TypefaceHelper.getFontByName(Gateway.content().styleInfoGet().getTextStyles().getBody().getFontName()));
            }

        } finally {

            typedArray.recycle();
        }
    }
}
