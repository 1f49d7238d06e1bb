/*
 * Plays the Flutter host for the plug-in in a Robolectric test, acting as its engine, its
 * messenger and its Dart caller. Because the host is the BinaryMessenger, the plug-in's channel
 * handler lands in handlers, and anything the plug-in invokes lands in invoked. call builds an
 * argument map, dispatches it to the handler for CHANNEL, and reports which Result method ran.
 * back presses the back key on the front-most showing dialog, and showing describes what is
 * visible. run attaches the plug-in, plays the steps given in the calls property, prints after
 * each one, and then detaches.
 */
package com.qw.flutter.nativedialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Plays the Flutter host for FlutterDialogPlugin: the engine with its messenger, the Dart caller and a
 * Robolectric activity. Run it with the calls to make, separated by ';', for example
 * mvn test -Dtest=HostExample -Dcalls="showLoading msg=Wait style=Wave; back; hideLoading".
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample implements BinaryMessenger {
    /**
     * call looks handlers up under this name only, so a plug-in registering under any other name
     * gets "no handler".
     */
    static final String CHANNEL = "flutter_nativedialog_plugin";
    /**
     * Kept in step by setMessageHandler: one handler per channel, where a later registration
     * replaces the earlier one and null removes it.
     */
    final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    /** What the plug-in invoked on the channel, as method(argument). */
    final List<String> invoked = new ArrayList<>();
    /**
     * setup() brings the activity up to resumed, so dialogs can be shown on it.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final FlutterDialogPlugin plugin = new FlutterDialogPlugin();
    /**
     * The binding hands the plug-in this host as its messenger, so its channel registration and
     * its invokeMethod calls both come back here.
     */
    final FlutterPluginBinding engine = new FlutterPluginBinding(this);
    final ActivityPluginBinding activityBinding = () -> activity;

    @Override
    public void send(String channel, MethodCall call) {
        // A plug-in call backButtonCloseDialogEvent with argument "b" is recorded as
        // "backButtonCloseDialogEvent(b)"; print empties the list after each step.
        invoked.add(call.method + "(" + call.arguments + ")");
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * Engine first, then activity; FlutterDialogPluginTest expects calls to be answered only when
     * the activity attach comes after the engine attach.
     */
    void attach() {
        plugin.onAttachedToEngine(engine);
        plugin.onAttachedToActivity(activityBinding);
    }

    /** Sends a call as Dart does, arguments given as key, value, ...; returns how the plug-in answered. */
    String call(String method, Object... keyValues) {
        Map<String, Object> arguments = new HashMap<>();
        // Takes the arguments in pairs and drops an odd trailing key, so ("tag", "a", "msg") gives
        // {tag=a}. A null value is kept under its key.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            arguments.put((String) keyValues[i], keyValues[i + 1]);
        }
        MethodChannel.MethodCallHandler handler = handlers.get(CHANNEL);
        if (handler == null) {
            return "no handler";
        }
        // Uses a one-element array so the anonymous Result can write into it; the value stays "no
        // answer" if the handler calls neither method.
        String[] answer = {"no answer"};
        handler.onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = "success";
            }

            @Override
            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        });
        // Runs whatever the handler posted to the main looper, so that showing and invoked reflect
        // the call's full effect before the answer is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    /** Presses and releases the back key on the front-most showing dialog. */
    void back() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The shown list is in show order, so walking it backwards finds the most recently shown
        // dialog that is still showing; entries that are no longer showing are skipped.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                // Both down and up are sent because a Dialog acts on back at key up, and only
                // after it has tracked the matching down.
                shown.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                shown.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each dialog showing now, in the order first shown: its message and its spinner's style. */
    List<String> showing() {
        List<String> dialogs = new ArrayList<>();
        // LinkedHashSet drops repeats of a dialog that was shown more than once, while keeping
        // first-shown order.
        for (Dialog dialog : new LinkedHashSet<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing()) {
                TextView msg = dialog.findViewById(R.id.id_tv_loading_msg);
                Drawable sprite = ((SpinKitView) dialog.findViewById(R.id.spin_kit)).getIndeterminateDrawable();
                // Describes a dialog as, for example, "'Wait', spinner Wave"; a hidden message
                // reads "text hidden", and a spinner with no drawable reads "spinner none".
                dialogs.add((msg.getVisibility() == View.VISIBLE ? "'" + msg.getText() + "'" : "text hidden")
                        + ", spinner " + (sprite == null ? "none" : sprite.getClass().getSimpleName()));
            }
        }
        return dialogs;
    }

    @Test
    public void run() {
        attach();
        // A missing property gives "", which splits into one blank step that the isEmpty check
        // skips; "back; hideLoading" runs back and then hideLoading.
        for (String step : System.getProperty("calls", "").split(";")) {
            String[] words = step.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            if (words[0].equals("back")) {
                back();
                System.out.println("> back");
            } else {
                List<Object> keyValues = new ArrayList<>();
                for (int i = 1; i < words.length; i++) {
                    // The limit of 2 keeps any further '=' inside the value, so "msg=a=b" gives
                    // msg → "a=b".
                    String[] pair = words[i].split("=", 2);
                    keyValues.add(pair[0]);
                    // Only canCancel is turned into a Boolean; every other value is passed on as a
                    // String.
                    keyValues.add(pair[0].equals("canCancel") ? Boolean.valueOf(pair[1]) : pair[1]);
                }
                System.out.println("> " + step.trim() + ": " + call(words[0], keyValues.toArray()));
            }
            print();
        }
        // After detaching, the final print shows what remains open and anything the plug-in
        // reported while being detached.
        plugin.onDetachedFromActivity();
        plugin.onDetachedFromEngine(engine);
        System.out.println("> detached from activity and engine");
        print();
    }

    /**
     * Clearing invoked after printing makes each step list only the invocations it caused.
     */
    private void print() {
        for (String call : invoked) {
            System.out.println("  plug-in invoked " + call);
        }
        invoked.clear();
        System.out.println("  showing: " + showing());
    }
}
