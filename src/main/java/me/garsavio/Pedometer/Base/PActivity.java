package me.garsavio.Pedometer.Base;

import android.support.v7.app.ActionBar;

import me.garsavio.Pedometer.Controler.ActionBarController;
import me.garsavio.cypedometer.R;

/** The app's activity base: a G7SupportActivity whose action bar is the app's title bar. */
public class PActivity extends G7SupportActivity {
    private ActionBarController actionBarController;

    /** Puts the title bar layout into the support action bar on first use. */
    public ActionBarController getActionBarController() {
        if (actionBarController == null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.view_title_bar);
            actionBarController = new ActionBarController(this);
        }
        return actionBarController;
    }

    public ActionBarController getTitleBar() {
        return getActionBarController();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }
}
