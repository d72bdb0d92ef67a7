// Stand-in for iFlytek MSC's recogniser (com.iflytek.cloud), the cloud recogniser: it only keeps its
// parameters; the RecognizerDialog stand-in plays the microphone and reads them (asr_audio_path).
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static SpeechRecognizer recognizer;

    private final Map<String, String> parameters = new HashMap<>();

    private SpeechRecognizer() {
    }

    /**
     * Keeps the new recogniser as the one getRecognizer returns, and reports a successful init.
     */
    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return recognizer;
    }

    /**
     * @return the last recogniser created, or null
     */
    public static synchronized SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    /**
     * A null value removes the key; the key "params" with a null value removes every parameter.
     */
    public boolean setParameter(String key, String value) {
        if (value == null) {
            if ("params".equals(key)) {
                parameters.clear();
            } else {
                parameters.remove(key);
            }
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public void stopListening() {
    }

    public void cancel() {
    }

    public boolean destroy() {
        synchronized (SpeechRecognizer.class) {
            if (recognizer == this) {
                recognizer = null;
            }
        }
        return true;
    }
}
