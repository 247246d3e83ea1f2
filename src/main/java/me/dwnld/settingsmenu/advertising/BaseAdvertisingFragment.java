/*
 * On every resume, switches the host's action bar to the advertising layout and points its left
 * button at the left menu, replacing any listener an earlier screen set.
 */
package me.dwnld.settingsmenu.advertising;

import android.view.View;

import me.dwnld.IMenuHandler;
import me.dwnld.fragments.NavFragment;

/**
 * A screen of the left menu's Advertising row (ActivityMain.isInAdvertising): the action bar shows
 * the Advertising title and a drawer button that opens the left menu.
 */
public abstract class BaseAdvertisingFragment extends NavFragment {

    @Override
    public void onResume() {
        super.onResume();
        // The host activity has to implement IMenuHandler, or resuming throws ClassCastException.
        final IMenuHandler menuHandler = (IMenuHandler) getActivity();
        menuHandler.getActionBarController().initAdvertisingActionBar();
        menuHandler.getActionBarController().getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuHandler.showLeftMenu();
            }
        });
    }
}
