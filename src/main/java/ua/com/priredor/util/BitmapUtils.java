/*
 * Turns a drawable into a bitmap: a BitmapDrawable's own bitmap is returned as is, and any other
 * drawable is drawn into a new ARGB_8888 bitmap of its intrinsic size.
 */
package ua.com.priredor.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtils {

    /**
     * A bitmap of the drawable's intrinsic size whose pixels can be read.
     */
    public static Bitmap fromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        // Bounds must be set before draw, or the drawable paints into an empty rectangle.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
