// Stand-in for Baidu's map SDK (the renderer): a plain view holding one marker view per marker; a click on it
// (not on a marker) goes to the map click listener with the map centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.context = context.getApplicationContext();
        map = new BaiduMap(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.onMapClicked();
            }
        });
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
