/*
 * Tracks live activities on a static stack so any code can reach the top one, finish chosen ones
 * or close the app. Activities enter through addActivity and leave through finishActivity or
 * finishAllActivity; the stack is created on the first addActivity, so the other methods expect
 * that call to have happened.
 */
package com.brilalia.core.react.utils;

import android.app.Activity;

import com.welvevio.libs.network.app.MyVolley;

import java.util.Stack;

public class ReactAppManager {
    private static Stack<Activity> activityStack;
    private static ReactAppManager instance;

    private ReactAppManager() {
    }

    /**
     * 单一实例
     */
    public static ReactAppManager getInstance() {
        if (instance == null) {
            instance = new ReactAppManager();
        }
        return instance;
    }

    /**
     * 获取当前Activity栈中元素个数
     */
    public int size() {
        return activityStack.size();
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        return activityStack.lastElement();
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        // Requires a non-empty stack, since lastElement throws on an empty one.
        finishActivity(activityStack.lastElement());
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removal comes before finish, keeping the stack in step with what has been asked to
            // close; an activity not in the stack is still finished.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        Activity activity = null;
        if (cls != null) {
            // Only the first match from the bottom of the stack counts, and class matching is
            // exact, so subclasses do not match.
            for (Activity stackActivity : activityStack) {
                if (stackActivity.getClass().equals(cls)) {
                    activity = stackActivity;
                    break;
                }
            }
        }
        if (activity != null) {
            finishActivity(activity);
        }
    }

    /**
     * 是否有该Activity
     */
    public boolean hasActivity(Class<?> cls) {
        if (cls != null) {
            for (Activity stackActivity : activityStack) {
                if (stackActivity.getClass().equals(cls)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(String cls) {
        Activity activity = null;
        if (cls != null && !cls.equals("")) {
            for (Activity stackActivity : activityStack) {
                if (stackActivity.getClass().getName().equals(cls)) {
                    activity = stackActivity;
                    break;
                }
            }
            finishActivity(activity);
        }
    }

    /**
     * 结束栈顶之下的若干个Activity，栈顶的Activity保留
     *
     * @param keep 要结束的栈顶之下的Activity个数
     */
    public void finishIndex(int keep) {
        int size = activityStack.size();
        // Walks down from the top and skips the top itself: with size 5 and keep 2, i runs 4, 3,
        // 2, finishing indices 3 and 2. Going downwards means each removal leaves the lower
        // indices still to visit unchanged.
        for (int i = size - 1; i >= (size - (keep + 1)); i--) {
            if (i == (size - 1)) {
                continue;
            } else {
                finishActivity(activityStack.get(i));
            }

        }
    }

    /**
     * 判断指定索引处是否为该类的Activity
     */
    public boolean isThatActivity(int index, Class<?> cls) {
        if (cls != null && index >= 0 && index < activityStack.size()) {
            Activity activity = activityStack.get(index);
            if (activity != null && activity.getClass().equals(cls)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (activityStack != null && activityStack.size() > 0) {
            int size = activityStack.size();
            for (int i = 0; i < size; i++) {
                // finish is called directly rather than through finishActivity, so nothing is
                // removed mid-loop and the indices stay valid until clear.
                if (activityStack.get(i) != null) {
                    activityStack.get(i).finish();
                }
            }
            activityStack.clear();
        }
    }

    public void appExit() {
        // Pending network requests are stopped and cancelled before activities close; an exception
        // in any step is logged and skips the rest, including System.exit.
        try {
            MyVolley.getInstance().stopPendingRequests();
            MyVolley.getInstance().cancelPendingRequests("");
            finishAllActivity();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
