/*
 * ImageView that loads a remote image through Picasso and also acts as an ImageDownloadListener.
 * setImageUrl records the URL and starts an asynchronous load. onImageLoaded applies a bitmap only
 * when its URL matches the one last set, so a late result for an earlier URL is dropped. A
 * placeholder is either a bitmap or a resource id, and each setter clears the other.
 */
package me.garsavio.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;

import me.garsavio.Pedometer.WebOperations.ImageDownloadListener;

public class WebImageView extends ImageView implements ImageDownloadListener {

	private Integer placeholderResId;
	private Bitmap placeholderBitmap;
	private String imageUrl;

	public WebImageView(Context context) {
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Shows the image of the URL; also the image that GarsavioDoctor's ImageLoader fetches for this view. */
	public final void setImageUrl(String url, Context context) {
		imageUrl = url;
		loadImage(url, context);
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final boolean isAutoLoad() {
		return true;
	}

	@Override
	public boolean isActive() {
		// Stays true once any URL is set, including an empty one that loadImage then skips.
		return imageUrl != null;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		if (bitmap != null && url != null && url.equals(imageUrl)) {
			setImageBitmap(bitmap);
		}
	}

	@Override
	public void onDownloadStarted() {
	}

	public final void loadImage(String url, final Context context) {
		if (!TextUtils.isEmpty(url)) {
			loadPicassoImage(url, context);
		}
	}

	/**
	 * With isPicassoLoad set, this fetches on the calling thread through Picasso's blocking get,
	 * which refuses the main thread. On an IOException or a null result it shows the bitmap
	 * placeholder, else the resource placeholder, else leaves the view unchanged. It does not
	 * update imageUrl.
	 */
	public final void loadImageSync(String url, final Context context, boolean isPicassoLoad) {
		if (isPicassoLoad) {
			Bitmap bitmap = null;
			try {
				bitmap = Picasso.with(context).load(url).get();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap == null) {
				if (this.placeholderBitmap != null) {
					this.setImageDrawable(new BitmapDrawable(context.getResources(), this.placeholderBitmap));
				} else if (placeholderResId != null) {
					this.setImageResource(placeholderResId);
				}
			} else {
				this.setImageBitmap(bitmap);
			}
		} else {
			loadImage(url, context);
		}
	}

	private void loadPicassoImage(String url, final Context context) {
		if (!TextUtils.isEmpty(url)) {
			RequestCreator creator = Picasso.with(context).load(url);
			// fit() defers the load until the view has a size and needs a scale mode: the
			// FIT_CENTER, FIT_START and FIT_END types map to centerInside, FIT_XY keeps plain fit
			// and stretches, and every other type gets centerCrop.
			creator.fit();
			if (getScaleType() == ScaleType.FIT_CENTER ||
					getScaleType() == ScaleType.FIT_START ||
					getScaleType() == ScaleType.FIT_END) {
				creator.centerInside();
			} else if (getScaleType() != ScaleType.FIT_XY) {
				creator.centerCrop();
			}
			if (placeholderBitmap != null) {
				creator.placeholder(new BitmapDrawable(context.getResources(), placeholderBitmap));
			} else if (placeholderResId != null) {
				creator.placeholder(placeholderResId);
			} else {
				creator.noPlaceholder();
			}
			// With no callback, Picasso sets the drawable on this view directly, so the result
			// does not pass through onImageLoaded.
			creator.into(this, null);
		}
	}

	private static boolean isLoadingEnabled() {
		return true;
	}

	private Bitmap getPlaceholderBitmap() {
		return placeholderBitmap;
	}

	private void setPlaceholderBitmap(Bitmap placeholderBitmap) {
		this.placeholderBitmap = placeholderBitmap;
		this.placeholderResId = null;
	}

	private Integer getPlaceholderResId() {
		return placeholderResId;
	}

	/**
	 * Drops any placeholder bitmap so that the resource id is the one used.
	 */
	public final void setPlaceholderResId(Integer placeholderResId) {
		this.placeholderResId = placeholderResId;
		if (this.placeholderBitmap != null) {
			this.placeholderBitmap = null;
		}
	}
}
