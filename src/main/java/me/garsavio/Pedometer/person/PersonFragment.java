/*
 * Base for the person-info pages: switchPage sends a local broadcast carrying the target page
 * number to whatever receiver is registered for that action.
 */
package me.garsavio.Pedometer.person;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import me.garsavio.Pedometer.Base.PFragment;

public class PersonFragment extends PFragment {

    protected final void switchPage(int pageNum) {
        Intent intent = new Intent("intent_consts.person_info_switch_filter");
        intent.putExtra("PersonInfoActivity.person_info_page_num_arg", pageNum);
        LocalBroadcastManager.getInstance(getAppContext())
                .sendBroadcast(intent);
    }
}
