package me.garsavio.Pedometer.Settings;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import me.garsavio.G7Annotation.Navigator.NV;
import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.Pedometer.test.TestParasActivity;
import me.garsavio.Pedometer.wxapi.VersionView;
import me.garsavio.base.GarsavioApp.NetworkConfig;
import me.garsavio.base.GarsavioApp.VersionInfo;
import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.annotation.ContentView;
import me.garsavio.g7anno.annotation.ViewBinding;

@ContentView(id = R.layout.activity_about)
public class AboutActivity extends PActivity {
	private static final String logTag = "DEBUG-DEV: " + AboutActivity.class.getSimpleName();

	@ViewBinding(id=R.id.about_tv_version)
    VersionView mIvVersion;

    @ViewBinding(id=R.id.about_tv_official_website)
    TextView mTvWebsite;

    @ViewBinding(id=R.id.about_tv_vendor)
    TextView mTvVendor;
    
    @ViewBinding(id=R.id.about_tv_copy_right)
    TextView mTvCopyRight;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        getTitleBar().setTitle(R.string.settings_about);
        getTitleBar().showBackButton();

        ButterKnife.bind(this);

        mIvVersion.setText(VersionInfo.getVersionNumber());

        // Html.fromHtml turns the anchor into a link span; the LinkMovementMethod set next is what
        // lets a tap on that span open the address.
        mTvWebsite.setText(Html.fromHtml("<a href=\"http://www.vendor.example\"><u>示例公司官方网站</u></a>"));
        mTvWebsite.setMovementMethod(LinkMovementMethod
                .getInstance());
        
        mTvVendor.setText(NetworkConfig.getInstance().getVendorName());

        if (getResources().getBoolean(R.bool.on_test)) {
            mTvCopyRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    countVersionClick();
                }
            });
        }
	}
    
    static int clickCount = 0;

    // Five clicks on the copyright text open the test parameters screen
    private void countVersionClick() {
        clickCount++;
        // Example: taps one to four only raise the count; the fifth resets it to 0 and opens
        // TestParasActivity, so the tenth tap opens it again.
        if (clickCount == 5) {
            clickCount = 0;
            NV.o(this, TestParasActivity.class);
        }
    }
}
