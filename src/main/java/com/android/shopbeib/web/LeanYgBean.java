/*
 * Data holder with getters only: serverData groups a display mode, a url and a start and end hour,
 * and any field not set reads as 0 or null.
 */
package com.android.shopbeib.web;

/**
 * LeanCloud 对象 UserBean 的 JSON：{"className":..., "serverData":{...}}
 */
public class LeanYgBean {
    private ServerDataBean serverData;

    public ServerDataBean getServerData() {
        return serverData;
    }

    public static class ServerDataBean {
        /** 1 浏览器打开 url，2 网页页面打开 url，3 按时间段决定弹窗或浏览器 */
        private int isshow;
        private String url;
        /**
         * startHour and endHour are plain ints, and no range or order between them is checked
         * here.
         */
        private int startHour;
        private int endHour;

        public int getIsshow() {
            return isshow;
        }

        public String getUrl() {
            return url;
        }

        public int getStartHour() {
            return startHour;
        }

        public int getEndHour() {
            return endHour;
        }
    }
}
