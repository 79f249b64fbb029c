/*
 * Starts the TestSingleBanner activity and checks its main layout: the second child is an
 * AdBannerView, and the first is a TextView whose text reports ad 700 as not shown with NO_AD.
 */
package com.pelbedex.FtSdkAndroid4;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.pelbedex.sdk.ad.view.AdBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestSingleBannerTest {

    @Test
    public void theBannerDemoComesUpAndReportsThatNoAdCame() {
        TestSingleBanner banner = Robolectric.buildActivity(TestSingleBanner.class).setup().get();
        assertEquals(AdBannerView.class, banner.main.getChildAt(1).getClass());
        assertEquals("TestSingleBanner: ad 700 not shown (NO_AD)", ((TextView) banner.main.getChildAt(0)).getText().toString());
    }
}
