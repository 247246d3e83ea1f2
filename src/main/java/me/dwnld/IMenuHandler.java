/*
 * Lets callers open the side menu and reach the action bar without depending on the concrete
 * activity.
 */
package me.dwnld;

import me.dwnld.controllers.ActionBarController;

/**
 * An activity with a side menu and the shared action bar.
 */
public interface IMenuHandler {
    void showLeftMenu();

    ActionBarController getActionBarController();
}
