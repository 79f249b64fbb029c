/*
 * Shows one image full screen with pinch zoom. The source comes from intent extras: a local path
 * under j4 becomes a file URI, otherwise a URL under j5 is used. Picasso loads it into the bound
 * imageView. If the load fails, a toast is shown and the activity finishes.
 */
package me.garsavio.Assistant.widget;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

import me.garsavio.G7Annotation.Navigator.URLRegister;
import me.garsavio.Pedometer.Base.G7SupportActivity;
import me.garsavio.base.widget.WebImageView;
import me.garsavio.g7anno.annotation.ContentView;
import me.garsavio.g7anno.annotation.ViewBinding;

import uk.co.senab.photoview.PhotoViewAttacher;

@ContentView(idStr = "view_photo_view")
@URLRegister(url = "garsavio://utility/view_image/")
public class ViewPhotoActivity extends G7SupportActivity {
	@ViewBinding(idStr = "image_view")
	WebImageView imageView;

	private PhotoViewAttacher photoAttacher;

	@Override
	protected final void onCreateContent(Bundle bundle) {
		super.onCreateContent(bundle);

		Bundle extras = getIntent().getExtras();

		String mUrl = null;
		// When both extras are present, j4 wins.
		String path = extras.getString("j4");
		if (path != null) {
			File file = new File(path);
			mUrl = Uri.fromFile(file).toString();
		} else if (extras.containsKey("j5")) {
			mUrl = extras.getString("j5");
		}
		Picasso.with(this).load(mUrl).into(imageView, new Callback() {

			@Override
			public void onSuccess() {
				photoAttacher = new PhotoViewAttacher(imageView);
				photoAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}

			@Override
			public void onError() {
				ViewPhotoActivity.this.showToast("无效的图片");
				ViewPhotoActivity.this.finish();
			}
		});

		// An attacher is set up right away, before the load ends. onSuccess then replaces it with
		// a new one bound to the loaded image.
		photoAttacher = new PhotoViewAttacher(imageView);
		photoAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setTitle("查看图片");

	}
}
