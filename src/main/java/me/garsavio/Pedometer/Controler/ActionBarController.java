/*
 * Drives a custom action bar. It takes a layout, finds the container with base id f, and if
 * present, has the G7Anno processor for the runtime class fill the @ViewBinding fields. The public
 * methods then show, label and wire the title, the back button, three left icons, a right portrait
 * slot and a right text button. Only setTitle checks its view for null. Every other setter
 * dereferences its field directly, so calling it on a controller that never attached throws
 * NullPointerException. isAttached tells callers which case they are in.
 */
package me.garsavio.Pedometer.Controler;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import me.garsavio.Pedometer.Widget.PortraitImageView;
import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.G7Anno;
import me.garsavio.g7anno.annotation.ViewBinding;
import me.garsavio.g7anno.processor.GeneralProcessor;

public class ActionBarController {

    private static final String TAG = "DEBUG-WCL: " + ActionBarController.class.getSimpleName();

    /**
     * Used to resolve string resources and to forward back presses.
     */
    protected Activity activity;
    /**
     * Stays null when the layout lacks id f; in that case no views are bound.
     */
    private View container;

    /**
     * The only binding taken from the base module's R; every other id comes from the app module's
     * R.
     */
    @ViewBinding(id = me.garsavio.base.R.id.i)
    protected TextView mTitle;

    @ViewBinding(id = R.id.bar_iv_back_button)
    protected ImageView mIvBackButton;

    @ViewBinding(id = R.id.actionbar_piv_right)
    protected PortraitImageView mPivRight;

    @ViewBinding(id = R.id.actionbar_b_right)
    protected TextView mBRight;

    @ViewBinding(id = R.id.actionbar_iv_left)
    protected ImageView mIVLeft;

    @ViewBinding(id = R.id.actionbar_iv_left2)
    protected ImageView mIVLeft2;

    @ViewBinding(id = R.id.actionbar_iv_left3)
    protected ImageView mIVLeft3;

    @ViewBinding(id = R.id.actionbar_v_badge)
    protected View mVBadge;


    /**
     * Adds child sized wrap-content wide and full height. View.findViewById matches the view
     * itself first, so looking up id f on container returns container when its own id is f. This
     * needs container to be non-null.
     */
    private void addToContainer(View child) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        child.setLayoutParams(params);

        LinearLayout llCustomLayout = (LinearLayout) container.findViewById(me.garsavio.base.R.id.f);

        llCustomLayout.addView(child);
    }

    /**
     * A missing support action bar throws NullPointerException here. A null custom view just
     * leaves the controller unattached.
     */
    public ActionBarController(AppCompatActivity activity) {

        this(activity, activity.getSupportActionBar().getCustomView());
    }

    /**
     * The processor is looked up for this.getClass(), so a subclass is bound by whatever G7Anno
     * maps to that subclass rather than to this class.
     */
    private ActionBarController(Activity activity, View layout) {
        this.activity = activity;

        if (layout != null) {
            this.container = layout.findViewById(me.garsavio.base.R.id.f);
            if (container != null) {
                GeneralProcessor proc = (GeneralProcessor) G7Anno.adaptProcessor(this.getClass());
                proc.bindViews(this, layout);
            }
        }
    }

    /**
     * Repeats the constructor's attach steps on another view. If that view lacks id f, container
     * becomes null and isAttached turns false, but fields bound earlier keep their old views.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindView(View target) {
        if (target != null) {
            this.container = target.findViewById(me.garsavio.base.R.id.f);

            if (container != null) {
                GeneralProcessor proc = (GeneralProcessor) G7Anno.adaptProcessor(this.getClass());
                proc.bindViews(this, target);
            }
        }
    }

    public final boolean isAttached() {
        return container != null;
    }

    private View getContainer() {
        return container;
    }

    /**
     * resId must name a string resource; it is resolved through activity.
     */
    public final void setTitle(int resId) {
        setTitle(activity.getString(resId));
    }

    /**
     * The one setter that does nothing, rather than throwing, when the title view was not bound.
     */
    public final void setTitle(CharSequence title) {
        if (mTitle != null) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        }
    }

    /**
     * The click handler records the click with NBSEventTrace before forwarding it to the
     * activity's back handling.
     */
    public final void showBackButton() {
        mIvBackButton.setVisibility(View.VISIBLE);
        mIvBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                activity.onBackPressed();
            }
        });
    }


    /**
     * Replaces the listener set by showBackButton without changing the button's visibility.
     */
    public final void setNavigationClickListener(View.OnClickListener listener) {
        mIvBackButton.setOnClickListener(listener);
    }

    private void onBackPressed() {
        activity.onBackPressed();
    }

    /**
     * GONE rather than INVISIBLE, so a hidden badge takes up no layout space.
     */
    private void setBadgeVisible(boolean visible) {
        mVBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike setTitle, this one dereferences mTitle without a check.
     */
    public final void setTitleClickListener(View.OnClickListener listener) {
        mTitle.setOnClickListener(listener);
    }

    private void setLeftEnabled(boolean enabled) {
        mIVLeft.setEnabled(enabled);
    }

    /**
     * Shows the first left icon, sets its image and wires its click in one step.
     */
    private void setLeftIcon(int imageRes, View.OnClickListener listener) {
        mIVLeft.setVisibility(View.VISIBLE);
        mIVLeft.setImageResource(imageRes);
        mIVLeft.setOnClickListener(listener);
    }

    private void setLeftClickListener(View.OnClickListener listener) {
        mIVLeft.setVisibility(View.VISIBLE);
        mIVLeft.setOnClickListener(listener);
    }

    private void setLeftIcon(int imageRes) {
        mIVLeft.setVisibility(View.VISIBLE);
        mIVLeft.setImageResource(imageRes);
    }

    private void setLeft2Enabled(boolean enabled) {
        mIVLeft2.setEnabled(enabled);
    }

    private void setLeft2Icon(int imageRes, View.OnClickListener listener) {
        mIVLeft2.setVisibility(View.VISIBLE);
        mIVLeft2.setImageResource(imageRes);
        mIVLeft2.setOnClickListener(listener);
    }

    private void setLeft2ClickListener(View.OnClickListener listener) {
        mIVLeft2.setVisibility(View.VISIBLE);
        mIVLeft2.setOnClickListener(listener);
    }

    private void setLeft2Icon(int imageRes) {
        mIVLeft2.setVisibility(View.VISIBLE);
        mIVLeft2.setImageResource(imageRes);
    }

    private void setLeft3Enabled(boolean enabled) {
        mIVLeft3.setEnabled(enabled);
    }

    private void setLeft3ClickListener(View.OnClickListener listener) {
        mIVLeft3.setVisibility(View.VISIBLE);
        mIVLeft3.setOnClickListener(listener);
    }

    /**
     * mPivRight is the portrait slot; enabling or disabling it leaves its visibility and content
     * as they are.
     */
    public final void setRightEnabled(boolean enabled) {
        mPivRight.setEnabled(enabled);
    }

    public final void setRightIcon(int imageRes, View.OnClickListener listener) {
        mPivRight.setVisibility(View.VISIBLE);
        mPivRight.setImageResource(imageRes);
        mPivRight.setOnClickListener(listener);
    }

    /**
     * Only hides the portrait border; the icon, visibility and listener stay as set.
     */
    public final void resetRight() {
        mPivRight.hideBorder();
    }

    /**
     * The label is drawn through PortraitImageView.loadPortrait, so it occupies the same slot as
     * setRightIcon.
     */
    private void showRightLabel(String text, View.OnClickListener listener) {
        mPivRight.setVisibility(View.VISIBLE);
        setRightLabelText(text);
        mPivRight.setOnClickListener(listener);
    }

    private void setRightIcon(int imageRes) {
        mPivRight.setVisibility(View.VISIBLE);
        mPivRight.setImageResource(imageRes);
    }


    public final void showRightLabel(String text) {
        mPivRight.setVisibility(View.VISIBLE);
        setRightLabelText(text);
    }


    private void setRightLabelText(String text) {
        mPivRight.loadPortrait(text);
    }

    /**
     * mBRight is a separate view from the portrait slot, so both can be visible at once.
     */
    public final void setRightButton(String text, View.OnClickListener listener) {
        mBRight.setVisibility(View.VISIBLE);
        mBRight.setText(text);
        mBRight.setOnClickListener(listener);
    }

    /**
     * Uses the app's close string as the button text.
     */
    public final void setCloseButton(View.OnClickListener listener) {
        mBRight.setVisibility(View.VISIBLE);
        mBRight.setText(R.string.close);
        mBRight.setOnClickListener(listener);
    }

    private void setRightButtonText(int textId) {
        mBRight.setVisibility(View.VISIBLE);
        mBRight.setText(textId);
    }

    /**
     * Static helpers act only on the view passed in and never touch this controller's fields.
     */
    private static void bindClick(View v, View.OnClickListener listener) {
        v.setOnClickListener(listener);
    }

    private static void setBackgroundRes(View v, int resId) {
        v.setBackgroundResource(resId);
    }

    private static void setImageRes(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    private static void show(View v) {
        v.setVisibility(View.VISIBLE);
    }
}
