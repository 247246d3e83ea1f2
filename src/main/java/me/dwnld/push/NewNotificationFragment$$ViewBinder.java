/*
 * Binds NewNotificationFragment's views with ButterKnife: four fields are looked up and cast, and
 * three views get debounced clicks that call onClickLinkToArticle, onClickSendTime and
 * onClickCreate. The create button is bound only for its click, so it has no field and unbind
 * clears just the four fields.
 */
package me.dwnld.push;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.dwnld.R;

public class NewNotificationFragment$$ViewBinder<T extends NewNotificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if the layout lacks the id, with the quoted text naming what needed it.
    view = finder.findRequiredView(source, R.id.tv_textCount, "field 'textCount'");
    target.textCount = finder.castView(view, R.id.tv_textCount, "field 'textCount'");
    view = finder.findRequiredView(source, R.id.tv_linkToArticle, "field 'linkToArticle' and method 'onClickLinkToArticle'");
    target.linkToArticle = finder.castView(view, R.id.tv_linkToArticle, "field 'linkToArticle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickLinkToArticle();
      }
    });
    view = finder.findRequiredView(source, R.id.et_messageText, "field 'messageText'");
    target.messageText = finder.castView(view, R.id.et_messageText, "field 'messageText'");
    view = finder.findRequiredView(source, R.id.tv_sendTime, "field 'sendTime' and method 'onClickSendTime'");
    target.sendTime = finder.castView(view, R.id.tv_sendTime, "field 'sendTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSendTime();
      }
    });
    // btn_create has no target field; the view is used only to attach its listener.
    view = finder.findRequiredView(source, R.id.btn_create, "method 'onClickCreate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCreate();
      }
    });
  }

  /**
   * Listeners stay on their views; only the target's references are dropped.
   */
  @Override public void unbind(T target) {
    target.textCount = null;
    target.linkToArticle = null;
    target.messageText = null;
    target.sendTime = null;
  }
}
