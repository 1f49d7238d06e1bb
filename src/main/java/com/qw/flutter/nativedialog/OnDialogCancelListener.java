/*
 * Callback through which a LoadingDialog reports a user cancel with its tag.
 */
package com.qw.flutter.nativedialog;

interface OnDialogCancelListener {
    void onCancel(String tag);
}
