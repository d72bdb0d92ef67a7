/*
 * Two-button prompt dialog that inflates a fixed layout in its constructor and offers setters for
 * the title, the content and each button. Both buttons go through setButton, which only forwards
 * the click to an optional callback. Nothing here dismisses the dialog, so a callback must call
 * dismiss itself when the dialog should close.
 */
package com.welvevio.libs.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilalia.R;

/**
 * 两个按钮的提示对话框：标题、内容、左右按钮。
 * 按钮只调用各自的监听，是否关闭由调用者决定。
 */
public class BaseDialog extends Dialog {

    /**
     * 按钮点击监听
     */
    public interface ButtonListener {
        void onClick();
    }

    private TextView titleView;
    private TextView contentView;
    private Button leftButton;
    private Button rightButton;

    /**
     * The views are looked up right after setContentView. The layout must hold all four ids, or
     * the setters throw NullPointerException.
     */
    public BaseDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.welvevio_dialog_base);
        titleView = findViewById(R.id.welvevio_dialog_title);
        contentView = findViewById(R.id.welvevio_dialog_content);
        leftButton = findViewById(R.id.welvevio_dialog_left);
        rightButton = findViewById(R.id.welvevio_dialog_right);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    public void setLeftButton(String text, ButtonListener listener) {
        setButton(leftButton, text, listener);
    }

    public void setRightButton(String text, ButtonListener listener) {
        setButton(rightButton, text, listener);
    }

    /**
     * Calling it again replaces both the text and the earlier listener. A null listener leaves a
     * clickable button that does nothing.
     */
    private void setButton(Button button, String text, final ButtonListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }
}
