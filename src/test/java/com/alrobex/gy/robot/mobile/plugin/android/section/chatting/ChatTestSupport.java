package com.alrobex.gy.robot.mobile.plugin.android.section.chatting;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alrobex.gy.robot.mobile.plugin.android.R;
import com.alrobex.gy.robot.mobile.plugin.android.entity.Message;
import com.alrobex.gy.robot.mobile.plugin.android.section.chatting.view.ChattingActivity;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import cn.jiguang.imui.messages.MessageList;
import cn.jiguang.imui.messages.MsgListAdapter;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * One MockWebServer plays the robot server (appask.do answers by question) and the aid server for
 * all chat tests: the Retrofit client is cached statically and Robolectric reuses the sandbox.
 */
final class ChatTestSupport {

    static final MockWebServer server = new MockWebServer();
    /** question -> reply; a question without one gets HTTP 500. */
    static final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
    /** path -> body of the last request there. */
    static final Map<String, String> posted = new ConcurrentHashMap<>();

    static {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().readUtf8();
                posted.put(request.getPath(), body);
                if (!request.getPath().endsWith("appask.do")) {
                    return new MockResponse().setBody("[]");
                }
                MockResponse reply = replies.get(formField(body, "question"));
                return reply != null ? reply : new MockResponse().setResponseCode(500);
            }
        });
        try {
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("chat.server.url", server.url("/wechatreport/").toString());
    }

    private ChatTestSupport() {
    }

    static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name) && kv.length == 2) {
                try {
                    return URLDecoder.decode(kv[1], "UTF-8");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    static JsonObject answer(String code, String msgType, String content) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msgType", msgType);
        json.addProperty("content", content);
        return json;
    }

    static void reply(String question, JsonObject json) {
        replies.put(question, new MockResponse().setBody(json.toString()));
    }

    static void reply(String question, String code, String msgType, String content) {
        reply(question, answer(code, msgType, content));
    }

    /** Opens the chat for the phone number once the greeting has been answered (or has failed). */
    static ActivityController<ChattingActivity> open(String tel) {
        ActivityController<ChattingActivity> controller = Robolectric.buildActivity(ChattingActivity.class,
                new Intent().putExtra(ChattingActivity.USER_TEL, tel)).setup();
        final ChattingActivity activity = controller.get();
        // the greeting's answer (name, or 智能小和 on failure) replaces the label in the action bar
        waitFor(() -> !activity.getTitle().toString().contentEquals(activity.getActionBar().getTitle()));
        return controller;
    }

    /** Runs the main looper until the condition holds; OkHttp answers on its own threads. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static MsgListAdapter<Message> adapter(ChattingActivity activity) {
        return (MsgListAdapter<Message>) ((MessageList) activity.findViewById(R.id.message_list)).getAdapter();
    }

    static int count(ChattingActivity activity) {
        return adapter(activity).getCount();
    }

    /** Position 0 is the oldest message; -1 the newest. */
    static Message item(ChattingActivity activity, int position) {
        MsgListAdapter<Message> adapter = adapter(activity);
        return adapter.getItem(position < 0 ? adapter.getCount() + position : position);
    }

    /** The row view the list shows for the item; its parts are tagged "bubble", "time", "resend". */
    static View row(ChattingActivity activity, int position) {
        MsgListAdapter<Message> adapter = adapter(activity);
        int p = position < 0 ? adapter.getCount() + position : position;
        return adapter.getView(p, null, (MessageList) activity.findViewById(R.id.message_list));
    }

    static View bubble(ChattingActivity activity, int position) {
        return row(activity, position).findViewWithTag("bubble");
    }

    /** Types the text and presses send, then waits for the robot's answer (count grows by two). */
    static void ask(ChattingActivity activity, String text) {
        int before = count(activity);
        send(activity, text);
        waitFor(() -> count(activity) >= before + 2);
    }

    static void send(ChattingActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.input_content_tv)).setText(text);
        activity.findViewById(R.id.send_content_btn).performClick();
    }
}
