/*
 * Shows a region map and turns touches into region selections. On a press, the touch point is
 * mapped into a reference bitmap's pixel space, a small window around it is searched in a spiral
 * for the first color that MapContract knows as a real region, the displayed image is swapped to
 * that region's picture and the listener receives the region ids. On release the default map is
 * restored. MapContract supplies both the color-to-region and the region-to-image lookups.
 */
package ua.com.priredor.view.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.List;

import ua.com.priredor.R;
import ua.com.priredor.util.BitmapUtils;

public class MapContactView extends LinearLayout {

    /**
     * Half the side of the square pixel window sampled around the touch; 2 gives a 4x4 window.
     */
    private static final int FIND_NEAREST_REGION_PIXELS_OFFSET = 2;

    private static final String TAG = "MapContactView";

    /**
     * Color found by the last press, or -1 when none matched.
     */
    private int nearestRegionColor = -1;

    private ImageView mMapImageView;
    private final int DEFAULT_MAP = R.drawable.map_all_regions;

    private MapContactView.OnRegionsSelectedListener mRegionsListener;

    private MotionEvent lastMotionEvent;


    public interface OnRegionsSelectedListener {
        void onRegionsSelected(List<Integer> regionsId);
    }

    public MapContactView(Context context) {
        super(context);
        init();
    }

    public MapContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.map_contact_view, this);
        mMapImageView = findViewById(R.id.iv_map);
    }

    public void setOnMapTouchListener(MapContactView.OnRegionsSelectedListener listener) {
        mRegionsListener = listener;
    }

    public MotionEvent getLastMotionEvent() {
        return lastMotionEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps this view as the touch target, which is needed for
        // the later ACTION_UP to arrive and reset the image. The listener may receive null when
        // the color has no MapContract entry, such as -1 when the search finds nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                nearestRegionColor = getNearestRegionColorByTouch(event);
                lastMotionEvent = event;
                if (mRegionsListener != null) {
                    List<Integer> regionsId = getColorWithIdContract(nearestRegionColor);
                    mRegionsListener.onRegionsSelected(regionsId);
                }
                break;
            case MotionEvent.ACTION_UP:
                clear();
                break;
        }
        return true;
    }

    /**
     * Restores the map of all regions, undoing the image swap made on press.
     */
    public void clear() {
        mMapImageView.setImageResource(DEFAULT_MAP);
    }

    private List<Integer> getColorWithIdContract(int color) {
        return MapContract.getRegionByColor(color);
    }

    private int getImgWithIdContract(int regionId) {
        return MapContract.getImage(regionId);
    }

    private int getNearestRegionColorByTouch(MotionEvent motionEvent) {
        //переводим координаты нажатия в координаты изображения
        float[] coords = {motionEvent.getX(), motionEvent.getY()};
        // Inverting the image matrix converts view coordinates into drawable coordinates, so the
        // ImageView's scaling or centering does not change which pixel is read.
        Matrix matrix = new Matrix();
        mMapImageView.getImageMatrix().invert(matrix);
        matrix.mapPoints(coords);

        int xTouch = (int) coords[0];
        int yTouch = (int) coords[1];

        // The sampled bitmap is a separate reference drawable, not the picture currently shown, so
        // its colors must match MapContract keys whichever region image is displayed.
        final Bitmap refBitmap =
                BitmapUtils.fromDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_bg_map_contact_view));

        // Clamping keeps the whole window inside the bitmap: corr stays in [2, size - 3] and the
        // window spans corr - 2 to corr + 1. Example: width 100 and a touch at x 150 give corrX
        // 97, so columns 95 to 98 are read.
        int corrX = xTouch, corrY = yTouch;
        if (corrX < FIND_NEAREST_REGION_PIXELS_OFFSET) corrX = FIND_NEAREST_REGION_PIXELS_OFFSET;
        else if (corrX > refBitmap.getWidth() - FIND_NEAREST_REGION_PIXELS_OFFSET - 1) {
            corrX = refBitmap.getWidth() - FIND_NEAREST_REGION_PIXELS_OFFSET - 1;
        }
        if (corrY < FIND_NEAREST_REGION_PIXELS_OFFSET) corrY = FIND_NEAREST_REGION_PIXELS_OFFSET;
        else if (corrY > refBitmap.getHeight() - FIND_NEAREST_REGION_PIXELS_OFFSET - 1) {
            corrY = refBitmap.getHeight() - FIND_NEAREST_REGION_PIXELS_OFFSET - 1;
        }

        final Bitmap copyFromRefCircleBitmap = refBitmap.copy(refBitmap.getConfig(), true);

        // The buffer uses the full bitmap width as stride, so window row r starts at index r *
        // width; findNearestRegionsColor relies on that layout.
        int[] nearestPixels = new int[copyFromRefCircleBitmap.getWidth() * copyFromRefCircleBitmap.getHeight()];
        refBitmap.getPixels(nearestPixels, 0, copyFromRefCircleBitmap.getWidth(),
                corrX - FIND_NEAREST_REGION_PIXELS_OFFSET,
                corrY - FIND_NEAREST_REGION_PIXELS_OFFSET,
                FIND_NEAREST_REGION_PIXELS_OFFSET * 2,
                FIND_NEAREST_REGION_PIXELS_OFFSET * 2);

        int nearestRegionColor = findNearestRegionsColor(nearestPixels,
                FIND_NEAREST_REGION_PIXELS_OFFSET * 2,
                copyFromRefCircleBitmap.getWidth());
        Log.d(TAG, String.valueOf(nearestRegionColor));

        List<Integer> regions = getColorWithIdContract(nearestRegionColor);
        // Only the first region id chooses the picture; colors without an entry leave the image
        // unchanged.
        if (regions != null && !regions.isEmpty())
            mMapImageView.setImageResource(getImgWithIdContract(regions.get(0)));

        return nearestRegionColor;
    }

    // напишем алгоритм определения ближайшего цвета,
    // эта фигня ищет ближайший цвет по спирали начиная с центра
    private int findNearestRegionsColor(int[] arrayPixels, int sideLength, int arrayWidth) {
        // A 4x4 window, offsets -2 to 1, is covered by the 25 steps of a 5x5 square spiral
        // walking outward from the centre.
        int squareSize = (sideLength + 1) * (sideLength + 1);
        // направление по оси X (1 = вправо, -1 = влево)
        int dx = 0;
        // направление по оси Y (1 = вверх, -1 = вниз)
        int dy = -1;
        // позиция X (координата в пикселях)
        int x = 0;
        // позиция Y (координата в пикселях)
        int y = 0;

        // Each step checks the current offset, then turns at a corner and advances; from (0,0) the
        // walk goes to (1,0), (1,1), (0,1), (-1,1), (-1,0), (-1,-1) and keeps widening, so pixels
        // nearer the touch are tried first.
        for (int i = 0; i < squareSize; i++) {
            // Bounds run from -2 to 1, the four values per axis of the window.
            if (x >= -sideLength / 2 && x < sideLength / 2 && y >= -sideLength / 2 && y < sideLength / 2) {
                // Window column x + 2 and row y + 2 reduce to index (x + 2) + (y + 2) * arrayWidth
                // when sideLength is 4; for example offset (0,0) with width 100 reads index 202,
                // the clamped touch pixel itself.
                int selectedPixel = arrayPixels[x + sideLength / 2 + (y + sideLength / 2) * sideLength + (arrayWidth - sideLength) * (y + sideLength / 2)];
                Log.d(TAG, String.valueOf(selectedPixel));
                List<Integer> regionId = getColorWithIdContract(selectedPixel);
                // Colors with no region entry, and the transparent color whose entry is region 0,
                // are skipped so background pixels do not count as a hit; the raw pixel color is
                // returned, not a region id.
                if (regionId != null && !regionId.isEmpty() && !regionId.contains(0)) {
                    return selectedPixel;
                }
            }

            // проверка на угол квадрата
            if (x == y || (x < 0 && x == -y) || (x > 0 && x == 1 - y)) {
                // поворачиваем направление
                int buffer = dx;
                // Turning (dx, dy) into (-dy, dx) rotates the walk a quarter turn at each corner.
                dx = -dy;
                dy = buffer;
            }

            x += dx;
            y += dy;
        }

        // -1 signals that no region color lies within the window.
        return -1;
    }
}
