package me.garsavio.Pedometer.InmobiAd;

import java.util.ArrayList;

import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7json.annotation.JSONDict;

/** The ad server's reply: the ads, each with its image, landing page and tracking links. */
public class InmobiAdData extends JSONableObject {
    @JSONDict(key = "ads")
    public ArrayList<Ad> ads;

    public static class Ad extends JSONableObject {
        @JSONDict(key = "ad_id")
        public String adId;

        @JSONDict(key = "content")
        public Content content;

        @JSONDict(key = "tracking")
        public EventTracking tracking;
    }

    public static class Content extends JSONableObject {
        @JSONDict(key = "image")
        public Image image;

        @JSONDict(key = "landing_url")
        public String landingUrl;
    }

    public static class Image extends JSONableObject {
        @JSONDict(key = "url")
        public String imageUrl;
    }

    /** The links to ping when the ad is clicked (event 8) and shown (event 18). */
    public static class EventTracking extends JSONableObject {
        @JSONDict(key = "8")
        public EventReport eventReport8;

        @JSONDict(key = "18")
        public EventReport eventReport18;
    }

    public static class EventReport extends JSONableObject {
        @JSONDict(key = "urls")
        public ArrayList<String> urls;
    }
}
