package me.garsavio.Pedometer.InmobiAd;

import me.garsavio.Pedometer.advertisements.AdvertisementActivity;

/** A splash ad's landing page (extra z6), for the ad z5. */
public class InmobiAdvertisementActivity extends AdvertisementActivity {
    @Override
    protected String pageUrl() {
        return getIntent().getStringExtra("z6");
    }
}
