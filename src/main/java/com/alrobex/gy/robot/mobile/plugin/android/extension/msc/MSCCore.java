/*
 * Wraps a speech SDK recognizer and its built-in dialog to turn one spoken utterance into text
 * while recording the audio to a file. A constructor creates both objects and sets the dictation
 * parameters; startListening picks a fresh file, clears the text buffer and shows the dialog.
 * Partial JSON results are parsed and appended to a shared buffer, and the full text goes to the
 * caller's callback when the last result arrives, while errors delete the recording and report a
 * message. Callers construct, start, then stop or cancel, and finally destroy.
 */
package com.alrobex.gy.robot.mobile.plugin.android.extension.msc;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class MSCCore {

    public static final String MSC_KEY = "mscKey";

    private Context context;

    private MSCCoreRecognizedResultCallback mscCoreRecognizedResultCallback;

    /**
     * Collects words across all partial results of one session; replaced with an empty builder on
     * every startListening so sessions don't mix.
     */
    private StringBuilder recognizerResultsSB = new StringBuilder();
    private String engineType = "cloud";
    private SpeechRecognizer speechRecognizer;
    private RecognizerDialog recognizerDialog;

    /**
     * Audio file of the latest session; null until startListening first runs, and deleted on error
     * or cancel.
     */
    private File recordAudioFile;

    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // A code of 0 means the SDK initialised; any other value goes to the callback, which
            // both constructors assign before creating the recognizer so it is set by the time
            // this runs.
            if (code != 0) {
                Log.e(getClass().getSimpleName(), "初始化失败，错误码：" + code);
                mscCoreRecognizedResultCallback.error("初始化失败，错误码：" + code);
            }
        }
    };

    private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            // Every partial result is appended first, so on the last one the buffer already holds
            // the whole utterance.
            parseResult(recognizerResult);
            if (isLast) {
                Log.e(getClass().getSimpleName(), "---- 解析完成 ----");
                Log.e(getClass().getSimpleName(), "---- 完整结果 start ----");
                Log.e(getClass().getSimpleName(), recognizerResultsSB.toString());
                Log.e(getClass().getSimpleName(), "---- 完整结果 end ----");
                // 页面展示
                mscCoreRecognizedResultCallback.recognizedResult(recognizerResultsSB.toString());
            }
        }

        @Override
        public void onError(SpeechError error) {
            Log.e(getClass().getSimpleName(), "初始化失败，错误码：" + error.getPlainDescription(true));

            // 如果语音解析错误，删除录音文件
            if (recordAudioFile != null) {
                recordAudioFile.delete();
            }

            mscCoreRecognizedResultCallback.error(error.getPlainDescription(true));
        }
    };

    private void initSpeechRecognizer(boolean autoStopRecognize) {
        // The same init listener serves both the recognizer and the dialog, so an init failure
        // from either reaches the callback.
        speechRecognizer = SpeechRecognizer.createRecognizer(context, initListener);
        recognizerDialog = new RecognizerDialog(context, initListener);
        initSpeechRecognizerParam(autoStopRecognize);
    }

    private void initSpeechRecognizerParam(boolean autoStopRecognize) {
        // 清空参数
        speechRecognizer.setParameter("params", null);
        // 设置听写引擎
        speechRecognizer.setParameter("engine_type", engineType);
        // 设置返回结果格式
        speechRecognizer.setParameter("result_type", "json");
        // 设置语言
        speechRecognizer.setParameter("language", "zh_cn");
        // 设置语言区域
        speechRecognizer.setParameter("accent", "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        if (autoStopRecognize) {
            // Values are milliseconds: 4000 allows 4 s of silence before speech starts, and an end
            // pause of 1000 (1 s) stops automatically, while the other branch waits 8000 (8 s)
            // before treating a pause as the end.
            speechRecognizer.setParameter("vad_bos", "4000");
            speechRecognizer.setParameter("vad_eos", "1000");
        } else {
            speechRecognizer.setParameter("vad_bos", "4000");
            speechRecognizer.setParameter("vad_eos", "8000");
        }
        // 设置标点符号
        speechRecognizer.setParameter("asr_ptt", "1");
        // 设置音频保存格式
        speechRecognizer.setParameter("audio_format", "wav");
    }

    /**
     * Always uses automatic stop, the same as passing true to the other constructor.
     */
    @Deprecated
    public MSCCore(Context context, MSCCoreRecognizedResultCallback mscCoreRecognizedResultCallback) {
        this.context = context;
        this.mscCoreRecognizedResultCallback = mscCoreRecognizedResultCallback;
        initSpeechRecognizer(true);
    }

    /**
     * 返回语音识别结果
     * @param context 上下文，建议传入Activity
     * @param autoStopRecognize 语音识别自身是否自动停止
     * @param mscCoreRecognizedResultCallback 识别结果回调
     */
    public MSCCore(Context context, boolean autoStopRecognize, MSCCoreRecognizedResultCallback mscCoreRecognizedResultCallback) {
        this.context = context;
        this.mscCoreRecognizedResultCallback = mscCoreRecognizedResultCallback;
        initSpeechRecognizer(autoStopRecognize);
    }

    /**
     * Each result JSON holds a ws list whose entries each hold a cw list; every cw entry's w text
     * is appended in order, so two ws entries with w values "a" and "b" add "ab". Gson returns
     * null for empty input, in which case nothing is appended.
     */
    private void parseResult(RecognizerResult results) {
        Log.e(getClass().getSimpleName(), results.getResultString());

        MSCResult recognizerResult = new Gson().fromJson(results.getResultString(), MSCResult.class);

        if (recognizerResult != null) {
            for (int i = 0, wsSize = recognizerResult.getWs().size(); i < wsSize; i++) {
                for (int j = 0, cwSize = recognizerResult.getWs().get(i).getCw().size(); j < cwSize; j++) {
                    recognizerResultsSB.append(recognizerResult.getWs().get(i).getCw().get(j).getW());
                }
            }

            Log.e(getClass().getSimpleName(), "---- 部分结果 start ----");
            Log.e(getClass().getSimpleName(), recognizerResultsSB.toString());
            Log.e(getClass().getSimpleName(), "---- 部分结果 end ----");
        }
    }

    /**
     * Builds a path in a voice folder under the app's private files directory, creating the folder
     * if missing; the name is the current time down to the second plus .amr, so two calls within
     * the same second give the same path. The file itself is not created here.
     */
    private File generateFile() {
        File audioSaveDir = context.getFilesDir();
        String audioSavePath = audioSaveDir.getAbsolutePath() + "/voice";
        String audioSaveFile = new DateFormat().format("yyyy_MMdd_hhmmss",
                Calendar.getInstance(Locale.CHINA))
                + ".amr";
        File audioFileDir = new File(audioSavePath);
        if (!audioFileDir.exists()) {
            audioFileDir.mkdirs();
        }
        File audioFile = new File(audioSavePath, audioSaveFile);
        System.out.println("recordAudioFile.getAbsolutePath()="
                + audioFile.getAbsolutePath());
        return audioFile;
    }

    public File getFile() {
        return recordAudioFile;
    }

    public void startListening() {
        recordAudioFile = generateFile();
        // Points the recognizer's audio saving at the new file before the session begins.
        speechRecognizer.setParameter("asr_audio_path", recordAudioFile.getAbsolutePath());
        recognizerResultsSB = new StringBuilder();
        recognizerDialog.setListener(recognizerDialogListener);
        recognizerDialog.show();
    }

    public void stopListening() {
        // Asks the recognizer to stop capturing audio; unlike cancel, the recording file is kept.
        speechRecognizer.stopListening();
    }

    public void cancel() {
        // Discards the session and also deletes its recording, if one was started.
        speechRecognizer.cancel();
        if (recordAudioFile != null) {
            recordAudioFile.delete();
        }
    }

    public void destroy() {
        // Guards against a recognizer that was never created.
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.destroy();
        }
    }
}
