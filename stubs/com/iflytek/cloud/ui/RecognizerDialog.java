// Stand-in for iFlytek MSC's recogniser dialog (com.iflytek.cloud.ui), the microphone and cloud
// recogniser: an AlertDialog whose EditText (id android.R.id.input) holds what the user "says".
// OK (BUTTON_POSITIVE) writes a short silent WAV to the recogniser's "asr_audio_path" and reports the
// text's first half as a result, then the rest as the last result, as the cloud streams its words;
// Cancel (BUTTON_NEGATIVE) or back reports a SpeechError.
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Unlike iFlytek's dialog, which records from the microphone, this one takes typed text. When
 * asr_audio_path is set, it saves silence whose length follows that text: 250 ms per character, at
 * least 1000 ms, at 8000 Hz 16-bit mono, so 10 characters give 2500 ms and 8000 * 2 * 2500 / 1000
 * = 40000 data bytes after the 44-byte header.
 */
public class RecognizerDialog extends AlertDialog {

    private static final int SAMPLE_RATE = 8000;

    private final SpeechRecognizer recognizer;
    private final EditText input;
    private RecognizerDialogListener listener;

    /**
     * Uses the recogniser created last (SpeechRecognizer.createRecognizer) for its parameters.
     */
    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        recognizer = SpeechRecognizer.getRecognizer();
        input = new EditText(context);
        input.setId(android.R.id.input);
        setTitle("请说话");
        setView(input);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                recognize(input.getText().toString());
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                reportError();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                reportError();
            }
        });
        if (initListener != null) {
            initListener.onInit(0);
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        input.setText("");
        super.show();
    }

    private void reportError() {
        if (listener != null) {
            listener.onError(new SpeechError(20017, "识别已取消"));
        }
    }

    private void recognize(String text) {
        String path = recognizer == null ? null : recognizer.getParameter("asr_audio_path");
        if (path != null) {
            try {
                writeWav(new File(path), Math.max(1000, text.length() * 250));
            } catch (IOException e) {
                if (listener != null) {
                    listener.onError(new SpeechError(10102, "录音保存失败"));
                }
                return;
            }
        }
        if (listener != null) {
            listener.onResult(new RecognizerResult(resultJson(text.substring(0, text.length() / 2), false)), false);
            listener.onResult(new RecognizerResult(resultJson(text.substring(text.length() / 2), true)), true);
        }
    }

    /**
     * {"sn":1,"ls":false,"ws":[{"cw":[{"w":"text"}]}]}; the last result has "ls":true.
     */
    private static String resultJson(String text, boolean last) {
        try {
            JSONArray cw = new JSONArray().put(new JSONObject().put("w", text));
            JSONArray ws = new JSONArray().put(new JSONObject().put("cw", cw));
            return new JSONObject().put("sn", last ? 2 : 1).put("ls", last).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 16-bit mono PCM silence.
     */
    private static void writeWav(File file, int millis) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        int dataSize = SAMPLE_RATE * 2 * millis / 1000;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'}).putInt(36 + dataSize)
                .put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '}).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16)
                .put(new byte[]{'d', 'a', 't', 'a'}).putInt(dataSize);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(header.array());
            out.write(new byte[dataSize]);
        } finally {
            out.close();
        }
    }
}
