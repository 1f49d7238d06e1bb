// Stand-in for the SpinKit library's FadingCircle style (not served by Maven Central): the plain Sprite under this name.
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class FadingCircle extends Sprite {
}
