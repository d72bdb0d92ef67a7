/*
 * Runs the app under Robolectric as a program: main hands the single start method to JUnit and
 * turns its outcome into the exit code. start builds the launch activity and waits up to ten
 * seconds for it to start another. It builds that one from the same intent, then opens the chat
 * for the user.tel property and waits for its title to change before printing. settle pairs a real
 * sleep, which lets network threads work, with advancing the main looper by the same time, and
 * print walks the visible view tree to show each non-empty text.
 */
package com.brilalia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alrobex.gy.robot.mobile.plugin.android.section.chatting.view.ChattingActivity;
import com.welvevio.reactnativelibs.update.activity.WelvevioLaunchActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (not a test): opens it under Robolectric as a user does, the launch screen, the screen it moves to, then
 * the chat screen for the phone number in -Duser.tel, and prints what each screen shows. The chat server is the setting
 * -Dchat.server.url. See README.md for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        // The exit code is 0 only when start finished without a failure.
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Activity launch = Robolectric.buildActivity(WelvevioLaunchActivity.class).setup().get();
        print(launch);
        Intent next = null;
        // 100 rounds of 100 ms give the launch screen up to ten seconds to start the next screen.
        for (int i = 0; i < 100 && next == null; i++) {
            settle(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            System.out.println("The launch screen stayed: it started no activity.");
        } else {
            // The class named by the started intent is loaded and built as a full activity with
            // that intent.
            print(Robolectric.buildActivity(activityClass(next), next).setup().get());
        }
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class)
                .putExtra(ChattingActivity.USER_TEL, System.getProperty("user.tel", ""));
        Activity chatting = Robolectric.buildActivity(ChattingActivity.class, chat).setup().get();
        // The greeting arrives from the chat server on OkHttp's thread; give it up to ten seconds.
        CharSequence before = title(chatting);
        // A changed title marks the greeting; after the loop, 300 ms more lets the message list
        // fill before printing.
        for (int i = 0; i < 100 && before.equals(title(chatting)); i++) {
            settle(100);
        }
        settle(300);
        print(chatting);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // A class named by the intent but missing from the classpath ends the run with an
            // IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void settle(long millis) {
        try {
            // The real sleep lets work on other threads progress; idleFor then runs the
            // main-thread tasks due within the same span, including those the other threads
            // posted.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static CharSequence title(Activity activity) {
        // Uses the action bar's title when there is an action bar, otherwise the activity's own
        // title.
        return activity.getActionBar() != null ? activity.getActionBar().getTitle() : activity.getTitle();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ", title: " + title(activity));
        printTexts(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void printTexts(View view, String indent) {
        // A view that is not visible hides its whole subtree as well.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        // AdapterView rows are built fresh through getView with no recycled view and indented one
        // '| ' deeper, so each item prints from the adapter rather than from the attached
        // children.
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                printTexts(adapter.getView(i, null, (ViewGroup) view), indent + "| ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
