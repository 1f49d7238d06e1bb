/*
 * Wraps one lazily built Android Dialog that shows a SpinKit spinner and an optional message,
 * reusable across show calls with a new tag, text, style and cancelability. The Dialog and its
 * views are built on the first show and kept until dismissLoadDialog(true) drops them, so the next
 * show builds new ones. When the user cancels it, onCancel hands the tag of the latest show to the
 * stored OnDialogCancelListener.
 */
package com.qw.flutter.nativedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;

/**
 * 带小动画的dialog
 * 支持tag管理
 */
class LoadingDialog implements DialogInterface.OnCancelListener {
    private static final String TAG = "LoadingDialog";
    private Dialog progressDialog;
    private TextView tvMsg;             //加载提示文字
    private SpinKitView spinKitView;
    private Context activity;
    private OnDialogCancelListener cancelListener;
    /**
     * Tag from the latest show; cleared after a cancel is reported.
     */
    private String tag;
    /**
     * Last style applied, compared on each show to skip rebuilding the sprite.
     */
    private String loadingStyle;

    public LoadingDialog(Context activity) {
        this.activity = activity;
    }

    // dismiss
    public void dismissLoadDialog() {
        // Hides the dialog but keeps the Dialog object for the next show.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * With cancel true the Dialog is dropped, but only if it was showing; a hidden one is kept.
     */
    public void dismissLoadDialog(boolean cancel) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            if (cancel) {
                progressDialog = null;
            }
        }
    }

    /**
     * @param tag         dialog的标识，可选项
     * @param msg         提示信息
     * @param cancelable  是否能通过返回按钮关闭
     * @param loadingStyle   SPRITE 风格
     * @param   cancelListener  dialog取消侦听
     */
    public void showLoadDialog(String tag, String msg, boolean cancelable, String loadingStyle,
                               OnDialogCancelListener cancelListener) {
        // Without a context no Dialog can be built, so the call returns silently.
        if (activity == null) {
            return;
        }
        this.tag = tag;
        this.cancelListener = cancelListener;
        // Window, layout and view lookups happen once per Dialog instance.
        if (progressDialog == null) {
            progressDialog = new Dialog(activity, R.style.loading_dialog_progress_style);
            progressDialog.setContentView(R.layout.layout_loading_dialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.getWindow().setWindowAnimations(R.style.loading_dialog_anim_style);
            //初始化控件
            tvMsg = progressDialog.findViewById(R.id.id_tv_loading_msg);
            spinKitView = progressDialog.findViewById(R.id.spin_kit);
        }
        // 仅在设置tag的情况下侦听取消的事件
        if (tag != null) {
            // Once set, the listener stays on this Dialog for later shows, including ones with a
            // null tag.
            progressDialog.setOnCancelListener(this);
        }
        // Cancelable controls whether the back button can close it; touches outside never can.
        progressDialog.setCancelable(cancelable);
        // loadingStyle must be non-null. The sprite is replaced only when the style string differs
        // from the last one applied.
        if (!loadingStyle.equals(this.loadingStyle)) {
            this.loadingStyle = loadingStyle;
            spinKitView.setIndeterminateDrawable(Utils.styleConvertSprite(loadingStyle));
        }
        // Null or empty text hides the message view entirely.
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setText("");
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(msg);
            tvMsg.setVisibility(View.VISIBLE);
        }
        progressDialog.show();
    }

    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Clearing the tag means a second cancel without a new show reports null, which
        // DialogManager ignores.
        if (cancelListener != null) {
            cancelListener.onCancel(tag);
            tag = null;
        }
    }
}
