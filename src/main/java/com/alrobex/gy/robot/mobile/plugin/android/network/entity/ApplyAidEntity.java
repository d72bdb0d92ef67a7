package com.alrobex.gy.robot.mobile.plugin.android.network.entity;

import com.google.gson.JsonElement;

import java.util.HashMap;

/**
 * The aid application as the robot server sent it: every field is kept as parsed JSON, so posting
 * it gives back all of them unchanged.
 */
public class ApplyAidEntity extends HashMap<String, JsonElement> {
}
