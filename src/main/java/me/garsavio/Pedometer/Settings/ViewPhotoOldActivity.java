/*
 * Shows feedback photos full-screen in a swipeable ViewPager, with an "n/total" counter and an
 * optional delete icon in the action bar. onCreate fills an ImageAdapter from FeedbackManager.
 * When FeedbackManager.getCount() returns 0 the adapter takes the image URIs, and when it returns
 * 1 it takes the image file paths. Deleting asks for confirmation, then removes the current item
 * from both the adapter and FeedbackManager at the same index. It then rebuilds the pager, or
 * closes with RESULT_OK once nothing is left.
 */
package me.garsavio.Pedometer.Settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import me.garsavio.GarsavioDoctor.Dialog.AlertDialogFragment;
import me.garsavio.Pedometer.Base.PActivity;
import me.garsavio.Pedometer.Base.SupportMethods;
import me.garsavio.Pedometer.Feedback.FeedbackManager;
import me.garsavio.base.widget.WebImageView;
import me.garsavio.cypedometer.R;
import me.garsavio.g7anno.annotation.ContentView;
import me.garsavio.g7anno.annotation.ViewBinding;

@ContentView(id = R.layout.activity_view_photo)
public class ViewPhotoOldActivity extends PActivity implements ViewPager.OnPageChangeListener {

    /**
     * Boolean intent extra. It defaults to true, so the delete icon appears unless the caller
     * passes false.
     */
    public static final String SHOW_DELETE_KEY = "show_delete";
    private static final String LOG_TAG = "DEBUG-DEV: " + ViewPhotoOldActivity.class.getSimpleName();
    /**
     * The pager must already be bound when onCreate reaches setAdapter, right after
     * super.onCreate.
     */
    @ViewBinding(id = R.id.view_photo_vp_content)
    ViewPager mVpContent;
    ImageAdapter adapter;
    FeedbackManager feedbackManager;
    SupportMethods supportMethods;

    @Override
    protected void onCreate(Bundle bd) {
        super.onCreate(bd);

        supportMethods = new SupportMethods(this);
        getActionBarController().showBackButton();
        feedbackManager = FeedbackManager.getInstance();

        adapter = new ImageAdapter();
        // For any other count the adapter stays empty in mode 0, so getCount() is 0 and no pages
        // appear.
        if (feedbackManager.getCount() == 0) {
            adapter.addUris(feedbackManager.getImageUris());
            adapter.setMode(0);
        } else if (feedbackManager.getCount() == 1) {
            adapter.addPaths(feedbackManager.getImagePaths());
            adapter.setMode(1);
        }

        mVpContent.setAdapter(adapter);
        mVpContent.setOnPageChangeListener(this);
        // Starting page comes from the "f0" extra and defaults to 0. For example, f0 = 2 with five
        // photos shows "3/5".
        int index = getIntent().getIntExtra("f0", 0);
        mVpContent.setCurrentItem(index);
        // A single photo shows an empty label here, although onPageSelected later shows "1/1".
        if (adapter.getCount() > 1) {
            getActionBarController().showRightLabel((index + 1) + "/" + adapter.getCount());
        } else {
            getActionBarController().showRightLabel("");
        }

        if (getIntent().getBooleanExtra(SHOW_DELETE_KEY, true)) {
            getActionBarController().setRightIcon(R.drawable.icon_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteConfirm();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Every exit through back, including the one after the last deletion, reports RESULT_OK
        // with an empty intent.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    /**
     * Installs the same delete icon and confirmation handler that onCreate sets when
     * SHOW_DELETE_KEY is true.
     */
    private void addDeleteButton() {
        getActionBarController().setRightIcon(R.drawable.icon_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm();
            }
        });
    }

    private void showDeleteConfirm() {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setTitle("要删除这张照片么？");
        // onDeleteConfirmed treats which == 0 as the confirming choice and ignores every other
        // button.
        dialog.setButtons(getString(me.garsavio.base.R.string.A), getString(me.garsavio.base.R.string.x));
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDeleteConfirmed(which);
            }
        });
        supportMethods.showFragment(dialog, "delete");
    }

    private void onDeleteConfirmed(int which) {
        if (which == 0) {
            int index = mVpContent.getCurrentItem();
            // Adapter and FeedbackManager are trimmed at the same index, so their lists must stay
            // aligned. The branch reuses onCreate's count test, except that any count other than 1
            // removes a URI.
            adapter.removeItem(index);
            if (feedbackManager.getCount() == 1) {
                feedbackManager.removeImagePathAt(index);
            } else {
                feedbackManager.removeImageUriAt(index);
            }

            // Removing the last photo goes through onBackPressed, which returns RESULT_OK and
            // closes the screen.
            if (adapter.getCount() == 0) {
                onBackPressed();
            } else {
                // reload images
                mVpContent.setAdapter(null);
                // ImageAdapter keeps PagerAdapter's default item positions, so
                // notifyDataSetChanged alone leaves already-created pages showing. Detaching and
                // reattaching the adapter makes the pager instantiate its pages again.
                mVpContent.invalidate();
                mVpContent.setAdapter(adapter);

                // Clamps to the new last page. For example, deleting index 2 of three photos
                // leaves two, so index becomes 1 and the label reads "2/2".
                index = index >= adapter.getCount() ? adapter.getCount() - 1 : index;
                // Refreshes the label with the new total whether or not setCurrentItem fires a
                // page-selected callback.
                onPageSelected(index);
                mVpContent.setCurrentItem(index);
            }
        }
    }
    /**
     * Rebuilds a fresh adapter the same way onCreate does, and returns to the "f0" start page
     * rather than the current one.
     */
    private void reloadImages() {
        adapter = new ImageAdapter();
        if (feedbackManager.getCount() == 0) {
            adapter.addUris(feedbackManager.getImageUris());
            adapter.setMode(0);
        } else if (feedbackManager.getCount() == 1) {
            adapter.addPaths(feedbackManager.getImagePaths());
            adapter.setMode(1);
        }

        mVpContent.setAdapter(adapter);
        mVpContent.setOnPageChangeListener(this);
        int index = getIntent().getIntExtra("f0", 0);
        mVpContent.setCurrentItem(index);
        if (adapter.getCount() > 1) {
            getActionBarController().showRightLabel((index + 1) + "/" + adapter.getCount());
        } else {
            getActionBarController().showRightLabel("");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // Position is zero-based, so i = 0 of four photos shows "1/4".
        getActionBarController().showRightLabel((i + 1) + "/" + adapter.getCount());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private class ImageAdapter extends PagerAdapter {

        private int mode; // 0 for uris, 1 for image paths

        private ArrayList<String> paths = new ArrayList<String>();
        private ArrayList<Uri> uris = new ArrayList<Uri>();

        /**
         * Appends copies of the entries into the adapter's own list, so calling it twice
         * duplicates the entries.
         */
        public final void addPaths(ArrayList<String> paths) {
            for (int i = 0; i < paths.size(); ++i) {
                this.paths.add(paths.get(i));
            }
        }

        public final void addUris(ArrayList<Uri> uris) {
            for (int i = 0; i < uris.size(); ++i) {
                this.uris.add(uris.get(i));
            }
        }

        public final void setMode(int mode) {
            this.mode = mode;
        }

        /**
         * index must be within the active list or ArrayList throws. Only the list that matches the
         * mode changes.
         */
        public final void removeItem(int index) {
            if (mode == 1) {
                paths.remove(index);
            } else {
                uris.remove(index);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Count follows the mode alone, and the other list is ignored.
            return mode == 1 ? paths.size() : uris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is the view that instantiateItem added to the container.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (mode == 1) {

                // Path mode loads through WebImageView.loadImage, while URI mode sets a plain
                // ImageView directly.
                WebImageView view = new WebImageView(container.getContext());
                view.loadImage(paths.get(position), container.getContext());
                container.addView(view);

                return view;
            } else if (mode == 0) {
                ImageView view = new ImageView(container.getContext());
                view.setImageURI(uris.get(position));
                container.addView(view);

                return view;
            }

            // A mode other than 0 or 1 adds no view and returns null.
            return null;
        }
    }
}
