package me.garsavio.cypedometer.networks;

import java.util.ArrayList;

import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7json.annotation.JSONDict;

/** The day's info from the app's server: the latest version and its download, and the adverts. */
public class DailyInfo extends JSONableObject {
    @JSONDict(key = "update_version")
    public String updateVersion;

    @JSONDict(key = "update_url")
    public String updateUrl;

    @JSONDict(key = "adverts")
    public ArrayList<AdvertBean> adverts;

    public static class AdvertBean extends JSONableObject {
        @JSONDict(key = "id")
        public Integer id;

        @JSONDict(key = "image_url")
        public String imageUrl;

        /** The page the advert shows. */
        @JSONDict(key = "url")
        public String url;

        @JSONDict(key = "link")
        public String link;

        @JSONDict(key = "click_url")
        public String clickUrl;

        /** Seconds on the splash screen. */
        @JSONDict(key = "time")
        public int time;

        @JSONDict(key = "is_share")
        public boolean isShare;

        @JSONDict(key = "share_title")
        public String shareTitle;

        @JSONDict(key = "share_content")
        public String shareContent;
    }
}
