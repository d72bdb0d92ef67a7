package com.alrobex.gy.robot.mobile.plugin.android.network.entity;

/**
 * One service organisation in the aid server's reply list; the chat reads none of its fields.
 */
public class OrgsEntity {
}
