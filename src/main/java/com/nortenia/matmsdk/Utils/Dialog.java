/*
 * Builds and shows AlertDialogs through static helpers, each set non-cancelable so the back key
 * and outside touches leave it open. The exit dialog's confirm button ends the app's process. The
 * progress helper fills a dialog the caller creates and keeps with an inflated layout, so the
 * caller must dismiss it when the work finishes.
 */
package com.nortenia.matmsdk.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import isumatm.androidsdk.equitas.R;

/**
 * Dialog管理类
 */
public class Dialog {
    private Dialog() {
        /** cannot be instantiated */
    }

    /** 显示操作提示对话框 */
    public static void showPromptDialog(Context context, String msg) {
        // The dialog is created before its buttons are set, so each button lambda can capture and
        // dismiss this same instance.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.setTitle(R.string.prompt_title);
        dialog.setMessage(msg);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context
                .getString(R.string.dialog_sure), (dialogInterface, i) -> dialog.dismiss());
        dialog.show();
    }

    /** 显示退出提示对话框 */
    public static void showExitDialog(Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.setTitle(R.string.prompt_exit_title);
        dialog.setMessage(context.getString(R.string.prompt_exit));

        // 取消
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context
                .getString(R.string.dialog_cancel), (dialogInterface, i) ->
        {
            dialog.dismiss();
        });
        // 确定
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context
                .getString(R.string.dialog_sure), (dialogInterface, i) -> {
            dialog.dismiss();
            // 结束进程
            android.os.Process.killProcess(android.os.Process.myPid());
        });

        dialog.show();
    }

    /** 显示进度条对话框 */
    public static void showProgressDialog(Context context, final AlertDialog dialog, String title, String msg, boolean isCanCancel) {
        View progressView = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);

        // With a null msg, the text view keeps whatever text the layout defines.
        if(msg != null){
            TextView txt = (TextView) progressView.findViewById(R.id.progressbar_msg);
            txt.setText(msg);
        }

        // A null dialog returns here and the inflated view is discarded, so nothing appears.
        if(dialog == null){
            return;
        }
        dialog.setTitle(title);
        if(progressView != null)
           dialog.setView(progressView); // 在AlertDialog中显示自定义的View
        dialog.setCancelable(false);
        // Even with a cancel button, the back key still can't close the dialog; only the button
        // calls cancel(), which also fires any cancel listener the caller set.
        if(isCanCancel){
            // 取消
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.dialog_cancel), (dialogInterface, i) -> dialog.cancel());
        }
        dialog.show();
    }
}
