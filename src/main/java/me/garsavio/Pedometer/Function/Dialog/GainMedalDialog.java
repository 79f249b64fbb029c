/*
 * Reads the medal name from its arguments and fills the large icon, title and description from
 * MedalUtil. The OK button dismisses it.
 */
package me.garsavio.Pedometer.Function.Dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.garsavio.Pedometer.medal.MedalUtil;
import me.garsavio.cypedometer.R;

/** A medal just gained (argument medal_name): its big icon, title and description. */
public class GainMedalDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The caller must set arguments, because getArguments() is null without them and this line
        // would fail.
        String medalName = getArguments().getString("medal_name");
        View view = inflater.inflate(R.layout.dialog_gain_medal, container, false);
        ((ImageView) view.findViewById(R.id.gain_medal_icon))
                .setImageResource(MedalUtil.getMedalIcon(medalName, MedalUtil.MedalLevel.LARGE));
        ((TextView) view.findViewById(R.id.gain_medal_title)).setText(MedalUtil.getMedalTitle(medalName));
        ((TextView) view.findViewById(R.id.gain_medal_description)).setText(MedalUtil.getMedalDescription(medalName));
        // Dismissing is the only action; nothing is recorded here.
        view.findViewById(R.id.gain_medal_ok).setOnClickListener(v -> dismiss());
        return view;
    }
}
