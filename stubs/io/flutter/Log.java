// Stand-in for the Flutter engine's io.flutter.Log (no registry serves the engine): logs through android.util.Log.
package io.flutter;

public final class Log {
    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
