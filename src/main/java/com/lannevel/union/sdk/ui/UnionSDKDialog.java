/*
 * Builds the SDK's confirm dialogs and routes each button press to a small callback interface
 * supplied by the caller.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * Dialogs of the union SDK.
 */
public final class UnionSDKDialog {

    /**
     * Builds, without showing it, the dialog that asks whether to download the ad's app.
     */
    public static AlertDialog showDownloadSureDialog(Context context,
            final OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        // The remembered current activity is preferred as the dialog's context; the given context
        // is used only when no activity is remembered.
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        // A missing AdInfo or app name leaves an empty name in the message rather than the text
        // "null".
        String appName = adInfo != null && adInfo.appName != null ? adInfo.appName : "";
        return new AlertDialog.Builder(activity != null ? activity : context)
                .setMessage("确定下载 " + appName + " 吗？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener must be non-null; it is first touched here, when a button
                        // is pressed, not when the dialog is built.
                        listener.onDownload();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .create();
    }

    public interface OnDownloadDialogBtnClickListener {
        void onDownload();

        void onCancel();
    }
}
