// Stand-in for budiyev's CircularProgressBar (library not served by any registry here): a plain view
// that layouts can hold and the code shows and hides.
package com.budiyev.android.circularprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing, unlike the library.
 */
public class CircularProgressBar extends View {

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
