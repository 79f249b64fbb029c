package me.garsavio.Assistant.widget;

import android.app.Activity;
import android.content.Context;

import me.garsavio.base.widget.WebImageView;

/**
 * Binds ViewPhotoActivity by resource name at runtime. The strings "view_photo_view" and
 * "image_view" must match the annotations on that activity and the resource names.
 */
public class ViewPhotoActivity$$Processor<T extends me.garsavio.Assistant.widget.ViewPhotoActivity> extends me.garsavio.g7anno.processor.ActivityProcessor {
  /**
   * Bind view.
   *
   * @param target The target activity instance.
   */
  @Override
  protected void bindViewsInternal(Activity target) {
    final me.garsavio.Assistant.widget.ViewPhotoActivity obj = (me.garsavio.Assistant.widget.ViewPhotoActivity) target;
    obj.imageView = (WebImageView) getView(obj, "image_view", obj.imageView);
  }

  /**
   * Get layout resource id.
   *
   * @param target The target activity instance.
   * @param ctx    The context.
   * @return The layout resource id.
   */
  @Override
  protected int layoutResource(Activity target, Context ctx) {
    final me.garsavio.Assistant.widget.ViewPhotoActivity obj = (me.garsavio.Assistant.widget.ViewPhotoActivity) target;
    return getLayoutResId(obj, ctx);
  }

  private static int getLayoutResId(me.garsavio.Assistant.widget.ViewPhotoActivity target, Context ctx) {
    // getIdentifier returns 0 when no layout of this name exists in the package.
    return target.getResources().getIdentifier("view_photo_view", "layout", ctx.getPackageName());
  }

  private void bindView(T target) {
    target.imageView = (me.garsavio.base.widget.WebImageView) getView(target, "image_view", target.imageView);
  }
}
