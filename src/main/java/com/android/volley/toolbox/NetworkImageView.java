package com.android.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

/**
 * ImageView that shows a bitmap delivered through an ImageLoader listener, with optional
 * placeholder and error resources. A resource ID of 0 means none.
 */
public class NetworkImageView extends ImageView {
    private String        url;

    private int           defaultImageResId;

    private int           errorImageResId;

    private ImageLoader   imageLoader;

    /**
     * The URL of the network image to load
     */
    public void setImageUrl(final String url, final ImageLoader imageLoader) {
        this.url = url;
        this.imageLoader = imageLoader;

        // If the view has no size yet, this returns early and the work is repeated from onLayout.
        loadImageIfNecessary(false);
    }

    private String getUrl() {
        return url;
    }

    /**
     * Sets the default image resource ID to be used for this view until the
     * attempt to load it completes.
     */
    public void setDefaultImageResId(final int defaultImage) {
        defaultImageResId = defaultImage;
    }

    /**
     * Sets the error image resource ID to be used for this view in the event
     * that the image requested fails to load.
     */
    public void setErrorImageResId(final int errorImage) {
        errorImageResId = errorImage;
    }

    /**
     * Loads the image for the view if it isn't already loaded.
     * 
     * @param isInLayoutPass True if this was invoked from a layout pass,
     *            false otherwise.
     */
    private void loadImageIfNecessary(final boolean isInLayoutPass) {
        int width = getWidth();
        int height = getHeight();
        ScaleType scaleType = getScaleType();

        boolean wrapWidth = false, wrapHeight = false;
        if (getLayoutParams() != null) {
            wrapWidth = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
        // view, hold off on loading the image.
        boolean isFullyWrapContent = wrapWidth && wrapHeight;
        // Zero bounds mean layout has not run yet, unless both axes are wrap_content, where the
        // image itself decides the size.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

        // if the URL to be loaded in this view is empty, cancel any old requests and clear the
        // currently loaded image.
        if (TextUtils.isEmpty(url)) {
            // The old container is dropped so that a later non-empty URL always starts a new
            // request.
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            setDefaultImageOrNull();
            return;
        }

        // if there was an old request in this view, check if it needs to be canceled.
        if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            // If the existing container's value equals the current URL, nothing is redone, which
            // avoids a repeated request and a placeholder flash.
            if (imageContainer.getRequestUrl().equals(url)) {
                // if the request is from the same URL, return.
                return;
            } else {
                // if there is a pre-existing request, cancel it if it's fetching a different URL.
                imageContainer.cancelRequest();
                setDefaultImageOrNull();
            }
        }

        // The pre-existing content of this view didn't match the current URL. Load the new image
        // from the network.
        if (wrapWidth) {
            // A wrap_content axis passes 0 instead of its measured size, since that size would
            // depend on the image being loaded.
            width = 0;
        }
        if (wrapHeight) {
            height = 0;
        }
        ImageContainer newContainer = imageLoader.get(url,
            new ImageListener() {
                @Override
                public final void onErrorResponse(final VolleyError error) {
                    // With no error resource, whatever the view already shows stays in place.
                    if (errorImageResId != 0) {
                        setImageResource(errorImageResId);
                    }
                }

                @Override
                public final void onResponse(final ImageContainer response, final boolean isImmediate) {
                    // If this was an immediate response that was delivered inside
                    // of a layout pass do not set the image immediately as it
                    // will trigger a requestLayout inside of a layout. Instead,
                    // defer setting the image by posting back to the main thread.
                    if (isImmediate && isInLayoutPass) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Passes false so the re-delivery is applied directly instead of
                                // being posted again.
                                onResponse(response, false);
                            }
                        });
                        return;
                    }

                    // A null bitmap shows the default resource if one is set. Otherwise the
                    // current content is left untouched.
                    if (response.getBitmap() != null) {
                        setImageBitmap(response.getBitmap());
                    } else if (defaultImageResId != 0) {
                        setImageResource(defaultImageResId);
                    }
                }
            },
            width, height, scaleType);

        // update the ImageContainer to be the new bitmap container.
        imageContainer = newContainer;
    }

    /**
     * Without a default resource the view is cleared rather than left showing an older image.
     */
    private void setDefaultImageOrNull() {
        if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        } else {
            setImageBitmap(null);
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
        final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs once bounds are known, so a load that was held back for zero size starts here. The
        // true flag defers immediate results.
        loadImageIfNecessary(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (imageContainer != null) {
            // If the view was bound to an image request, cancel it and clear
            // out the image from the view.
            imageContainer.cancelRequest();
            setImageBitmap(null);
            // also clear out the container so we can reload the image if necessary.
            imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws so that state-dependent drawables reflect the new state.
        invalidate();
    }

    /**
     * The ImageContainer that was previously returned by the ImageLoader to represent the
     * currently requested URL. This should be kept so that we can cancel it.
     */
    private ImageContainer imageContainer;

    private NetworkImageView(final Context context) {
        this(context, null);
    }

    public NetworkImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
}
