/*
 * Binds the six views of a ShareLikeView for ButterKnife, which finds this class by name when
 * ButterKnife.bind is called on that view, and attaches its two click handlers. bind looks each id
 * up in source and fills the package-private fields. unbind clears the fields but leaves the click
 * listeners on the views.
 */
package me.dwnld.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.dwnld.R;

public class ShareLikeView$$ViewBinder<T extends ShareLikeView> implements ButterKnife.ViewBinder<T> {
@Override
public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shareLikeViewWrapper, "field 'mShareLikeViewWrapper'");
    target.mShareLikeViewWrapper = finder.castView(view, R.id.shareLikeViewWrapper,
            "field 'mShareLikeViewWrapper'");
    view = finder.findRequiredView(source, R.id.shareArticleButton,
            "field 'mShareArticleButton' and method 'onShareClicked'");
    target.mShareArticleButton = finder.castView(view, R.id.shareArticleButton,
            "field 'mShareArticleButton'");
    // The debouncing listener ignores a click that arrives before the main thread has run the task
    // it posts after the previous click. A fast double tap therefore calls onShareClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onShareClicked();
        }
    });
    view = finder.findRequiredView(source, R.id.likeArticleButton,
            "field 'mLikeArticleButton' and method 'onLikeClicked'");
    target.mLikeArticleButton = finder.castView(view, R.id.likeArticleButton,
            "field 'mLikeArticleButton'");
    // Same debouncing as the share button, forwarding to onLikeClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onLikeClicked();
        }
    });
    view = finder.findRequiredView(source, R.id.viewResizer, "field 'mViewResizer'");
    // No cast is needed because the field's type is plain View.
    target.mViewResizer = view;
    view = finder.findRequiredView(source, R.id.shareLikeViewNumLikes, "field 'mShareLikeViewNumLikes'");
    target.mShareLikeViewNumLikes = finder.castView(view, R.id.shareLikeViewNumLikes,
            "field 'mShareLikeViewNumLikes'");
    view = finder.findRequiredView(source, R.id.shareLikeProgressBar, "field 'mShareLikeProgressBar'");
    target.mShareLikeProgressBar = finder.castView(view, R.id.shareLikeProgressBar,
            "field 'mShareLikeProgressBar'");
}

@Override
public void unbind(T target) {
    target.mShareLikeViewWrapper = null;
    target.mShareArticleButton = null;
    target.mLikeArticleButton = null;
    target.mViewResizer = null;
    target.mShareLikeViewNumLikes = null;
    target.mShareLikeProgressBar = null;
}
}
