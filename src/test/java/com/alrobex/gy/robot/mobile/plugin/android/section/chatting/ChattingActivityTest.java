/*
 * Robolectric tests that open ChattingActivity against the shared mock server in ChatTestSupport
 * and queue robot answers by question text. They drive the screen through its input box, menu,
 * dialogs and list rows. They then check the adapter's messages, the posted form fields, toasts,
 * the clipboard and the activities started. Each test opens its own phone number, so history saved
 * by another test does not change its counts. setUp registers the greeting answer before every
 * test, because some tests remove it.
 */
package com.alrobex.gy.robot.mobile.plugin.android.section.chatting;

import static com.alrobex.gy.robot.mobile.plugin.android.section.chatting.ChatTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrobex.gy.robot.mobile.plugin.android.R;
import com.alrobex.gy.robot.mobile.plugin.android.section.chatting.view.ChattingActivity;
import com.alrobex.gy.robot.mobile.plugin.android.section.web.WebViewActivity;

import cn.jiguang.imui.commons.models.IMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Greeting, questions, resend, history, copy, links and time stamps, through ChattingActivity.
 * The chat's view package is instrumented so that its System.currentTimeMillis follows
 * Robolectric's clock (time stamps).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alrobex.gy.robot.mobile.plugin.android.section.chatting.view")
public class ChattingActivityTest {

    @Before
    public void setUp() {
        // The greeting question 进入 gets code 11001 and a #-separated content. The tests show the
        // first field becoming the action bar title and the second the first message.
        reply("进入", "11001", "10", "小和同学#欢迎光临#定位不到你#没有权限#没有找到");
    }

    @Test
    public void greetingNamesTheRobotAndFailureKeepsTheDefaultName() {
        // open returns only after the greeting's answer has replaced the title.
        ChattingActivity activity = open("13800000001").get();
        assertEquals("小和同学", activity.getActionBar().getTitle().toString());
        assertEquals(1, count(activity));
        assertEquals("欢迎光临", item(activity, 0).getText());
        assertEquals(IMessage.MessageType.RECEIVE_TEXT, item(activity, 0).getType());
        // posted keeps only the latest body per path, so this reads the greeting's own form.
        assertEquals("进入", formField(posted.get("/wechatreport/appask.do"), "question"));

        // With no reply queued the mock answers 500, so this greeting fails. The title falls back
        // to 智能小和 and no message is added.
        replies.remove("进入");
        activity = open("13800000002").get();
        assertEquals("智能小和", activity.getActionBar().getTitle().toString());
        assertEquals(0, count(activity));
    }

    @Test
    public void questionGetsTheRobotsTextAndLoginLinkOpensWebView() {
        ChattingActivity activity = open("13800000003").get();
        reply("天气", "11001", "10", "晴");
        ask(activity, "天气");
        // ask waits for two new items, so -2 is the user's question and -1 the robot's answer.
        assertEquals("天气", item(activity, -2).getText());
        assertEquals(IMessage.MessageStatus.SEND_SUCCEED, item(activity, -2).getMessageStatus());
        assertEquals("晴", item(activity, -1).getText());
        String body = posted.get("/wechatreport/appask.do");
        assertEquals("13800000003", formField(body, "userTel"));
        assertEquals("android", formField(body, "platform"));
        // a second chat screen leaves this one its own replies and phone number
        ChattingActivity other = open("13800000009").get();
        ask(activity, "天气");
        assertEquals("13800000003", formField(posted.get("/wechatreport/appask.do"), "userTel"));
        // The first screen's new question still carries 13800000003, and the second screen holds
        // only its own greeting.
        assertEquals(1, count(other));

        reply("我的积分", "11002", "10", "查询积分需要");
        ask(activity, "我的积分");
        // The 11002 answer is shown as the content followed by an anchor whose target and label
        // are both 请登录.
        assertEquals("查询积分需要<a href=\"请登录\">请登录</a>", item(activity, -1).getText());
        // 点击链接打开网页
        TextView bubble = (TextView) bubble(activity, -1);
        Spanned text = (Spanned) bubble.getText();
        // Invokes the first clickable span directly, as a tap on the link would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(bubble);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The link target travels as the url extra. WebViewActivity uses it both as its title and
        // as the page it loads.
        assertEquals("请登录", intent.getStringExtra("url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("请登录", web.getActionBar().getTitle().toString());
        assertEquals("请登录", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void failedQuestionToastsAndCanBeResent() {
        ChattingActivity activity = open("13800000004").get();
        // Whitespace-only input is rejected locally with a toast. The count stays at 1, the
        // greeting.
        send(activity, "   ");
        assertEquals("不能发送空内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(activity));

        // Without a reply the server returns 500, so the message ends as SEND_FAILED and a failure
        // toast appears.
        replies.remove("医保");
        send(activity, "医保");
        waitFor(() -> item(activity, -1).getMessageStatus() == IMessage.MessageStatus.SEND_FAILED);
        assertEquals("请求服务器失败", ShadowToast.getTextOfLatestToast());

        reply("医保", "11001", "10", "医保说明");
        row(activity, -1).findViewWithTag("resend").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("重发", shadowOf(dialog).getItems()[0].toString());
        shadowOf(dialog).clickOnItem(0);
        // 3 = greeting, the resent question (reused in place, not added again) and its answer.
        waitFor(() -> count(activity) == 3);
        assertEquals(IMessage.MessageStatus.SEND_SUCCEED, item(activity, 1).getMessageStatus());
        assertEquals("医保说明", item(activity, 2).getText());
    }

    @Test
    public void historyIsRestoredAndClearedOnlyWhenConfirmed() {
        ActivityController<ChattingActivity> first = open("13800000005");
        reply("天气", "11001", "10", "晴");
        ask(first.get(), "天气");
        // The first screen goes through its full teardown before the same number is opened again.
        first.pause().stop().destroy();

        ChattingActivity activity = open("13800000005").get();
        // 4 = the earlier greeting, question and answer restored, plus the new screen's greeting.
        assertEquals(4, count(activity));
        assertEquals("欢迎光临", item(activity, 0).getText());
        assertEquals("天气", item(activity, 1).getText());
        // The user's own messages carry sender id "1".
        assertEquals("1", item(activity, 1).getFromUser().getId());
        assertEquals("晴", item(activity, 2).getText());
        assertEquals(1, count(open("13800000006").get()));

        shadowOf(activity).clickMenuItem(R.id.action_clear);
        ShadowDialog.getLatestDialog().findViewById(R.id.clear_tips_no).performClick();
        // Choosing no leaves all four messages.
        assertEquals(4, count(activity));
        shadowOf(activity).clickMenuItem(R.id.action_clear);
        TextView yes = ShadowDialog.getLatestDialog().findViewById(R.id.clear_tips_yes);
        assertEquals("确定", yes.getText().toString());
        yes.performClick();
        assertEquals(0, count(activity));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Reopening the number shows only a fresh greeting, so clearing also removed the saved
        // history.
        assertEquals(1, count(open("13800000005").get()));
    }

    @Test
    public void longPressCopiesTheText() {
        ChattingActivity activity = open("13800000007").get();
        // Long press on the greeting's bubble opens a dialog whose first item copies its text.
        bubble(activity, 0).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("复制", shadowOf(dialog).getItems()[0].toString());
        shadowOf(dialog).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("欢迎光临", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void timeIsShownOnlyFiveMinutesAfterTheLastShownTime() {
        // Worked case: greeting at start shows a time; the question and answer at +4 min are
        // within five minutes of that shown time, so they show none. The question at +6 min is
        // more than five minutes past start, so it shows one. Its answer at the same moment does
        // not.
        long start = SystemClock.uptimeMillis() + 600_000;
        SystemClock.setCurrentTimeMillis(start);
        ChattingActivity activity = open("13800000008").get();
        // 240000 ms is 4 minutes after the greeting.
        SystemClock.setCurrentTimeMillis(start + 240_000);
        reply("天气", "11001", "10", "晴");
        ask(activity, "天气");
        // 360000 ms is 6 minutes after the greeting's shown time.
        SystemClock.setCurrentTimeMillis(start + 360_000);
        ask(activity, "天气");
        assertFalse(item(activity, 0).getTimeString().isEmpty());
        assertTrue(item(activity, 1).getTimeString().isEmpty());
        assertTrue(item(activity, 2).getTimeString().isEmpty());
        assertFalse(item(activity, 3).getTimeString().isEmpty());
        assertTrue(item(activity, 4).getTimeString().isEmpty());
    }
}
