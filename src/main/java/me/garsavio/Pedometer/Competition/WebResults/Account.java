/*
 * Carries four account identity strings read from JSON. The Java names are camel case but the keys
 * are all lower case with no separators, for example headImgUrl maps to headimgurl.
 */
package me.garsavio.Pedometer.Competition.WebResults;

import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7json.annotation.JSONDict;

public class Account extends JSONableObject {

    @JSONDict(key = "nickname")
    public String nickname;

    @JSONDict(key = "headimgurl")
    public String headImgUrl;

    @JSONDict(key = "openid")
    public String openId;

    @JSONDict(key = "unionid")
    public String unionId;


}
