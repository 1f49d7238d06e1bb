// Stand-in for the SpinKit library's view (not served by Maven Central): a ProgressBar that the layout inflates and that
// shows the Sprite given to setIndeterminateDrawable.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    /**
     * Ignores SpinKit style attributes; the library's view builds a sprite from them.
     */
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
