/*
 * Runs one React bundle update on the IntentService worker thread. It downloads the zip to the
 * cache, replaces the bundle directory with the zip's contents, records the version passed in the
 * intent, and reports each stage as a local broadcast. Each broadcast names its stage under
 * REACT_UPDATE_SATUS and carries the boolean result under the stage's own name. After a failed
 * download only the download status goes out; otherwise the unzip status follows the cleanup.
 */
package com.welvevio.reactnativelibs.update;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.reactnativelibs.ReactConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 下载更新包服务: downloads REACT_DOWNLOAD_FILE_URL, unzips it into the React path and records
 * the version, broadcasting (com.welvevio.react.update) UPDATE_DOWNLOAD_STATUS and then
 * UPDATE_UNZIP_STATUS, each with a boolean extra of the same name.
 */
public class ReactUpdateService extends IntentService {

    public ReactUpdateService() {
        super("ReactUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Fixed cache name, so each run overwrites the previous zip.
        File zip = new File(getCacheDir(), "react.zip");
        boolean downloaded = download(ReactConstant.REACT_DOWNLOAD_FILE_URL, zip);
        sendStatus("UPDATE_DOWNLOAD_STATUS", downloaded);
        if (!downloaded) {
            return;
        }
        // The old bundle goes first; a failed unzip leaves none, so the host falls back to its default.
        ReactUpdateManager.dropBundle(this);
        boolean unzipped = unzip(zip, new File(ReactUpdateManager.getReactPath(this)));
        if (unzipped) {
            // The version defaults to 0 without the extra. That matches the "nothing installed"
            // default the manager compares newer versions against.
            ReactUpdateManager.saveVersion(this, intent.getIntExtra(ReactUpdateManager.EXTRA_REACT_VERSION, 0));
        } else {
            // A partial unzip, or a zip without index.android.bundle at its root, is removed so
            // that no half-written bundle stays.
            ReactUpdateManager.dropBundle(this);
        }
        zip.delete();
        sendStatus("UPDATE_UNZIP_STATUS", unzipped);
    }

    private boolean download(String url, File file) {
        try {
            // There is no explicit status check. For error codes getInputStream throws
            // IOException, and a null or malformed URL throws MalformedURLException, so both count
            // as a failed download.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                FileUtils.copy(in, out);
            } finally {
                connection.disconnect();
            }
            return true;
        } catch (IOException e) {
            LogUtils.e("ReactUpdateService", "download failed: " + e);
            return false;
        }
    }

    private boolean unzip(File zip, File dir) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parents are created because an archive can list a file before its directory
                    // entry, or leave that entry out.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // ZipInputStream reports end of stream at the end of the current entry, so
                        // the copy reads only this file's bytes.
                        FileUtils.copy(in, out);
                    }
                }
            }
            // Success means the bundle file exists at the root of dir, not merely that extraction
            // finished.
            return new File(dir, "index.android.bundle").exists();
        } catch (IOException e) {
            LogUtils.e("ReactUpdateService", "unzip failed: " + e);
            return false;
        }
    }

    private void sendStatus(String status, boolean success) {
        Intent intent = new Intent("com.welvevio.react.update");
        // Receivers must read this exact key, spelling included.
        intent.putExtra("REACT_UPDATE_SATUS", status);
        intent.putExtra(status, success);
        // A local broadcast reaches only receivers inside this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
