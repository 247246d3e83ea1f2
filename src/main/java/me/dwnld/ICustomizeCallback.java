/*
 * Callback set for a customize dialog: click, open and close events, photo picking, and refresh
 * requests for parts of the UI.
 */
package me.dwnld;

public interface ICustomizeCallback {

    void customizeClicked();

    void onPhotoPick();

    void onUpdateMenu();

    void onUpdateFonts();

    void onUpdateBrandingLogo(boolean visible);

    void onUpdateDiscussionTopics();

    void onUpdateArticleComments();

    void onUpdateActionBar();

    void onUpdateTocLayout(int layout);

    void onCustomizeDialogClosed();

    void closeCustomizeDialog();

}
