package me.garsavio.base.GarsavioApp;

import android.content.Context;

import org.apache.commons.codec.digest.DigestUtils;

import me.garsavio.Pedometer.Base.network.NetworkHelper;
import me.garsavio.base.R;
import me.garsavio.base.os.VendorUtils;

/** The app's hosts, taken from resources as NetworkHelper does, and its common request parameters. */
public class NetworkConfig {
    private static final NetworkConfig INSTANCE = new NetworkConfig();

    public static NetworkConfig getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        Context context = GarsavioApp.getAppContext();
        return context.getString(context.getResources().getBoolean(R.bool.on_test) ? R.string.test_host : R.string.online_host);
    }

    public String getMediaUrl() {
        return GarsavioApp.getAppContext().getString(R.string.media_host);
    }

    public String getRequestParams() {
        return NetworkHelper.commonParams;
    }

    public String getVendorName() {
        return VendorUtils.getVendor(GarsavioApp.getAppContext(), "ziyou");
    }

    /** A media path of the server as a full URL; full URLs stay as they are. */
    public static String toMediaUrl(String path) {
        if (path == null || path.startsWith("http")) {
            return path;
        }
        return INSTANCE.getMediaUrl() + (path.startsWith("/") ? "" : "/") + path;
    }

    /** A file name for a URL: the hex MD5 of the URL, keeping the URL's file suffix. */
    public static String encodeSuffix(String url) {
        if (url == null) {
            return "";
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return DigestUtils.md5Hex(url) + (dot >= 0 ? name.substring(dot).replaceAll("[^.A-Za-z0-9]", "") : "");
    }
}
