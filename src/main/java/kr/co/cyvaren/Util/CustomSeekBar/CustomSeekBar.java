/*
 * Adds nothing to AppCompatSeekBar; the two constructors let it be built in code or inflated from
 * a layout.
 */
package kr.co.cyvaren.Util.CustomSeekBar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class CustomSeekBar extends AppCompatSeekBar {

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
