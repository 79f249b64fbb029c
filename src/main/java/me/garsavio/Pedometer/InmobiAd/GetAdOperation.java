package me.garsavio.Pedometer.InmobiAd;

import android.net.Uri;

import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.g7json.JSONableObject;

/** Asks the ad server for a splash ad for this device. */
public class GetAdOperation extends WebOperation {
    private static final String AD_SERVER = "http://api.inmobi.example/showad/";

    /** What the ad server is told about the device. */
    public static class GetInmobiAdParams {
        public String aid;
        public String locale;
        public String carrier;
        /** 0 unknown, 1 ethernet, 2 wifi, 3-5 mobile generations. */
        public int connectionType;
        /** 1-4: portrait, upside down, landscape, reverse landscape. */
        public int orientation;
    }

    private final GetInmobiAdParams params;
    private final String userAgent;

    public GetAdOperation(GetInmobiAdParams params, String userAgent, WebOperationCallback callback) {
        super(callback);
        this.params = params;
        this.userAgent = userAgent;
    }

    @Override
    public String getUrlPath() {
        return Uri.parse(AD_SERVER).buildUpon().appendQueryParameter("aid", params.aid)
                .appendQueryParameter("locale", params.locale).appendQueryParameter("carrier", params.carrier)
                .appendQueryParameter("connection_type", String.valueOf(params.connectionType))
                .appendQueryParameter("orientation", String.valueOf(params.orientation))
                .appendQueryParameter("ua", userAgent).toString();
    }

    @Override
    protected JSONableObject prepareResultObject() {
        return new InmobiAdData();
    }
}
