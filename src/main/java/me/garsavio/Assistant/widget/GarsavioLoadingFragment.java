/*
 * A fragment that covers content with one of three looks: a spinner with a hint, an error text
 * with an optional icon above it, or nothing, hidden through its own fragment manager. Its layout
 * and two views are bound by name from the annotations. Only the error state can set a root click
 * handler that calls the retry callback. The other states clear that handler. Default texts are
 * set in onCreate, so the methods that use them need onCreate to have run.
 */
package me.garsavio.Assistant.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import me.garsavio.G7Annotation.Fragment.G7Fragment;
import me.garsavio.g7anno.annotation.ContentView;
import me.garsavio.g7anno.annotation.ViewBinding;

@ContentView(idStr = "loading_view")
public class GarsavioLoadingFragment extends G7Fragment {
    public interface GarsavioLoadingViewCallback {
        void onRetry();
    }
    @ViewBinding(idStr = "loading_tip")
    protected TextView mLoadingHint;
    @ViewBinding(idStr = "loading_progress")
    protected View mLoadingProgress;
    private String connectErrorText, emptyText;
    private GarsavioLoadingViewCallback callback;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // connectErrorText feeds showConnectError and showConnectErrorDefault; emptyText feeds the
        // updateState overloads that take no message.
        connectErrorText = "暂时无法连接到服务器";
        emptyText = "没有找到相应的内容";
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    private void setCallback(GarsavioLoadingViewCallback callback) {
        this.callback = callback;
    }
    private void showFragment() {
        // commitAllowingStateLoss lets the show or hide go through even after the activity state
        // was saved, at the cost of the change possibly not being restored.
        getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
    }
    private void hideFragment() {
        getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
    }
    private void showMessage(String message) {
        showFragment();
        // Keeps the spinner visible, so this differs from showLoading only in showing a text.
        mLoadingProgress.setVisibility(View.VISIBLE);
        mLoadingHint.setText(message);
        // Zeros clear any icon left by an earlier error state.
        mLoadingHint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        getView().setOnClickListener(null);
    }
    private void showLoading() {
        showFragment();
        mLoadingProgress.setVisibility(View.VISIBLE);
        mLoadingHint.setText("");
        mLoadingHint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        getView().setOnClickListener(null);
    }
    private void showError(String errorMessage, int imageResId) {
        showFragment();
        mLoadingProgress.setVisibility(View.GONE);
        mLoadingHint.setText(errorMessage);
        mLoadingHint.setCompoundDrawablesWithIntrinsicBounds(0, imageResId, 0, 0);
        // The listener reads the field again at click time, so a callback set later is used, and a
        // callback cleared later makes the click do nothing.
        if (callback != null) {
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    GarsavioLoadingViewCallback callback = GarsavioLoadingFragment.this.callback;
                    if (callback != null) {
                        callback.onRetry();
                    }
                }
            });
        } else {
            getView().setOnClickListener(null);
        }
    }
    private void showErrorText(String errorMsg) {
        showError(errorMsg, 0);
    }
    private void showConnectError(int imageResId) {
        showError(connectErrorText, imageResId);
    }
    private void showConnectErrorDefault() {
        showError(connectErrorText, 0);
    }
    /**
     * true shows a fixed message with the spinner hidden, the icon on top and no click handling;
     * false hides the fragment.
     */
    private void updateState(boolean showLoading, String errorMessage, int imageResId) {
        if (showLoading) {
            showFragment();
            mLoadingProgress.setVisibility(View.GONE);
            mLoadingHint.setText(errorMessage);
            mLoadingHint.setCompoundDrawablesWithIntrinsicBounds(0, imageResId, 0, 0);
            getView().setOnClickListener(null);
        } else {
            getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
        }
    }

    private void updateState(boolean isOK, String errorMsg) {
        updateState(isOK, errorMsg, 0);
    }

    private void updateState(boolean show, int imageResId) {
        // Uses emptyText: updateState(true, 0) shows "没有找到相应的内容" with no icon.
        updateState(show, emptyText, imageResId);
    }

    private void updateState(boolean show) {
        updateState(show, emptyText, 0);
    }
}
