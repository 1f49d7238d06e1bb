/*
 * Tracks loading dialogs by string tag. One shared global dialog is claimed by a tag shown while
 * it is not visible, and other tags shown while it is visible each get their own dialog in the
 * map. An untagged common dialog is handled apart from both. showHttpDialog and dismissHttpDialog
 * route a tag by comparing it with globalTag, so globalTag plus map membership decide where a tag
 * lives. onCancel reports a user cancel: it clears that bookkeeping and forwards the tag to the
 * plugin, while dismissAll tears everything down without notifying Flutter.
 */
package com.qw.flutter.nativedialog;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

/**
 * 管理多个Dialog，支持一个全局dialog以及多个自定义tag的dialog
 */
class DialogManager implements OnDialogCancelListener {
    private final String TAG = "DialogManager";
    // 存放自定义tag的dialog
    private final HashMap<String, LoadingDialog> dialogHashMap = new HashMap<>();
    // <-- 默认的共用dialog
    private LoadingDialog commonDialog;
    // <-- 全局dialog
    private LoadingDialog globalDialog;
    /**
     * Tag that currently owns globalDialog; null when the global dialog is free to be claimed.
     */
    private String globalTag;

    private final Activity activity;
    private final FlutterDialogPlugin dialogPlugin;

    public DialogManager(Activity activity, FlutterDialogPlugin flutterDialogPlugin) {
        this.activity = activity;
        this.dialogPlugin = flutterDialogPlugin;
    }

    /**
     * 显示HTTP全局dialog
     */
    public void showHttpDialog(String tag, String msg, String loadingStyle, boolean canCancel) {
        Log.i(TAG, "showDialog:" + tag + "  msg:" + msg + " canCancel:" + canCancel);
        // tag must be non-null here because of tag.equals; the plugin only calls with a non-null
        // tag. A repeat show for the owning tag updates the global dialog in place instead of
        // stacking a second one.
        if (tag.equals(globalTag)) {  // <-- 同一个tag下多次调用show退避   //-->
            if (globalDialog != null) {
                Log.i(TAG, "showDialog:当前tag显示的是正在显示的全局dialog");
                globalDialog.showLoadDialog(tag, msg, canCancel, loadingStyle, this);
                return;
            }
            // The claim is dropped so the branches below decide afresh where this tag goes.
            globalTag = null;
            // <-- 全局dialog存在且正在显示 并且当前的tag与外部传入的tag不匹配，这个时候新建一个自定义tag的dialog显示 //-->
        }
        // Example: A shows and takes the global dialog; B shows while A is visible and gets its
        // own map entry; B shows again, so the old B dialog is dismissed and replaced, keeping one
        // dialog per tag.
        if (globalDialog != null && globalDialog.isShowing()) {
            LoadingDialog loadingDialog = dialogHashMap.remove(tag);
            if (loadingDialog != null) {
                loadingDialog.dismissLoadDialog(true);
                Log.i(TAG, "showDialog:显示独立dialog，对应的tag已经显示，先dismiss");
            }
            loadingDialog = new LoadingDialog(activity);
            dialogHashMap.put(tag, loadingDialog);
            loadingDialog.showLoadDialog(tag, msg, canCancel, loadingStyle, this);
            Log.i(TAG, "showDialog:显示独立dialog，dialogHashMap.size:" + dialogHashMap.size());
        } else {
            // Otherwise the global dialog is reused (created once) and claimed by this tag,
            // replacing whatever tag held it before; the tag's own dialog, if any, is dismissed.
            LoadingDialog loadingDialog = dialogHashMap.remove(tag);
            if (loadingDialog != null) {
                loadingDialog.dismissLoadDialog(true);
            }
            // Created lazily once and kept afterwards; no method here sets it back to null, so
            // later claims reuse the same instance.
            if (globalDialog == null) {
                globalDialog = new LoadingDialog(activity);
            }
            globalTag = tag;
            globalDialog.showLoadDialog(tag, msg, canCancel, loadingStyle, this);
            Log.i(TAG, "showDialog:显示全局dialog");
        }
    }

    /**
     * 隐藏dialog，根据传入的tag进行定位
     */
    public void dismissHttpDialog(String tag) {
        Log.i(TAG, "dismissDialog:" + tag);
        // The global dialog is hidden with the no-argument dismiss, which keeps its Dialog for
        // reuse, and only the claim is released. A tag that is neither global nor mapped does
        // nothing beyond the log.
        if (tag.equals(globalTag)) {
            Log.i(TAG, "dismissDialog global");
            if (globalDialog != null) {
                globalDialog.dismissLoadDialog();
            }
            globalTag = null;
        } else {
            LoadingDialog dialog = dialogHashMap.remove(tag);
            Log.i(TAG, "dismissDialog dialog is null:" + (dialog == null));
            if (dialog != null) {
                dialog.dismissLoadDialog(true);
            }
        }
    }

    /**
     * 是用户手动关闭的弹窗时
     */
    @Override
    public void onCancel(String tag) {
        Log.e(TAG, "onCancel弹窗被手动关闭,tag：" + tag);
        // A null tag has no bookkeeping entry and is not forwarded to the plugin.
        if (tag == null) {
            return;
        }
        // Entries are only removed, not dismissed, because the cancel has already closed the
        // dialog.
        if (tag.equals(globalTag)) {
            globalTag = null;
        } else {
            dialogHashMap.remove(tag);
        }
        if (dialogPlugin != null) {
            // 主动关闭dialog ，则需要通知flutter侧
            dialogPlugin.onBackButtonCloseDialogEvent(tag);
        }
    }

    /**
     * 隐藏所有dialog，离开activity时调用；不通知flutter
     */
    public void dismissAll() {
        if (globalDialog != null) {
            globalDialog.dismissLoadDialog();
        }
        globalTag = null;
        // Dismissing, unlike cancelling, does not fire Android's cancel listener, so nothing
        // reaches Flutter during this loop; the map is cleared only after the loop has finished.
        for (LoadingDialog dialog : dialogHashMap.values()) {
            dialog.dismissLoadDialog(true);
        }
        dialogHashMap.clear();
        dismissCommonDialog();
    }

    /**
     * 隐藏通用的dialog
     */
    public void dismissCommonDialog() {
        if (commonDialog != null) {
            commonDialog.dismissLoadDialog();
        }
    }

    /**
     * 显示一个通用的dialog
     *
     * @param msg         提示信息
     * @param loadingStyle sprite样式
     * @param canCancel   是否能取消的标志
     */
    public void showCommonDialog(String msg, String loadingStyle, boolean canCancel) {
        // The common dialog is always shown with a null tag, so LoadingDialog never registers a
        // cancel listener for it and a back-button close of it produces no event.
        if (commonDialog == null) {
            commonDialog = new LoadingDialog(activity);
        }
        commonDialog.showLoadDialog(null, msg, canCancel, loadingStyle, this);
    }
}
