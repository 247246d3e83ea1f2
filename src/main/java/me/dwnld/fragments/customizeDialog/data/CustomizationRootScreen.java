/*
 * The root customize screen. init builds its header and wires five rows to one click handler, and
 * onClick turns each tap into a request to the screen listener. Opening a sub-screen passes a new
 * screen object to notifyOpenScreen. A colour row asks for a picker seeded with the stored
 * StyleInfo colour; on a pick it repaints its swatch, saves the colour, asks the host to restyle
 * and logs the change. setCustomizationScreenListener must be called before any tap.
 */
package me.dwnld.fragments.customizeDialog.data;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;

import me.dwnld.R;
import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.fragments.customizeDialog.OnColorPickedListener;

/**
 * The first screen of the customize dialog: it opens the body and article screens, picks the
 * navigation bar and menu colours, and starts the pick of a branding photo.
 */
public class CustomizationRootScreen extends CustomizeAnimatedScreen implements View.OnClickListener {

    /**
     * Used only to build CustomizeArticleScreen.
     */
    private final FragmentManager mFragmentManager;
    private View mNavBarColorView;
    private View mMenuColorView;

    public CustomizationRootScreen(Context context, FragmentManager fragmentManager, View toolbar) {
        super(context);
        mFragmentManager = fragmentManager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.customize_root;
    }

    @Override
    protected void init() {
        // super.init must run first, because it creates the mView that every lookup below uses.
        super.init();
        setTitle(mContext.getString(R.string.customize));
        setIcon(R.drawable.icon_customization_menu);
        mNavBarColorView = mView.findViewById(R.id.nav_bar_color);
        // The swatches start from the saved colours, so reopening the screen shows the current
        // style.
        mNavBarColorView.setBackgroundColor(StyleInfo.getNavBarButtonBGColor());
        mMenuColorView = mView.findViewById(R.id.menu_bg_color);
        mMenuColorView.setBackgroundColor(StyleInfo.getMenuBGColor());
        for (int id : new int[]{R.id.tv_customize_body, R.id.tv_customize_article, R.id.ll_nav_bar_color,
                R.id.ll_menu_bg_color, R.id.tv_branding_photo}) {
            mView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_customize_body:
                // Each tap makes a new screen object, so sub-screens keep no state between visits.
                notifyOpenScreen(new CustomizeBodyScreen(mContext));
                break;
            case R.id.tv_customize_article:
                notifyOpenScreen(new CustomizeArticleScreen(mContext, mFragmentManager));
                break;
            case R.id.ll_nav_bar_color:
                notifyPickColor(new OnColorPickedListener() {
                    @Override
                    public void onColorPicked(int color) {
                        mNavBarColorView.setBackgroundColor(color);
                        // The colour is saved before the notify, so a host that rereads StyleInfo
                        // sees the new value.
                        StyleInfo.saveNavBarBGColor(color);
                        notifyUpdateActionBar();
                        AnalyticsApp.getInstance().partnerAppCustomize("changed");
                    }
                }, StyleInfo.getNavBarButtonBGColor());
                break;
            case R.id.ll_menu_bg_color:
                notifyPickColor(new OnColorPickedListener() {
                    @Override
                    public void onColorPicked(int color) {
                        mMenuColorView.setBackgroundColor(color);
                        StyleInfo.saveMenuBGColor(color);
                        // The menu colour only notifies the menu; unlike the nav bar colour, it
                        // does not touch the action bar.
                        notifyUpdateMenu();
                        AnalyticsApp.getInstance().partnerAppCustomize("changed");
                    }
                }, StyleInfo.getMenuBGColor());
                break;
            case R.id.tv_branding_photo:
                // The photo pick is left entirely to the listener; this screen shows no result of
                // it.
                notifyPhotoPick();
                break;
        }
    }
}
