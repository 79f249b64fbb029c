/*
 * Binds WebDoctorActivity's web view and error text by id through the ButterKnife Finder, failing
 * when either view is absent. unbind clears both fields.
 */
package me.garsavio.Pedometer.Settings;

import android.view.View;

import butterknife.ButterKnife;

import me.garsavio.cypedometer.R;

public class WebDoctorActivity$$ViewBinder<T extends WebDoctorActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is used in the error message if the view is missing.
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
