/*
 * Bridges a Flutter MethodChannel to native loading dialogs. The channel and a DialogManager are
 * created only when an activity attaches after an engine binding is present, and both are rebuilt
 * on each reattachment. Incoming calls are parsed with defaults (empty message, "ThreeBounce"
 * style, cancelable) and routed either to tagged "Http" dialogs or to the common dialog. Each of
 * the four known methods replies success with null, and anything else replies notImplemented. In
 * the other direction, DialogManager calls onBackButtonCloseDialogEvent when the user cancels a
 * tagged dialog, and the tag goes back over the same channel.
 */
package com.qw.flutter.nativedialog;

import android.app.Activity;

import io.flutter.Log;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * flutter插件，为了提高dialog的操作流畅性，将dialog做成原生样式
 */
public class FlutterDialogPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    private static final String TAG = "FlutterDialogPlugin";
    /**
     * Null until the first activity attach.
     */
    private MethodChannel channel;
    /**
     * Set in maybeStartListening, so it stays null until an activity is attached.
     */
    private DialogManager dialogManager; // 弹窗管理
    /**
     * Kept because the messenger is only needed later, when an activity arrives.
     */
    private FlutterPluginBinding flutterPluginBinding;

    // 正常dialog的show 和 hide的方式名
    private final String SHOW_LOADING = "showLoading";
    /**
     * Method names received from the Dart side; they must match its calls exactly.
     */
    private final String SHOW_HTTP_LOADING = "showHttpLoading";
    private final String HIDE_LOADING = "hideLoading";
    private final String HIDE_HTTP_LOADING = "hideHttpLoading";
    //<-- 传入flutter的参数名 -->
    private static final String FIELD_TAG = "tag";
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_STYLE = "style";
    private static final String FIELD_CAN_CANCEL = "canCancel"; // 外部是否能取消dialog
    /**
     * Outbound method name invoked on the Dart side when a tagged dialog is cancelled.
     */
    private final String BACK_BUTTON_CLOSE_DIALOG_EVENT = "backButtonCloseDialogEvent";

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        Log.i(TAG, "onAttachedToEngine");
        this.flutterPluginBinding = flutterPluginBinding;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        Log.i(TAG, "onDetachedFromEngine");
        // With this cleared, later activity attachments create no channel or manager.
        this.flutterPluginBinding = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        Log.i(TAG, "onAttachedToActivity");
        // Listening starts only if the engine binding arrived first.
        if (flutterPluginBinding != null) {
            maybeStartListening(binding.getActivity(), flutterPluginBinding.getBinaryMessenger());
        }
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        Log.i(TAG, "onDetachedFromActivityForConfigChanges");
        // A configuration change tears down just like a full detach, so visible dialogs are
        // dismissed and not restored on reattach, which builds a fresh channel and manager.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        Log.i(TAG, "onReattachedToActivityForConfigChanges");
        this.onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        Log.i(TAG, "onDetachedFromActivity");
        stopListening();
    }

    //--- 爷这插件用到了activity了，回调将侦听设置到activity

    /**
     * 初始化
     *
     * @param activity  依附到的activity
     * @param messenger 二进制信息传递，这里使用methodChannel进行通信
     */
    private void maybeStartListening(Activity activity, BinaryMessenger messenger) {
        Log.i(TAG, "maybeStartListening()");
        // Stops the previous channel handler and dismisses the previous manager's dialogs before
        // replacing them, so dialogs from the old activity do not outlive it.
        this.stopListening();
        // The channel name must match the one used on the Dart side.
        this.channel = new MethodChannel(messenger, "flutter_nativedialog_plugin");
        this.channel.setMethodCallHandler(this);
        this.dialogManager = new DialogManager(activity, this); // 通过activity来使用dialog
    }

    /**
     * 停止侦听
     */
    private void stopListening() {
        if (this.channel != null) {
            this.channel.setMethodCallHandler(null);
        }
        if (this.dialogManager != null) {
            // dismissAll does not notify Flutter.
            this.dialogManager.dismissAll();
        }
    }

    // 开始调用此类的回调
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (SHOW_HTTP_LOADING.equals(call.method)) {    // 显示网络请求的dialog
            // A tag has no default; without one no dialog is shown.
            String msg = "", loadingStyle = "ThreeBounce", tag = null;
            boolean canCancel = true;
            if (call.hasArgument(FIELD_MSG)) {
                // An explicit null msg passes through; LoadingDialog treats it like an empty
                // string and hides the text.
                msg = call.argument(FIELD_MSG);
            }
            if (call.hasArgument(FIELD_TAG)) {
                tag = call.argument(FIELD_TAG);
            }
            if (call.hasArgument(FIELD_CAN_CANCEL)) {
                canCancel = toBoolValue(call.argument(FIELD_CAN_CANCEL), true);
            }
            if (call.hasArgument(FIELD_STYLE)) {
                loadingStyle = call.argument(FIELD_STYLE);
            }
            //--- 实际的显示dialog
            if (loadingStyle == null) {
                loadingStyle = "ThreeBounce";
            }
            // Success is still returned when the tag is missing, even though nothing is shown.
            if (tag != null) {
                this.dialogManager.showHttpDialog(tag, msg, loadingStyle, canCancel);
            }
            result.success(null);
        } else if (HIDE_HTTP_LOADING.equals(call.method)) { // 隐藏网络请求的dialog
            String tag = null;
            if (call.hasArgument(FIELD_TAG)) {
                tag = call.argument(FIELD_TAG);
            }
            // A missing tag is ignored and still answered with success.
            if (tag != null) {
                this.dialogManager.dismissHttpDialog(tag);
            }
            result.success(null);
        } else if (SHOW_LOADING.equals(call.method)) {
            String msg = "", loadingStyle = "ThreeBounce";
            boolean canCancel = true;
            if (call.hasArgument(FIELD_MSG)) {
                msg = call.argument(FIELD_MSG);
            }
            if (call.hasArgument(FIELD_CAN_CANCEL)) {
                canCancel = toBoolValue(call.argument(FIELD_CAN_CANCEL), true);
            }
            if (call.hasArgument(FIELD_STYLE)) {
                loadingStyle = call.argument(FIELD_STYLE);
            }
            if (loadingStyle == null) {
                loadingStyle = "ThreeBounce";
            }
            // No tag is read for the common dialog, so it cannot be reported back on cancel.
            this.dialogManager.showCommonDialog(msg, loadingStyle, canCancel);
            result.success(null);
        } else if (HIDE_LOADING.equals(call.method)) {
            this.dialogManager.dismissCommonDialog();
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    /**
     * Avoids unboxing a null Boolean; for example canCancel: null becomes true.
     */
    private boolean toBoolValue(Boolean value, boolean defaultValue) {
        return value != null ? value : defaultValue;
    }

    // 回调给dart侧，表明退出dialog了
    public void onBackButtonCloseDialogEvent(String tag) {
        // No-op before the first attach, when there is no channel.
        if (this.channel != null) {
            this.channel.invokeMethod(BACK_BUTTON_CLOSE_DIALOG_EVENT, tag);
        }
    }
}
