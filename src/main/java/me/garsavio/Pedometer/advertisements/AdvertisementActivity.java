/*
 * Shows a cached advert page by handing the layout's WebView to WebViewController. The controller
 * loads the URL that pageUrl reads from the default shared preferences.
 */
package me.garsavio.Pedometer.advertisements;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.Pedometer.Controler.WebViewController;
import me.garsavio.Pedometer.Manager.PedometerAdManager;
import me.garsavio.cypedometer.R;

/** The page of the advert that the splash showed, as PedometerAdManager cached it. */
public class AdvertisementActivity extends PActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        getTitleBar().setTitle(R.string.advertisement_title);
        getTitleBar().showBackButton();
        new WebViewController((WebView) findViewById(R.id.events_wv_container)).loadUrl(pageUrl());
    }

    /**
     * Returns an empty string when nothing is cached under the key. Subclasses can override this
     * method to show another page.
     */
    protected String pageUrl() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString(PedometerAdManager.KEY_URL, "");
    }
}
