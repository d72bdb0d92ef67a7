/*
 * One-button prompt dialog built from its own layout. Its button runs the listener given at
 * construction with the clicked view, then dismisses the dialog, so the dialog closes even when
 * the listener is null.
 */
package com.welvevio.libs.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilalia.R;

/**
 * 一个按钮的提示对话框：点击按钮先调用监听，再关闭对话框。
 */
public class SingleButtonDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private Button button;

    public SingleButtonDialog(Context context, int theme, final View.OnClickListener listener) {
        super(context, theme);
        setContentView(R.layout.welvevio_dialog_single_button);
        titleView = findViewById(R.id.welvevio_dialog_title);
        contentView = findViewById(R.id.welvevio_dialog_content);
        button = findViewById(R.id.welvevio_dialog_button);
        // The listener is fixed here; setButtonText changes only the label.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                // Dismissal comes after the callback, so the callback runs while the dialog is
                // still showing.
                dismiss();
            }
        });
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }
}
