/*
 * Dialog whose layout shows a progress bar, exposed as a public field so callers can adjust it.
 */
package com.welvevio.libs.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.brilalia.R;

/**
 * 加载中对话框：只有一个转圈的进度条。
 */
public class LoadingDialog extends Dialog {

    public ProgressBar pb;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.welvevio_dialog_loading);
        pb = findViewById(R.id.welvevio_loading_progress);
    }
}
