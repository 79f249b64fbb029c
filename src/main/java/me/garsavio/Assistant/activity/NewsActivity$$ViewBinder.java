/*
 * Fills the NewsActivity's web view and error label from its layout and sets both back to null on
 * unbind.
 */
package me.garsavio.Assistant.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.Pedometer.Base.PedoWebView;
import me.garsavio.cypedometer.R;

public class NewsActivity$$ViewBinder<T extends NewsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name goes into that error
    // message.
    view = finder.findRequiredView(source, R.id.web_wjv_pager, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_wjv_pager, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.web_tv_error_msg, "field 'mErrorMsg'");
    target.mErrorMsg = finder.castView(view, R.id.web_tv_error_msg, "field 'mErrorMsg'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mErrorMsg = null;
  }
}
