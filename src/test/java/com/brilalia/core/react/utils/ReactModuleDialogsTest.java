/*
 * Drives the helpers that React modules call, each given a MainActivity and a JS Callback.
 * ShowMessageHandleManager shows a toast or a one- or two-button dialog from a JSON message,
 * RequestHandleManager posts a multipart request behind the loading dialog and hands the reply
 * body back, and LoadingDialogUtils keeps one loading dialog per activity. Every callback call
 * appends the result entry of its map argument to results, so a single list records the order and
 * values of all replies in a test.
 */
package com.brilalia.core.react.utils;

import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;

import com.brilalia.Constant;
import com.brilalia.MainActivity;
import com.brilalia.R;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Messages, requests and the loading dialog: what the React modules call with the current MainActivity and a JS callback. */
@RunWith(RobolectricTestRunner.class)
public class ReactModuleDialogsTest {

    private final List<Object> results = new ArrayList<>();
    /**
     * An argument that is not a Map fails the test with a ClassCastException.
     */
    private final Callback callback = args -> results.add(((Map<?, ?>) args[0]).get("result"));
    private MainActivity activity;

    @Before
    public void setUp() {
        // Each test gets a fresh MainActivity to host the dialogs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Checks that the latest dialog is showing before the click, and returns it so the caller can
     * check that it closed.
     */
    private Dialog clickInLatestDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void messageHandleAndShowDialogReportTheClickedIndex() throws Exception {
        // dialogType 1 only toasts and makes no callback, so results gains nothing.
        ShowMessageHandleManager.messageHandle(activity, "{\"dialogType\":1,\"msg\":\"已保存\"}", callback);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        // dialogType 2 shows one button labelled 确定 by default; clicking it closes the dialog and
        // reports 0.
        ShowMessageHandleManager.messageHandle(activity, "{\"dialogType\":2,\"dialogTitle\":\"提示\",\"msg\":\"内容\"}", callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示", text(dialog, R.id.welvevio_dialog_title));
        assertEquals("内容", text(dialog, R.id.welvevio_dialog_content));
        assertEquals("确定", text(dialog, R.id.welvevio_dialog_button));
        assertFalse(clickInLatestDialog(R.id.welvevio_dialog_button).isShowing());

        // dialogType 3 with one button uses that button's name and reports its own index, 7.
        ShowMessageHandleManager.messageHandle(activity,
                "{\"dialogType\":3,\"msg\":\"m\",\"result\":{\"buttons\":[{\"name\":\"去看看\",\"index\":7}]}}", callback);
        assertEquals("去看看", text(ShadowDialog.getLatestDialog(), R.id.welvevio_dialog_button));
        clickInLatestDialog(R.id.welvevio_dialog_button);
        // two buttons under dialogType 3 give the two-button dialog
        ShowMessageHandleManager.messageHandle(activity,
                "{\"dialogType\":3,\"result\":{\"buttons\":[{\"name\":\"a\",\"index\":3},{\"name\":\"b\",\"index\":4}]}}", callback);
        // With two buttons, the second goes on the right and its index, 4, is reported.
        assertEquals("b", text(ShadowDialog.getLatestDialog(), R.id.welvevio_dialog_right));
        assertFalse(clickInLatestDialog(R.id.welvevio_dialog_right).isShowing());

        JSONArray buttons = new JSONArray("[{\"name\":\"取消\",\"index\":1},{\"name\":\"确认\",\"index\":2}]");
        // showDialog puts the first button on the left and the second on the right, reporting 1
        // and 2.
        ShowMessageHandleManager.showDialog(activity, "t", "m", callback, buttons);
        assertEquals("取消", text(ShadowDialog.getLatestDialog(), R.id.welvevio_dialog_left));
        assertFalse(clickInLatestDialog(R.id.welvevio_dialog_left).isShowing());
        ShowMessageHandleManager.showDialog(activity, "t", "m", callback, buttons);
        assertFalse(clickInLatestDialog(R.id.welvevio_dialog_right).isShowing());

        // One entry per click, in order: 0 from the default button, then 7 and 4, then 1 and 2;
        // the toast adds none.
        assertEquals(List.of(0, 7, 4, 1, 2), results);
    }

    @Test
    public void sendRequestUploadsWrapAndPictureThenHandsBackTheReply() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.start();
        // The picture lives under external storage plus PHOTO_MENU, named with '_' where the
        // picInfo content has '/'.
        File dir = new File(Environment.getExternalStorageDirectory() + Constant.PHOTO_MENU);
        dir.mkdirs();
        Files.write(new File(dir, "12_p.png").toPath(), "PIXELS".getBytes());

        WritableMap map = Arguments.createMap();
        map.putString(RequestHandleManager.REQUEST_URL, server.url("/task/save").toString());
        map.putString(RequestHandleManager.REQUEST_COOKIES, "JSESSIONID=abc");
        map.putString(RequestHandleManager.REQUEST_PARAMS,
                "{\"wrap\":\"{\\\"id\\\":5}\",\"picInfo\":[{\"formId\":1,\"content\":\"12/p.png\"},{\"formId\":2}]}");
        RequestHandleManager.sendRequest(activity, map, callback);
        // The loading dialog shows at once and stays up until the reply comes back.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Up to 1000 rounds of idling plus 10 ms, because the reply arrives on another thread.
        for (int i = 0; i < 1000 && results.isEmpty(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(List.of("{\"code\":0}"), results);
        assertFalse(loading.isShowing());
        RecordedRequest request = server.takeRequest();
        assertEquals("JSESSIONID=abc", request.getHeader("Cookie"));
        String body = request.getBody().readUtf8();
        // wrap goes out as a form field holding its unescaped JSON; the picture part keeps
        // 12/p.png as its field name and the file's own name, 12_p.png, as the filename.
        assertTrue(body, body.contains("name=\"wrap\"") && body.contains("{\"id\":5}"));
        assertTrue(body, body.contains("name=\"12/p.png\"; filename=\"12_p.png\""));
        assertTrue(body, body.contains("PIXELS"));
        server.shutdown();

        // A malformed URL ends like an unreachable server: the dialog closes, no callback.
        map.putString(RequestHandleManager.REQUEST_URL, "htp:/127.0.0.1 upload");
        RequestHandleManager.sendRequest(activity, map, callback);
        // The same loading dialog is shown again for the second request.
        assertTrue(loading.isShowing());
        for (int i = 0; i < 1000 && loading.isShowing(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(loading.isShowing());
        assertEquals(1, results.size());
    }

    @Test
    public void loadingDialogUtilsKeepsOneDialogPerMainActivity() {
        // getInstance returns the same object for the same activity.
        LoadingDialogUtils utils = LoadingDialogUtils.getInstance(activity);
        assertSame(utils, LoadingDialogUtils.getInstance(activity));
        utils.show();
        assertTrue(utils.isLoadingDialogShow());
        utils.dismiss();
        assertFalse(utils.isLoadingDialogShow());
        // showSingle also shows the dialog, and dismiss closes it in both cases.
        utils.showSingle();
        assertTrue(utils.isLoadingDialogShow());
        utils.dismiss();

        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second activity gets its own instance.
        assertNotSame(utils, LoadingDialogUtils.getInstance(other));
    }
}
