package me.garsavio.Pedometer.InmobiAd;

import android.os.Bundle;
import android.webkit.WebView;

import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.Pedometer.Controler.WebViewController;
import me.garsavio.cypedometer.R;

/** A splash ad's landing page (extra z6), for the ad z5. */
public class InmobiAdvertisementActivity extends PActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        getTitleBar().setTitle(R.string.advertisement_title);
        getTitleBar().showBackButton();
        new WebViewController((WebView) findViewById(R.id.events_wv_container)).loadUrl(getIntent().getStringExtra("z6"));
    }
}
