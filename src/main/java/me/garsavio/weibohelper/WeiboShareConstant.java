/*
 * Holds the string keys for sharing: argument names for the content, page URL and image path, plus
 * the broadcast action and result-code extra that WeiboHelper.shareToWeibo listens for after a
 * share.
 */
package me.garsavio.weibohelper;

public class WeiboShareConstant {

    /**
     * @desc : 分享内容
     */
    static final String ARG_CONTENT = "me.garsavio.weibohelper.WeiboShareActivity.ARG_CONTENT";

    /**
     * @desc : 网页地址
     */
    static final String ARG_PAGE_URL = "me.garsavio.weibohelper.WeiboShareActivity.ARG_PAGE_URL";
    /**
     * @desc : 内容图片地址
     */
    static final String ARG_IMAGE_PATH = "me.garsavio.weibohelper.WeiboShareActivity.ARG_IMAGE_PATH";

    /**
     * @desc : 微博分享结果Action
     */
    static final String ACTION_SHARE = "me.garsavio.cyauth.auth.CYAuth.ACTION_WEIBO_SHARE";
    /**
     * @desc : 微博分享结果code key
     */
    static final String KEY_SHARE_ERR_CODE = "me.garsavio.cyauth.auth.CYAuth.KEY_SHARE_ERR_CODE";

}
