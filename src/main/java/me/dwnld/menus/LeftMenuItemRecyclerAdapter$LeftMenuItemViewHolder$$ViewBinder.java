/*
 * Finds the icon, label and selection caret views of one menu row by id and stores them on the
 * view holder. unbind clears those three fields again.
 */
package me.dwnld.menus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.dwnld.R;

public class LeftMenuItemRecyclerAdapter$LeftMenuItemViewHolder$$ViewBinder<T extends LeftMenuItemRecyclerAdapter.LeftMenuItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.menuItemIcon, "field 'menuItemIcon'");
        target.menuItemIcon = finder.castView(view, R.id.menuItemIcon, "field 'menuItemIcon'");
        // The view with id menuItemName is stored in the field menuItemText. Renaming either one
        // requires changing both the lookup and the description string.
        view = finder.findRequiredView(source, R.id.menuItemName, "field 'menuItemText'");
        target.menuItemText = finder.castView(view, R.id.menuItemName, "field 'menuItemText'");
        view = finder.findRequiredView(source, R.id.selectionCarat, "field 'selectionCarat'");
        target.selectionCarat = finder.castView(view, R.id.selectionCarat, "field 'selectionCarat'");
    }

    @Override public void unbind(T target) {
        target.menuItemIcon = null;
        target.menuItemText = null;
        target.selectionCarat = null;
    }
}
