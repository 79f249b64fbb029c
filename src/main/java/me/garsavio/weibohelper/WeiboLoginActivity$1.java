package me.garsavio.weibohelper;

/**
 * Starts authorization through the login activity's handler.
 */
class WeiboLoginActivity$1 implements Runnable {
	final WeiboLoginActivity loginActivity;

	WeiboLoginActivity$1(WeiboLoginActivity activity) {
		loginActivity = activity;
	}

	@Override
	public void run() {
		// Builds a fresh AuthListener, bound to the captured activity, on every run.
		loginActivity.authHandler.a(loginActivity.new AuthListener());
	}
}
