/*
 * Runs a four-page swipeable introduction. afterCreate installs an adapter whose pages are all
 * built up front, a page listener that updates the dot indicators and the start and download
 * controls, and a click listener that advances one page. On first launch the back key is ignored
 * until the last page, and leaving through back or the start button opens the main activity. The
 * start button may also trigger a download of a recommended app when that option is enabled and
 * checked. Flurry sessions open in onStart and close in onStop.
 */
package me.garsavio.Pedometer.Settings;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import me.garsavio.GarsavioDoctor.Utility.UIUtils;
import me.garsavio.G7Annotation.Navigator.NV;
import me.garsavio.Pedometer.Base.G7SupportActivity;
import me.garsavio.Pedometer.Meizu.MeizuUtils;
import me.garsavio.Pedometer.utils.DownloadUtils;
import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.annotation.ClickResponder;
import me.garsavio.g7anno.annotation.ContentView;
import me.garsavio.g7anno.annotation.IntentArgs;
import me.garsavio.g7anno.annotation.ViewBinding;

@ContentView(id = R.layout.activity_intro)
public class IntroActivity extends G7SupportActivity {
	private static final String logTag = "DEBUG-DEV: " + IntroActivity.class.getSimpleName();

	/**
	 * Gives the last page index, pageCount - 1 = 3, which gates the back key and the start view's
	 * visibility, and sizes the adapter's page array.
	 */
	private static final int pageCount = 4;
	private static final String recommendedAppPackage = "me.garsavio.GarsavioDoctor";

	/**
	 * Filled from the intent extra k1 by the generated processor; it stays true when that extra is
	 * absent.
	 */
	@IntentArgs(key = "k1")
	boolean mFirstLaunch = true;

	@ViewBinding(id = R.id.intro_vp_content)
	ViewPager mVPContent;

	@ViewBinding(id = R.id.intro_iv_start)
	View mIVStart;

	@ViewBinding(id = R.id.intro_cb_download)
	CheckBox mCBDownload;

	@ViewBinding(id = R.id.intro_ll_dots)
	LinearLayout mLLDots;

	@Override
	protected final void afterCreate(Bundle savedInstanceState) {
		super.afterCreate(savedInstanceState);
		mVPContent.setAdapter(new GuidanceAdapter());
		mVPContent.setOnPageChangeListener(pageChangeListener);
		mVPContent.setOnClickListener(contentClickListener);

		// The checkbox's initial state comes from the intro_download_default resource;
		// updateIndicator may later uncheck and hide it.
		if (getResources().getBoolean(me.garsavio.base.R.bool.intro_download_default)) {
			mCBDownload.setChecked(true);
		} else {
			mCBDownload.setChecked(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		FlurryAgent.b(this.getClass().getSimpleName());
		FlurryAgent.b();
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getString(R.string.flurry_key));
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onBackPressed() {
		// Example: on first launch at page 1 the key is swallowed; at page 3 the main activity is
		// opened and then the intro finishes. When it is not the first launch, back simply
		// finishes.
		if (mFirstLaunch) {
			if (mVPContent.getCurrentItem() != pageCount - 1) {
				return;
			}

            NV.o(this, MeizuUtils.getMainActivityClass());
		}
		super.onBackPressed();
	}

	@ClickResponder(idStr = "intro_iv_start")
	public void gotoNextActivity(View v) {
		if (mFirstLaunch) {
			// The download runs only when the feature resource is on and the box is checked, and
			// any exception it throws is caught so navigation still happens.
			if (getResources().getBoolean(me.garsavio.base.R.bool.intro_download_enabled) && mCBDownload.isChecked()) {
				try {
					DownloadUtils.downloadApp(this
							.getApplicationContext());
				} catch (Exception e) {
					e.toString();
				}
            }
			NV.o(this, MeizuUtils.getMainActivityClass());
		}
		// Finishes in every case, with a fade instead of the default transition.
		finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
    /**
     * Treats the package as present whenever getPackageInfo succeeds and as absent when it throws
     * NameNotFoundException.
     */
    private boolean isPackageInstalled(String packageName) {
	    PackageManager pm = getPackageManager();
	    try {
	    	pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	    return true;
    }
    
	/**
	 * Called only from onPageSelected, so until the first page change the layout's own states
	 * apply. Later steps override earlier ones: the checkbox is first shown only on page 3 of a
	 * first launch with downloads enabled, then hidden and unchecked if the recommended app is
	 * installed, or if the default resource is off or the disabled resource is on.
	 */
	private void updateIndicator(int selectedPosition) {
		for (int i=0; i < mLLDots.getChildCount(); i++) {
			if (i == selectedPosition) {
				mLLDots.getChildAt(i).setBackgroundResource(
						R.drawable.circle_red);
			} else {
				mLLDots.getChildAt(i).setBackgroundResource(
						R.drawable.circle_red_alpha);
			}
		}

		mIVStart.setVisibility(selectedPosition == pageCount - 1 ? View.VISIBLE
				: View.GONE);
		
        mCBDownload.setVisibility(getResources().getBoolean(me.garsavio.base.R.bool.intro_download_enabled)
                && mFirstLaunch && selectedPosition == 3 ? View.VISIBLE
                : View.GONE);

        // 设备已安装该应用则不显示下载选项
        if (isPackageInstalled(recommendedAppPackage)) {
            mCBDownload.setChecked(false);
            mCBDownload.setVisibility(View.GONE);
        }

        if (!getResources().getBoolean(me.garsavio.base.R.bool.intro_download_default)
                || getResources().getBoolean(me.garsavio.base.R.bool.intro_download_disabled)) {
            mCBDownload.setVisibility(View.GONE);
            mCBDownload.setChecked(false);
        }
	}

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

        @Override
		public void onPageSelected(int selectedPosition) {
			updateIndicator(selectedPosition);
		}

        @Override
		public void onPageScrollStateChanged(int state) {
		}
    };

    private View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Advances one page. On the last page ViewPager clamps the out-of-range index, so
			// nothing changes.
			mVPContent.setCurrentItem(mVPContent.getCurrentItem() + 1);
		}
    };

    private class GuidanceAdapter extends PagerAdapter {
		private static final int viewCount = 4;

		private int[] guidanceImages = {
			R.drawable.guidance_1,
			R.drawable.guidance_2,
			R.drawable.guidance_3,
			R.drawable.guidance_4,
		};

		private int[] titleResIds = {
			R.string.intro_title_1,
			R.string.intro_title_2,
			R.string.intro_title_3,
			R.string.intro_title_4,
		};

		private int[] messageResIds = {
			R.string.intro_message_1,
			R.string.intro_message_2,
			R.string.intro_message_3,
			R.string.intro_message_4,
		};

        private View[] pageViews;

        /**
         * Inflates all four pages once, decoding each bitmap and scaling it to the screen width
         * here; instantiateItem then reuses these same views.
         */
        private GuidanceAdapter() {
            float screenWidth = getResources().getDisplayMetrics().widthPixels;
            pageViews = new View[pageCount];

            for (int i = 0; i < pageCount; i++) {
                View view = getLayoutInflater().inflate(R.layout.view_guidance, null);

                ImageView ivImage = (ImageView) view.findViewById(R.id.guidance_iv_image);

                Bitmap b = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), guidanceImages[i]);
                ivImage.setImageBitmap(UIUtils.scaleBitmapToWidth(b, screenWidth));
                ((TextView) view.findViewById(R.id.guidance_tv_title)).setText(titleResIds[i]);
                ((TextView) view.findViewById(R.id.guidance_tv_message)).setText(messageResIds[i]);
                // The last page gets no advance listener, which leaves the start view as the way
                // forward.
                if (i != pageCount - 1) {
                    view.setOnClickListener(contentClickListener);
                }
                pageViews[i] = view;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view only detaches it; it stays in pageViews, so instantiateItem can
            // add the same instance back.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews[position];
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return pageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as its key object.
            return view == object;
        }
	}

}
