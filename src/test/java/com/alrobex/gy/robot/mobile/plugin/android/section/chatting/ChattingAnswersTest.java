/*
 * Drives ChattingActivity through the ChatTestSupport helpers: reply registers the server's answer
 * to a question, open starts a chat for a phone number, ask sends a question, and item or bubble
 * read entries of the message list. Before open, each test sets up what the answer depends on:
 * location permission and last fix, POIs from PoiSearch.setPois, or media duration. The location
 * test grants the fix and then opens a second chat rather than reusing the first. The answers
 * checked are location searches, an aid request posted to the shared mock server, a health tip
 * that opens a local page, and a voice question whose recording must be removed when cancelled.
 */
package com.alrobex.gy.robot.mobile.plugin.android.section.chatting;

import static com.alrobex.gy.robot.mobile.plugin.android.section.chatting.ChatTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.alrobex.gy.robot.mobile.plugin.android.R;
import com.alrobex.gy.robot.mobile.plugin.android.entity.Message;
import com.alrobex.gy.robot.mobile.plugin.android.section.chatting.view.ChattingActivity;
import com.alrobex.gy.robot.mobile.plugin.android.section.map.MapActivity;
import com.alrobex.gy.robot.mobile.plugin.android.section.web.WebViewLocalResourcesActivity;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.cloud.SpeechRecognizer;

import cn.jiguang.imui.commons.models.IMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The chat's answers that need the phone's fix and POIs, the aid server, the health page and the
 * recogniser. Same configuration as ChattingActivityTest, so one sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alrobex.gy.robot.mobile.plugin.android.section.chatting.view")
public class ChattingAnswersTest {

    @Before
    public void setUp() {
        // The greeting for 进入 (type 10) carries '#'-separated texts; two of them, 定位不到你 and 没有找到,
        // are what the location answers below show when there is no fix or no hit.
        reply("进入", "11001", "10", "小和同学#欢迎光临#定位不到你#没有权限#没有找到");
    }

    /**
     * The question field holds only the keyword, and that keyword, not the asked sentence, is what
     * reaches the map as keyWords below.
     */
    private static void replyLocation(String question, String msgType, String keyword) {
        JsonObject json = answer("11001", msgType, "为您找到" + keyword);
        json.addProperty("question", keyword);
        reply(question, json);
    }

    @Test
    public void locationAnswersSearchPoisNearTheFixOrInGuiyang() {
        PoiInfo hospital = new PoiInfo();
        hospital.name = "贵阳市第一人民医院";
        hospital.address = "博爱路97号";
        hospital.city = "贵阳市";
        hospital.location = new LatLng(26.58, 106.71);
        // The only POI is a hospital in 贵阳市; 人民医院 matches its name and 公园 matches nothing.
        PoiSearch.setPois(Collections.singletonList(hospital));
        // Type 40 needs the phone's fix, as the first assert below shows, while type 41 finds the
        // hospital without one.
        replyLocation("附近的医院", "40", "医院");
        replyLocation("人民医院在哪", "41", "人民医院");
        replyLocation("公园在哪", "41", "公园");

        // No location permission has been granted yet, so this chat has no fix.
        ChattingActivity activity = open("13800000011").get();
        ask(activity, "附近的医院");
        assertEquals("定位不到你", item(activity, -1).getText());
        ask(activity, "人民医院在哪");
        assertEquals(IMessage.MessageType.RECEIVE_LOCATION, item(activity, -1).getType());
        assertEquals("为您找到人民医院", item(activity, -1).getText());
        // The question just above the answer is marked as sent once the answer arrives.
        assertEquals(IMessage.MessageStatus.SEND_SUCCEED, item(activity, -2).getMessageStatus());
        ask(activity, "公园在哪");
        assertEquals("没有找到", item(activity, -1).getText());

        // Permission and a last known GPS fix at 26.59, 106.70 are set before a second chat opens,
        // so this one starts with a fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.59);
        fix.setLongitude(106.70);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        activity = open("13800000012").get();
        ask(activity, "附近的医院");
        Message nearby = item(activity, -1);
        assertEquals(IMessage.MessageType.RECEIVE_LOCATION, nearby.getType());
        assertEquals("nearby", nearby.getLocationType());
        // Clicking the nearby answer opens MapActivity with the fix's latitude, 26.59, not the
        // hospital's 26.58, so the map searches around the phone.
        bubble(activity, -1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("医院", intent.getStringExtra("keyWords"));
        assertEquals(26.59, intent.getDoubleExtra("latitude", 0), 1e-9);
    }

    @Test
    public void aidApplicationPostsTheWholeEntity() throws IOException {
        // The entity mixes a number, an array and an object, and the assert below compares it as
        // parsed JSON, so every nested value must arrive.
        JsonObject entity = JsonParser.parseString(
                "{\"name\":\"张三\",\"age\":30,\"needs\":[\"米\",\"油\"],\"address\":{\"area\":\"云岩区\"}}").getAsJsonObject();
        JsonObject content = new JsonObject();
        content.addProperty("url", server.url("/aid/").toString());
        content.add("entity", entity);
        // Type 42 answers carry the target URL and the entity as a JSON string; the second
        // answer's content is not JSON and must end in the failure text.
        reply("申请援助", "11001", "42", content.toString());
        reply("再申请援助", "11001", "42", "不是JSON");

        ChattingActivity activity = open("13800000013").get();
        ask(activity, "申请援助");
        assertEquals("您的援助申请已提交，请耐心等待援助组织与您联系，感谢您的配合！", item(activity, -1).getText());
        // The body recorded for /recommend/requirement on the shared server must equal the entity
        // alone, without the url field around it.
        assertEquals(entity, JsonParser.parseString(posted.get("/recommend/requirement")));
        ask(activity, "再申请援助");
        assertEquals("网络异常，您的援助申请提交失败，请稍后尝试！", item(activity, -1).getText());

        // A separate server answering 500 shows that an HTTP error ends in the same failure text
        // as unparsable content.
        MockWebServer failing = new MockWebServer();
        failing.enqueue(new MockResponse().setResponseCode(500));
        content.addProperty("url", failing.url("/aid/").toString());
        reply("三申请援助", "11001", "42", content.toString());
        ask(activity, "三申请援助");
        assertEquals("网络异常，您的援助申请提交失败，请稍后尝试！", item(activity, -1).getText());
        failing.shutdown();
    }

    @Test
    public void healthBubbleOpensTheLocalPage() {
        // Type 50 answers carry a description and HTML content beside the text.
        JsonObject json = answer("11001", "50", "多喝水");
        json.addProperty("description", "健康小贴士");
        // The HTML holds '%' and '#', which have meaning inside URLs; the last assert checks that
        // they reach the WebView unchanged.
        json.addProperty("htmlContent", "<p style=\"width:100%\">每天八杯水 #1</p>");
        reply("健康", json);
        ChattingActivity activity = open("13800000014").get();
        ask(activity, "健康");
        assertEquals(IMessage.MessageType.RECEIVE_TXT_DETAIL, item(activity, -1).getType());
        bubble(activity, -1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewLocalResourcesActivity.class.getName(), intent.getComponent().getClassName());
        // The answer text travels as the url extra.
        assertEquals("多喝水", intent.getStringExtra("url"));
        assertEquals("健康小贴士", intent.getStringExtra("webSubtitle"));
        assertEquals("<p style=\"width:100%\">每天八杯水 #1</p>", intent.getStringExtra("webHtmlContent"));
        // The page is built from the very intent the bubble started, so its title and loaded HTML
        // show what those extras produce.
        WebViewLocalResourcesActivity page = Robolectric.buildActivity(WebViewLocalResourcesActivity.class, intent)
                .setup().get();
        assertEquals("今日健康", page.getActionBar().getTitle().toString());
        // The loaded data ends with the subtitle closing a paragraph, followed by the HTML content
        // exactly as sent.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data
                .endsWith("健康小贴士</p><p style=\"width:100%\">每天八杯水 #1</p>"));
    }

    @Test
    public void voiceQuestionIsRecognisedShownAndAskedAndACancelledRecordingIsDeleted() throws IOException {
        // Every recording plays as 2500 ms, which the voice message shows as 2 whole seconds.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2500, 0));
        reply("附近的药店", "11001", "10", "药店在前方");
        ChattingActivity activity = open("13800000015").get();
        // The toggle swaps the text input for the record area.
        activity.findViewById(R.id.toggle_btn).performClick();
        View record = activity.findViewById(R.id.record_voice_ll);
        assertEquals(View.VISIBLE, record.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.input_content_tv).getVisibility());

        // Pressing the record area opens the recogniser's dialog; the text put into its input is
        // what the voice message and the question carry after release and confirmation.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.input)).setText("附近的药店");
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list holds three messages: the greeting, the voice question and its answer, which
        // arrives off the main thread and so must be waited for.
        waitFor(() -> count(activity) == 3);
        Message voice = item(activity, 1);
        assertEquals(IMessage.MessageType.SEND_VOICE, voice.getType());
        assertEquals("附近的药店", voice.getText());
        assertEquals(2, voice.getDuration());
        // The recording file named by the message must still exist after sending.
        assertTrue(new File(voice.getMediaFilePath()).exists());
        assertEquals("药店在前方", item(activity, 2).getText());

        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // the microphone has recorded when the user cancels
        File recording = new File(SpeechRecognizer.getRecognizer().getParameter("asr_audio_path"));
        // Sixteen bytes written to the path given to the recogniser under asr_audio_path create a
        // file for the cancel to delete.
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[16]);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button cancels; once the dialog closes, the file is gone and no message has
        // been added.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(recording.exists());
        assertEquals(3, count(activity));

        // a gesture the system cancels deletes the recording too
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        recording = new File(SpeechRecognizer.getRecognizer().getParameter("asr_audio_path"));
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[16]);
        }
        // ACTION_CANCEL arrives without any dialog button being pressed, and the file is deleted
        // all the same.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertFalse(recording.exists());
    }
}
