// Stand-in for Umeng push (the push service): a pushed message; custom is its payload text.
package com.umeng.message.entity;

public class UMessage {
    public String custom;

    public UMessage(String custom) {
        this.custom = custom;
    }
}
