// Stand-in for the Flutter engine's activity binding (no registry serves the engine): the host hands the activity in.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
