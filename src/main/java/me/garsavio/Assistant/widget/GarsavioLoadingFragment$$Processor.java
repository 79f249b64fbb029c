/*
 * Looks up the fragment's layout and child views by resource name at run time instead of through
 * compiled R ids, and stores the views in the fragment's fields. The V4FragmentProcessor base
 * calls layoutResource for the layout id and bindViewsInternal once a view exists. Both methods
 * cast the fragment to T without a check.
 */
package me.garsavio.Assistant.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import me.garsavio.g7anno.processor.V4FragmentProcessor;

/**
 * Binds the views and layout named in GarsavioLoadingFragment's annotations. The names here must
 * match the idStr values there.
 */
public class GarsavioLoadingFragment$$Processor<T extends GarsavioLoadingFragment> extends V4FragmentProcessor {

    //
    // Methods for V4FragmentPrcess
    //

    @Override
    protected void bindViewsInternal(Fragment target, View source) {
        T _target = (T) target;
        bindViews(_target, source);
    }

    @Override
    protected int layoutResource(Fragment frag, Context context) {
        return getLayoutResId((T) frag, context);
    }

    //
    // Methods for myself
    //

    private static int getLayoutResId(GarsavioLoadingFragment fragment, Context context) {
        Resources resources = fragment.getResources();
        // getIdentifier returns 0 when the package has no layout named loading_view.
        return resources.getIdentifier("loading_view", "layout", context.getPackageName());
    }

    private void bindViews(T _target, View _source) {
        // The cast requires loading_tip to be a TextView; loading_progress is kept as a plain
        // View.
        _target.mLoadingHint = (TextView) getView(_source, "loading_tip", _target.mLoadingHint);
        _target.mLoadingProgress = getView(_source, "loading_progress", _target.mLoadingProgress);
    }
}
