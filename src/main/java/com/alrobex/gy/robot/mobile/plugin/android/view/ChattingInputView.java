/*
 * Provides a chat input bar that switches between a text field and a press-and-hold voice area,
 * and turns user actions into ChattingInputListener callbacks. A click handler uses the isTyping
 * flag to send text or switch modes. A touch handler on the voice area maps press, release and
 * cancel to the recording calls. The host Context must be an Activity, because its window and the
 * input method service are captured once to hide the keyboard.
 */
package com.alrobex.gy.robot.mobile.plugin.android.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alrobex.gy.robot.mobile.plugin.android.R;

public class ChattingInputView extends RelativeLayout implements View.OnClickListener {

    private EditText inputContentET;
    private Button sendContentButton;
    private ImageView toggleButton;
    private LinearLayout recordVoiceButton;
    private ChattingInputListener chattingInputListener;

    private Context context;

    /**
     * Starts true, so the text field is the first mode shown; only the toggle click flips it.
     */
    private boolean isTyping = true; // 是否打字
    private InputMethodManager mImm;
    private Window mWindow;

    public ChattingInputView(Context context) {
        super(context);
        init(context);
    }

    public ChattingInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChattingInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors share this method. The layout is inflated before the lookups so that
     * findViewById can find its children, and the cast means a non-Activity Context throws
     * ClassCastException.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_chattinginput, this);

        initViews();
        initEvents();

        mImm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mWindow = ((Activity)context).getWindow();
    }

    private void initViews() {
        toggleButton = findViewById(R.id.toggle_btn);
        recordVoiceButton = findViewById(R.id.record_voice_ll);
        inputContentET = findViewById(R.id.input_content_tv);
        sendContentButton = findViewById(R.id.send_content_btn);

    }

    private void initEvents() {
        toggleButton.setOnClickListener(this);
        sendContentButton.setOnClickListener(this);
        recordVoiceButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Press starts recording, release stops it and a gesture the system cancels cancels
                // it; other actions such as move are consumed without reaching the listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    chattingInputListener.onStartRecord();
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {

                    chattingInputListener.onStopRecord();
                }
                else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

                    chattingInputListener.onCancelRecord();
                }
                // Returning true claims the gesture from its DOWN event, so the later UP or CANCEL
                // is delivered here.
                return true;
            }
        });

    }

    public void setChattingInputListener(ChattingInputListener chattingInputListener) {

        this.chattingInputListener = chattingInputListener;
    }

    public EditText getInputContentET() {
        return inputContentET;
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (R.id.send_content_btn == viewId) {

            // Trimming turns input made only of spaces, such as "   ", into empty text, which gets
            // the warning toast below.
            String content = inputContentET.getText().toString().trim();

            if (TextUtils.isEmpty(content)) {      // 发送空内容

                Toast.makeText(context, "不能发送空内容", Toast.LENGTH_SHORT).show();
            } else {

                // Without a listener the text is neither sent nor cleared.
                if (chattingInputListener != null) {

                    chattingInputListener.onSendTextMessage(content);
                    inputContentET.setText("");
                }
            }
        } else if (R.id.toggle_btn == viewId) {

            if (isTyping) {  // 切换成语音

                // Entering voice mode hides the keyboard first; switching back to typing below
                // only swaps the icon and visibility and does not reopen the keyboard.
                dismissSoftInputAndShowMenu();

                toggleButton.setImageResource(R.mipmap.btn_keyboard_normal);
                inputContentET.setVisibility(View.GONE);
                recordVoiceButton.setVisibility(View.VISIBLE);
                isTyping = false;
            } else { // 切换成打字

                toggleButton.setImageResource(R.mipmap.btn_voice_normal);
                inputContentET.setVisibility(View.VISIBLE);
                recordVoiceButton.setVisibility(View.GONE);
                isTyping = true;
            }
        }
    }

    /**
     * The window is set to keep the keyboard hidden and to pan rather than resize, and then an
     * explicit hide request follows.
     */
    public void dismissSoftInputAndShowMenu() {

        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Blocks the calling thread for 100 ms before hiding; an interruption is only printed, and
        // the hide still runs.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The text field's window token identifies the window whose keyboard is hidden.
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(inputContentET.getWindowToken(), 0);
        }
    }
}
