/*
 * Keeps the latest advert from a daily info response. saveAdvert copies the link, image, id and
 * click URL into this singleton's fields. It also writes the display and sharing settings to
 * default shared preferences under the KEY_ constants. It records whether the image URL differs
 * from the one stored by the previous save. clearAdFlag later turns the have-advert flag off
 * without erasing the other stored values.
 */
package me.garsavio.Pedometer.Manager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.cypedometer.networks.DailyInfo;

public class PedometerAdManager {
    private static final String logTag = "DEBUG-WCL: " + PedometerAdManager.class.getSimpleName();
    private static PedometerAdManager instance = null;
    /**
     * Set once saveAdvert has run with a non-null advert, and never reset.
     */
    private boolean loaded = false;
    private String imageUrl;
    private String url;
    private Integer adId;
    private String clickUrl;
    private boolean imageUnchanged;

    public static final String KEY_IS_HAVE = "first_ad_is_have_prefs";
    public static final String KEY_IS_FULL = "first_ad_is_full_prefs";
    public static final String KEY_TIME = "first_ad_time_prefs";
    public static final String KEY_URL = "first_ad_url_prefs";
    public static final String KEY_IMAGE_URL = "first_ad_image_url_prefs";
    public static final String KEY_IS_SHARE = "first_ad_is_share_prefs";
    public static final String KEY_SHARE_TITLE = "first_ad_share_title_prefs";
    public static final String KEY_SHARE_CONTENT = "first_ad_share_content_prefs";
    public static final String KEY_SHARE_IMAGE_URL = "first_ad_share_image_url_prefs";

    private PedometerAdManager() {
    }

    public static PedometerAdManager getInstance() {
        if (instance == null) {
            instance = new PedometerAdManager();
        }
        return instance;
    }

    public final void saveAdvert(DailyInfo.AdvertBean adBean) {
        // A null advert leaves the fields and preferences unchanged.
        if (adBean == null) return;
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(GarsavioApp.getAppContext());
        // The url field takes the advert's link, while KEY_URL below stores the advert's separate
        // url field.
        this.url = adBean.link;
        this.imageUrl = adBean.imageUrl;
        this.adId = adBean.id;
        this.clickUrl = adBean.clickUrl;

        // Every save sets KEY_IS_FULL to false and writes no share image URL.
        pref.edit()
                .putBoolean(KEY_IS_HAVE, true)
                .putInt(KEY_TIME, adBean.time)
                .putString(KEY_URL, adBean.url)
                .putBoolean(KEY_IS_FULL, false)
                .putBoolean(KEY_IS_SHARE, adBean.isShare)
                .putString(KEY_SHARE_TITLE, adBean.shareTitle)
                .putString(KEY_SHARE_CONTENT, adBean.shareContent)
                .apply();

        String newImageUrl = imageUrl;
        String lastImageUrl = pref.getString(KEY_IMAGE_URL, "");
        // True when the stored image URL matches the new one
        if (pref.contains(KEY_IMAGE_URL) && lastImageUrl.equals(newImageUrl)) {
            this.imageUnchanged = true;
        } else {
            this.imageUnchanged = false;
        }
        // Written after the comparison, so the next save compares against this advert's image.
        pref.edit().putString(KEY_IMAGE_URL, this.imageUrl).apply();
        this.loaded = true;
    }

    /**
     * Static and independent of the in-memory fields, which keep the last advert.
     */
    public static void clearAdFlag() {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(GarsavioApp.getAppContext());
        pref.edit().putBoolean(KEY_IS_HAVE, false).apply();
    }

    private String getImageUrl() {
        return this.imageUrl;
    }

    private boolean isImageUnchanged() {
        return this.imageUnchanged;
    }

    private boolean isLoaded() {
        return this.loaded;
    }

    private String getClickUrl() {
        return this.clickUrl;
    }

    private Integer getAdId() {
        return this.adId;
    }

    private String getUrl() {
        return this.url;
    }
}
