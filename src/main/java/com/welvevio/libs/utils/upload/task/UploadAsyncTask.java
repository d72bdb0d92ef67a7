/*
 * Builds a multipart form POST from the string parameters and each existing file, sends it with
 * OkHttp on the AsyncTask worker thread, and passes the response text to the Handler on the main
 * thread. doInBackground counts the parts it adds, because a form with no parts cannot be built;
 * in that case it posts an empty body instead. With compression on, compress writes a JPEG copy
 * into the preupload directory, and that copy replaces the original in the form. The arguments
 * given to execute are not read; every input comes from the constructor.
 */
package com.welvevio.libs.utils.upload.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.upload.vo.TaskFileVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 表单上传：把参数和每个文件（表单名为文件的 key）以 multipart/form-data 连同 cookie 提交到 url，
 * 回复的文本作为 msg.obj 交给 handler（失败时为 null）。
 * isCompress 为 true 时，图片先压缩到 preuploadPath 下同名文件再上传；为 false 时直接上传原文件。
 * 不存在的文件不上传。
 */
public class UploadAsyncTask extends AsyncTask<JSONObject, Integer, String> {

    /**
     * Every file part is labelled with this generic binary type, including the JPEG copies made by
     * compress.
     */
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");
    /**
     * JPEG quality on Bitmap.compress's 0 to 100 scale.
     */
    private static final int COMPRESS_QUALITY = 60;

    private boolean isCompress;
    private Handler mHandler;
    private String mUrl;
    private Map<String, String> mParams;
    private List<TaskFileVO> mFiles;
    private String mPreuploadPath;
    private String mCookie;

    /**
     * The context is not stored. Null params or files add no parts of that kind, and an empty
     * cookie sends no Cookie header.
     */
    public UploadAsyncTask(Context context, boolean isCompress, Handler handler, String url,
                           Map<String, String> params, List<TaskFileVO> files, String preuploadPath, String cookie) {
        this.isCompress = isCompress;
        this.mHandler = handler;
        this.mUrl = url;
        this.mParams = params;
        this.mFiles = files;
        this.mPreuploadPath = preuploadPath;
        this.mCookie = cookie;
    }

    @Override
    protected String doInBackground(JSONObject... jsonObjects) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // 一个部分都没有时 MultipartBody 无法构建，改发空的请求体
        int parts = 0;
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
                parts++;
            }
        }
        if (mFiles != null) {
            for (TaskFileVO fileVO : mFiles) {
                File file = new File(fileVO.getFilePath());
                // Missing files are skipped without notice and are not counted. If params is null
                // and every file is missing, the request falls back to the empty body.
                if (!file.exists()) {
                    continue;
                }
                if (isCompress) {
                    // compress can hand back the original file, so the part is either the source
                    // or its copy with the same name.
                    file = compress(file);
                }
                // The field name is the VO's key and the filename is the file's own name.
                // Duplicate keys add repeated parts.
                builder.addFormDataPart(fileVO.getKey(), file.getName(), RequestBody.create(FILE_TYPE, file));
                parts++;
            }
        }
        Request.Builder request = new Request.Builder();
        if (parts > 0) {
            request.post(builder.build());
        } else {
            // Example: null params and one missing file leave parts at 0, so an empty POST with no
            // content type is sent.
            request.post(RequestBody.create(null, new byte[0]));
        }
        if (!StringUtils.isEmpty(mCookie)) {
            request.header("Cookie", mCookie);
        }
        // A new client is made for each upload. A malformed URL makes Request.Builder.url throw
        // IllegalArgumentException. That case and IO failures both end in null.
        try (Response response = new OkHttpClient().newCall(request.url(mUrl).build()).execute()) {
            // The body text is returned whatever the HTTP status is. Only a missing body yields
            // null.
            return response.body() != null ? response.body().string() : null;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 压缩图片到 preuploadPath 下的同名文件；不是图片或写失败时用原文件
     */
    private File compress(File file) {
        // decodeFile returns null for anything that is not a decodable image, so non-images are
        // uploaded unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null || StringUtils.isEmpty(mPreuploadPath)) {
            return file;
        }
        File dir = new File(mPreuploadPath);
        // The result is ignored. If the directory cannot be made, opening the stream throws
        // FileNotFoundException, which is an IOException, and the original file is used.
        dir.mkdirs();
        // The copy keeps the source's file name, so sources that share a name map to the same copy
        // path. Its contents are JPEG whatever the extension.
        File small = new File(dir, file.getName());
        try (FileOutputStream out = new FileOutputStream(small)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
            return small;
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        } finally {
            // Runs on both the success and the failure path once a bitmap was decoded, freeing its
            // pixels after the write.
            bitmap.recycle();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // With a null handler the result is dropped.
        if (mHandler != null) {
            // The message keeps what as 0 and only obj carries the response, which is null on
            // failure.
            Message msg = mHandler.obtainMessage();
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    }
}
