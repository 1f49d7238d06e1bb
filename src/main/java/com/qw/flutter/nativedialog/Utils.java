/*
 * Turns a style name sent from the Dart side into a new SpinKit Sprite for LoadingDialog's
 * spinner. Matching is exact and case-sensitive against fifteen names, and any other string yields
 * null.
 */
package com.qw.flutter.nativedialog;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ChasingDots;
import com.github.ybq.android.spinkit.style.Circle;
import com.github.ybq.android.spinkit.style.CubeGrid;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.github.ybq.android.spinkit.style.FadingCircle;
import com.github.ybq.android.spinkit.style.FoldingCube;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.github.ybq.android.spinkit.style.MultiplePulseRing;
import com.github.ybq.android.spinkit.style.Pulse;
import com.github.ybq.android.spinkit.style.PulseRing;
import com.github.ybq.android.spinkit.style.RotatingCircle;
import com.github.ybq.android.spinkit.style.RotatingPlane;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.github.ybq.android.spinkit.style.WanderingCubes;
import com.github.ybq.android.spinkit.style.Wave;

class Utils {
    /**
     * loadingStyle must be non-null: a Java switch on a null String throws NullPointerException.
     * The plugin substitutes "ThreeBounce" for a missing or null style before this is reached.
     */
    public static Sprite styleConvertSprite(String loadingStyle) {
        Sprite sprite;
        // Example: "ThreeBounce" gives a new ThreeBounce, while "threebounce" falls to the default
        // and gives null. Each call builds a fresh instance, so no sprite is shared between
        // dialogs.
        switch (loadingStyle) {
            case "Circle":
                sprite = new Circle();
                break;
            case "RotatingCircle":
                sprite = new RotatingCircle();
                break;
            case "FoldingCube":
                sprite = new FoldingCube();
                break;
            case "PulseRing":
                sprite = new PulseRing();
                break;
            case "MultiplePulse":
                sprite = new MultiplePulse();
                break;
            case "MultiplePulseRing":
                sprite = new MultiplePulseRing();
                break;
            case "RotatingPlane":
                sprite = new RotatingPlane();
                break;
            case "DoubleBounce":
                sprite = new DoubleBounce();
                break;
            case "Wave":
                sprite = new Wave();
                break;
            case "WanderingCubes":
                sprite = new WanderingCubes();
                break;
            case "Pulse":
                sprite = new Pulse();
                break;
            case "ChasingDots":
                sprite = new ChasingDots();
                break;
            case "ThreeBounce":
                sprite = new ThreeBounce();
                break;
            case "CubeGrid":
                sprite = new CubeGrid();
                break;
            case "FadingCircle":
                sprite = new FadingCircle();
                break;
            default:
                // 未知样式时返回null
                sprite = null;
                break;
        }
        return sprite;
    }
}
