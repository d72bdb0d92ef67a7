package com.alrobex.gy.robot.mobile.plugin.android.extension.msc;

import java.util.List;

/**
 * One dictation result as iFlytek sends it: words (ws), each with candidate texts (cw[].w).
 */
public class MSCResult {

    private List<Ws> ws;

    public List<Ws> getWs() {
        return ws;
    }

    public static class Ws {
        private List<Cw> cw;

        public List<Cw> getCw() {
            return cw;
        }
    }

    public static class Cw {
        private String w;

        public String getW() {
            return w;
        }
    }
}
