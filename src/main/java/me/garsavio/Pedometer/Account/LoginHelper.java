/*
 * Runs the WeChat sign-in in three steps. login sends an authorization request through the WeChat
 * API and parks this helper in a static slot. onAuthResponse takes the helper out, checks the
 * reply's error code and state, and requests a token with the returned code. onOperationReturn
 * then requests the user info with that token, and when it gets an Account with a union id it
 * stores the account in User and activates it. The callback must be set before login, because
 * every outcome is reported through it.
 */
package me.garsavio.Pedometer.Account;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import me.garsavio.GarsavioDoctor.Utility.SNSConst;
import me.garsavio.GarsavioDoctor.Utility.SNSUtils.WXSharePlatform;
import me.garsavio.Pedometer.Competition.WebResults.Account;
import me.garsavio.Pedometer.ToastHelper;
import me.garsavio.Pedometer.WebOperations.SimpleOperation;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.Pedometer.WebOperations.WebOperationScheduler;
import me.garsavio.base.GarsavioApp.GarsavioApp;
import me.garsavio.cypedometer.R;
import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7json.annotation.JSONDict;

/**
 * WeChat sign-in. WeChat asks the user and hands its answer to wxapi.WXEntryActivity, which passes
 * it here; the code in it is exchanged on WeChat's sign-in service for a token, and the token for
 * the user, who then fills User.
 */
public class LoginHelper implements WebOperation.WebOperationCallback {
    private static final String SIGN_IN_SERVICE = "https://api.weixin.qq.com/sns/";

    public interface LoginCallback {
        void onLoginStart();

        void onLoginSuccess();

        void onLoginFailed();
    }

    /** The sign-in service's token reply. */
    public static class Token extends JSONableObject {
        @JSONDict(key = "access_token")
        public String accessToken;

        @JSONDict(key = "openid")
        public String openId;
    }

    /** The sign-in waiting for WeChat's answer. */
    private static LoginHelper pending;

    private LoginCallback callback;
    /**
     * The request's state, a millisecond timestamp; a reply that carries a different value fails
     * the sign-in.
     */
    private String state;

    public void setLoginCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public void login() {
        Context context = GarsavioApp.getAppContext();
        if (!WXSharePlatform.isWeixinInstalled(context)) {
            ToastHelper.getInstance().showResText(R.string.no_weixin_app);
            callback.onLoginFailed();
            return;
        }
        callback.onLoginStart();
        SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo";
        request.state = state = String.valueOf(System.currentTimeMillis());
        // Set before sendReq so the reply can find this helper, and cleared again when the request
        // can't be sent. Only one sign-in can wait: a later login replaces this one, and the
        // earlier reply then fails the later sign-in on the state check.
        pending = this;
        if (!WXSharePlatform.getApi(context).sendReq(request)) {
            pending = null;
            callback.onLoginFailed();
        }
    }

    /** WeChat's answer to the sign-in, from WXEntryActivity. */
    public static void onAuthResponse(SendAuth.Resp response) {
        LoginHelper helper = pending;
        // Cleared first so each reply is handled once; a reply that arrives with nothing pending
        // is dropped.
        pending = null;
        if (helper == null) {
            return;
        }
        // Fails on any WeChat error code, such as the user refusing, and on a state that differs
        // from the one login sent.
        if (response.errCode != BaseResp.ERR_OK || !helper.state.equals(response.state)) {
            helper.callback.onLoginFailed();
            return;
        }
        // Exchanges the one-time code for a token; the reply is parsed into Token and comes back
        // through onOperationReturn.
        helper.send("oauth2/access_token?appid=" + SNSConst.weixinPayAppId + "&secret=" + SNSConst.weixinAppSecret
                + "&code=" + response.code + "&grant_type=authorization_code", Token.class);
    }

    private void send(String path, Class<? extends JSONableObject> resultClass) {
        // Both requests report back to this helper, which tells the two replies apart by their
        // result class.
        new SimpleOperation(SIGN_IN_SERVICE + path, resultClass, this)
                .sendOperation(new WebOperationScheduler(GarsavioApp.getAppContext()));
    }

    @Override
    public void onOperationReturn(WebOperation operation, WebOperation.WebOperationRequestResult result) {
        Object data = result.getData();
        // A Token with an access token starts the user-info request, and an Account with a union
        // id completes the sign-in. Anything else, including a Token without an access token,
        // fails.
        if (data instanceof Token && ((Token) data).accessToken != null) {
            Token token = (Token) data;
            send("userinfo?access_token=" + token.accessToken + "&openid=" + token.openId, Account.class);
        } else if (data instanceof Account && ((Account) data).unionId != null) {
            Account account = (Account) data;
            User user = User.getInstance();
            user.setUnionId(account.unionId);
            user.setNickname(account.nickname);
            user.setPortrait(account.headImgUrl);
            // Activation comes after the union id is stored, because isWxAccountActive also needs
            // the union id.
            user.activateAccount();
            callback.onLoginSuccess();
        } else {
            callback.onLoginFailed();
        }
    }

    @Override
    public void onOperationError(WebOperation operation, Exception e) {
        // An error in either request fails the sign-in.
        callback.onLoginFailed();
    }
}
