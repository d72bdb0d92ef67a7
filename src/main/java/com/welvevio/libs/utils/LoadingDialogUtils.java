/*
 * Keeps a single loading dialog tied to the context it was made for. Callers go through
 * getInstance with their current context, then call show and dismiss.
 */
package com.welvevio.libs.utils;

import android.content.Context;

import com.welvevio.libs.widget.loading.LoadingDialog;
import com.brilalia.R;

/**
 * 加载对话框工具：同一个界面共用一个加载对话框，换了界面就重新创建。
 */
public class LoadingDialogUtils {

    private static LoadingDialogUtils loadingDialogUtils = null;

    private Context mContext;
    private LoadingDialog mLoadingDialog;

    private LoadingDialogUtils(Context context) {
        this.mContext = context;
        // The dialog is not cancelled by a touch outside it.
        mLoadingDialog = new LoadingDialog(context, R.style.adq_dialog_alpha_bg);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    public static LoadingDialogUtils getInstance(Context context) {
        // Contexts are compared by identity: a call from a different activity builds a new dialog
        // and replaces the stored instance.
        if (loadingDialogUtils == null || loadingDialogUtils.mContext != context) {
            loadingDialogUtils = new LoadingDialogUtils(context);
        }
        return loadingDialogUtils;
    }

    public void show() {
        // Checking isShowing makes repeated show or dismiss calls do nothing.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismiss() {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
