/*
 * Draws a decoded bitmap that fades in over 200 ms on top of the drawable it replaces in an
 * ImageView, with an optional corner marker coloured by where the image came from. animateInto
 * builds it from the view's current drawable. On each call, draw computes the fade from the
 * elapsed uptime and drops the old drawable once the fade is done. While the old drawable is still
 * held, changes to alpha, colour filter and bounds are passed on to it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

public final class CrossFadeDrawable extends BitmapDrawable {
    /**
     * One Paint is shared by every instance; draw sets its colour right before each path, so no
     * colour carries over between calls.
     */
    public static final Paint paint = new Paint();
    public final boolean showBorder;
    public boolean transitioning;
    public final ImageLoader.LoadSource loadedFrom;
    /**
     * Alpha set from outside, kept so the fade can scale it and restore it after each frame.
     */
    public int alpha = 255;
    public final float density;
    public Drawable previousDrawable;
    public long startTime;

    public CrossFadeDrawable(Context context, Bitmap newImage, Drawable previousDrawable, ImageLoader.LoadSource loadedFrom, boolean noFade, boolean showBorder) {
        super(context.getResources(), newImage);
        this.showBorder = showBorder;
        this.density = context.getResources().getDisplayMetrics().density;
        this.loadedFrom = loadedFrom;
        // Images loaded from memory, or with noFade set, draw at once. The previous drawable is
        // kept only when fading.
        boolean shouldFade = loadedFrom != ImageLoader.LoadSource.MEMORY && !noFade;
        if (shouldFade) {
            this.previousDrawable = previousDrawable;
            this.transitioning = true;
            this.startTime = SystemClock.uptimeMillis();
        }

    }

    /**
     * Builds a right triangle with its right angle at (x, y) and both legs of the given length,
     * going right and down; with (0, 0) it fills the top-left corner.
     */
    public static Path trianglePath(int x, int y, int length) {
        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x + length, y);
        path.lineTo(x, y + length);
        return path;
    }

    public static void animateInto(ImageView target, Context context, Bitmap bitmap, ImageLoader.LoadSource loadedFrom, boolean noFade, boolean showBorder) {
        Drawable previousDrawable = target.getDrawable();
        // Stopping an animated old drawable keeps it from running while it sits under the fade.
        if (previousDrawable instanceof Animatable) {
            ((Animatable) previousDrawable).stop();
        }

        target.setImageDrawable(new CrossFadeDrawable(context, bitmap, previousDrawable, loadedFrom, noFade, showBorder));
    }

    public static void setAnimatedDrawable(ImageView target, Drawable drawable) {
        target.setImageDrawable(drawable);
        // Reads the drawable back from the view and starts it only when it is Animatable.
        if(target.getDrawable() instanceof Animatable){
            ((Animatable) target.getDrawable()).start();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!this.transitioning) {
            super.draw(canvas);
        } else {
            // fraction is elapsed time over 200 ms: 50 ms in gives 0.25, so with alpha 255 the new
            // image draws at 63.
            float fraction = (SystemClock.uptimeMillis() - this.startTime) / 200.0F;
            if (fraction >= 1.0F) {
                this.transitioning = false;
                this.previousDrawable = null;
                super.draw(canvas);
            } else {
                // The old drawable is drawn at its own opacity beneath the partly transparent new
                // one.
                if (this.previousDrawable != null) {
                    this.previousDrawable.draw(canvas);
                }

                super.setAlpha((int) (this.alpha * fraction));
                super.draw(canvas);
                // Restores the stored alpha so later plain draws use it rather than the partial
                // value.
                super.setAlpha(this.alpha);
            }
        }

        if (this.showBorder) {
            paint.setColor(Color.WHITE);
            // A white 16 dp triangle under a 15 dp one in the source's debugColor leaves a thin
            // white edge along the long side.
            canvas.drawPath(trianglePath(0, 0, (int) (16.0F * this.density)), paint);
            paint.setColor(this.loadedFrom.debugColor);
            canvas.drawPath(trianglePath(0, 0, (int) (15.0F * this.density)), paint);
        }

    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Keeps the old drawable at the same size and position as the new image during the fade.
        if (this.previousDrawable != null) {
            this.previousDrawable.setBounds(bounds);
        }

        super.onBoundsChange(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (this.previousDrawable != null) {
            this.previousDrawable.setAlpha(alpha);
        }

        super.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (this.previousDrawable != null) {
            this.previousDrawable.setColorFilter(cf);
        }

        super.setColorFilter(cf);
    }
}
