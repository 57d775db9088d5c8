/*
 * TextView that replaces the first occurrence of a given substring with a drawable, keeping the
 * rest of the text, and centres the image vertically on the text line. addImage builds a span over
 * the current text. The nested span both enlarges the line metrics to fit the image and draws the
 * image centred.
 */
package ua.com.priredor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

public class ImageTextView extends AppCompatTextView {
    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addImage(String origin, int drawable, int width,int height) {
        // Builds on the current text, so spans it already carries, including earlier images, are
        // kept and images can be added one call at a time.
        SpannableStringBuilder builder = new SpannableStringBuilder(getText());

        Drawable slidingDrawable = ContextCompat.getDrawable(getContext(), drawable);
        // mutate gives this drawable its own state, separate from other instances loaded from the
        // same resource, before it is sized to the requested width and height.
        slidingDrawable.mutate();
        slidingDrawable.setBounds(0, 0, width, height);

        // origin must occur in the text, and only its first occurrence is covered. An absent
        // origin gives -1, which setSpan rejects.
        int start = getText().toString().indexOf(origin);

        builder.setSpan(new VerticalImageSpan(slidingDrawable), start, start + origin.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder, TextView.BufferType.SPANNABLE);
    }

    private static class VerticalImageSpan extends ImageSpan {

        public VerticalImageSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            // When the line metrics are being measured, they are reset so that the line is as tall
            // as the image, centred on the font's middle. Example: ascent -40 and descent 10 give
            // height 50 and centre -15, so a 60-high image yields ascent -45 and descent 15.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.descent - fmPaint.ascent;
                int drHeight = rect.bottom - rect.top;
                int centerY = fmPaint.ascent + fontHeight / 2;

                fm.ascent = centerY - drHeight / 2;
                fm.top = fm.ascent;
                fm.bottom = centerY + drHeight / 2;
                fm.descent = fm.bottom;
            }
            // rect.right equals the image width because the bounds start at 0.
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            // save and restore keep the translation from affecting later drawing on this canvas.
            canvas.save();
            int transY = 0;

            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            // Places the image's middle on the text's middle, measured from baseline y. Example: y
            // 100, descent 10, font height 50 and image height 60 give 100 + 10 - 25 - 30 = 55, so
            // the image spans 55 to 115.
            transY = y + fmPaint.descent - fontHeight / 2 - (drawable.getBounds().bottom - drawable.getBounds().top) / 2;

            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
