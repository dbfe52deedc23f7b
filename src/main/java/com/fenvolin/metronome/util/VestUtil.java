/*
 * Decides on a background thread whether the app should open a web page or its main screen, based
 * on a JSON document fetched from checkUrl. The listener given to the constructor receives toH5
 * with the document's appurl when the entry for the given channel inside its "channet" object
 * equals "1", and toMainActivity otherwise. A non-200 response, unparsable JSON or a thrown
 * exception also leads to toMainActivity. Callbacks run on the worker thread started by
 * startVestCheck, not on the caller's thread.
 */
package com.fenvolin.metronome.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 马甲检测：读取渠道配置，决定打开 H5 页面还是进入主界面
 */
public class VestUtil {
    public VestUtil(OnVestListener onVestListener) {
        mOnVestListener = onVestListener;
    }

    public interface OnVestListener {
        void toH5(String url);

        void toMainActivity();
    }

    /**
     * Read only when a result is ready, so a listener set or cleared after startVestCheck still
     * decides who is called; null means no callback.
     */
    public OnVestListener mOnVestListener;

    public void startVestCheck(final String channel, final String checkUrl) {
        // Each call starts its own thread, and nothing keeps several checks from running at once.
        new Thread(() -> {
            StringBuffer buffer = new StringBuffer();
            String line = "";
            InputStream in;
            try {
                URL url = new URL(checkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // A connection attempt gives up after 20 seconds and then ends in the catch path.
                conn.setConnectTimeout(20 * 1000);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    HttpURLConnection.setFollowRedirects(true);
                    in = conn.getInputStream();
                    // The body is decoded as GB2312 and joined line by line without line breaks,
                    // which JSON parsing does not need.
                    BufferedReader rd = new BufferedReader(new InputStreamReader(in, "GB2312"));
                    while ((line = rd.readLine()) != null) {
                        buffer.append(line);
                    }
                    rd.close();
                    LogUtil.i("马甲" + buffer.toString());
                    JSONObject object = new JSONObject(buffer.toString());
                    // A missing "channet" object throws and ends in the catch, which falls back to
                    // toMainActivity; a missing channel entry defaults to "0", and a missing
                    // appurl becomes an empty string passed to toH5.
                    JSONObject jsonObject = object.getJSONObject("channet");
                    String state = jsonObject.optString(channel, "0");
                    String appurl = object.optString("appurl", "");
                    LogUtil.i("马甲", state + "链接" + appurl);
                    if (state.equals("1")) {
                        if (null != mOnVestListener) {
                            mOnVestListener.toH5(appurl);
                        }
                    } else {
                        if (null != mOnVestListener) {
                            mOnVestListener.toMainActivity();
                        }
                    }
                } else {
                    LogUtil.i("马甲读取失败" + conn.getResponseCode());
                    if (null != mOnVestListener) {
                        mOnVestListener.toMainActivity();
                    }
                }
                conn.disconnect();
            } catch (Exception ex) {
                LogUtil.i("马甲读取失败" + ex.getMessage());
                ex.printStackTrace();
                if (null != mOnVestListener) {
                    mOnVestListener.toMainActivity();
                }
            }
        }).start();
    }
}
