package com.brilalia;

import com.facebook.react.ReactActivity;

/**
 * The React screen.
 */
public class MainActivity extends ReactActivity {
    /**
     * 处理方式: the model of the push that opened this screen.
     */
    public static String modelName;
}
