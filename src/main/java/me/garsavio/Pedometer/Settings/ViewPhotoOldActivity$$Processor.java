/*
 * Supplies the photo-viewer layout for ViewPhotoOldActivity and binds its mVpContent pager.
 * layoutResource returns activity_view_photo, and bindViewsInternal fills the pager field through
 * ActivityProcessor.getView.
 */
package me.garsavio.Pedometer.Settings;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;

import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.processor.ActivityProcessor;

public class ViewPhotoOldActivity$$Processor<T extends ViewPhotoOldActivity> extends ActivityProcessor {


    @Override
    protected int layoutResource(Activity activity, Context context) {
        return R.layout.activity_view_photo;
    }

    @Override
    protected void bindViewsInternal(Activity activity) {
        // The cast fails with a ClassCastException if the activity is not a ViewPhotoOldActivity,
        // because T's bound is checked at run time.
        T target = (T) activity;

        target.mVpContent = (ViewPager) getView(activity, R.id.view_photo_vp_content, target.mVpContent);
    }

    private static int layoutId() {
        return R.layout.activity_view_photo;
    }

    /**
     * Same lookup as bindViewsInternal, but it takes the typed activity as the view source.
     */
    private void bindView(T target) {

        target.mVpContent = (ViewPager) getView(target, R.id.view_photo_vp_content, target.mVpContent);
    }
}
