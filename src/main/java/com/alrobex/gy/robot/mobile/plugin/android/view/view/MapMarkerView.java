/*
 * Wraps an inflated marker layout holding one name label, and lets callers set the label's text or
 * hide it.
 */
package com.alrobex.gy.robot.mobile.plugin.android.view.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrobex.gy.robot.mobile.plugin.android.R;

public class MapMarkerView extends LinearLayout{

    private TextView nameTV;

    public MapMarkerView(Context context) {
        super(context);
        init(context);
    }

    public MapMarkerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        inflate(context, R.layout.view_map_marker, this);

        initViews();
    }

    private void initViews() {

        nameTV = findViewById(R.id.name_tv);
    }

    /**
     * Relies on init having run, which both constructors do, because nameTV is looked up from the
     * inflated layout.
     */
    public void setNameTV(String name) {
        nameTV.setText(name);
    }

    public void setNameTVNotShow() {

        // INVISIBLE keeps the label's space in the layout, so the marker keeps its size while the
        // name is hidden.
        nameTV.setVisibility(View.INVISIBLE);
    }
}
