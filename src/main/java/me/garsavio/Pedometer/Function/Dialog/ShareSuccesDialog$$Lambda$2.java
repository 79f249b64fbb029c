package me.garsavio.Pedometer.Function.Dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;


/**
 * Click listener that records the click for tracing, then dismisses the dialog it holds.
 */
final /* synthetic */ class ShareSuccesDialog$$Lambda$2 implements View.OnClickListener {
    private final ShareSuccesDialog arg$1;

    private ShareSuccesDialog$$Lambda$2(ShareSuccesDialog shareSuccesDialog) {
        this.arg$1 = shareSuccesDialog;
    }

    public static View.OnClickListener lambdaFactory$(ShareSuccesDialog shareSuccesDialog) {
        return new ShareSuccesDialog$$Lambda$2(shareSuccesDialog);
    }

    /**
     * Builds the same listener as lambdaFactory$.
     */
    private static View.OnClickListener create(ShareSuccesDialog shareSuccesDialog) {
        return new ShareSuccesDialog$$Lambda$2(shareSuccesDialog);
    }

    @Override
    public final void onClick(View view) {
        // Tracing runs first, so the click is still recorded after the dialog closes.
        NBSEventTrace.onClickEvent(view);
        this.arg$1.dismiss();
    }
}
