package me.garsavio.GarsavioDoctor.Utility;

/** Ids of the app at the social platforms. */
public class SNSConst {
    public static final String weixinPayAppId = "YOUR_WEIXIN_APP_ID";
    public static final String weixinAppSecret = "YOUR_WEIXIN_APP_SECRET";
}
