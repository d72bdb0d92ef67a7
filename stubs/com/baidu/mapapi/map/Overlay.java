// Stand-in for Baidu's map SDK (the renderer): something drawn on the map, with its extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.view.View;

public class Overlay {
    View view;
    private Bundle extraInfo;

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
