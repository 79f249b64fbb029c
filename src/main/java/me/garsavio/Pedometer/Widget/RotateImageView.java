/*
 * An image view that draws its drawable turned about the view's center by an angle in degrees set
 * from outside.
 */
package me.garsavio.Pedometer.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateImageView extends ImageView {

    private float rotationAngle = 0;

    public RotateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs, int theme) {
        super(context, attrs, theme);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rotation is applied around the integer center and undone by restore, so only the
        // image drawing is turned.
        canvas.save();
        canvas.rotate(rotationAngle, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
        canvas.restore();
    }

    public final void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
        // Redraws with the new angle; layout and bounds stay the same.
        this.invalidate();
    }

    public final void resetRotation() {
        rotationAngle = 0;
        invalidate();
    }
}
