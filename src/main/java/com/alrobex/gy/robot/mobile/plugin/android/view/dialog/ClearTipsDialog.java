/*
 * Confirmation dialog with a message and yes/no buttons. The setters only store texts and
 * listeners in fields. onCreate runs when the dialog is first shown and copies the texts into the
 * views, so texts set after that first show do not appear. The click handlers read the listener
 * fields at click time. A click only calls that button's listener; nothing in this class dismisses
 * the dialog.
 */
package com.alrobex.gy.robot.mobile.plugin.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alrobex.gy.robot.mobile.plugin.android.R;

/**
 * Asks before the chat is cleared: a message with yes / no buttons. Texts and listeners are set
 * before the dialog is first shown.
 */
public class ClearTipsDialog extends Dialog {

    private String message;
    private String yesText;
    private String noText;
    private onYesClickListener yesOnclickListener;
    private onNoClickListener noOnclickListener;

    public ClearTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog's title area; a window feature has to be requested before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_clear_tips);
        ((TextView) findViewById(R.id.clear_tips_message)).setText(message);
        Button yesButton = findViewById(R.id.clear_tips_yes);
        Button noButton = findViewById(R.id.clear_tips_no);
        // The texts are read once, here; a null text leaves that button blank.
        yesButton.setText(yesText);
        noButton.setText(noText);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button whose listener was never set does nothing when clicked.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The text is used only by onCreate; the listener is read on every click, so replacing it
     * later still takes effect.
     */
    public void setYesOnclickListener(String text, onYesClickListener listener) {
        this.yesText = text;
        this.yesOnclickListener = listener;
    }

    public void setNoOnclickListener(String text, onNoClickListener listener) {
        this.noText = text;
        this.noOnclickListener = listener;
    }

    public interface onYesClickListener {
        void onYesClick();
    }

    public interface onNoClickListener {
        void onNoClick();
    }
}
