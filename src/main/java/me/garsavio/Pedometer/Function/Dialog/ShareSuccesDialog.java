package me.garsavio.Pedometer.Function.Dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.garsavio.cypedometer.R;

/** Says that a share went out; its close view and its button both dismiss it. */
public class ShareSuccesDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_success, container, false);
        view.findViewById(R.id.share_success_close).setOnClickListener(ShareSuccesDialog$$Lambda$1.lambdaFactory$(this));
        view.findViewById(R.id.share_success_ok).setOnClickListener(ShareSuccesDialog$$Lambda$2.lambdaFactory$(this));
        return view;
    }
}
