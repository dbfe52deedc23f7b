// Stand-in for the Bmob push SDK: a push reaches this device (by broadcast) when its installation
// row matches the query.
package cn.bmob.v3;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;

import cn.bmob.push.PushConstants;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.PushListener;

public class BmobPushManager<T> {
    private BmobQuery<T> query;

    public void setQuery(BmobQuery<T> query) {
        this.query = query;
    }

    /** Sends {"alert": message} in the extra "msg". */
    public void pushMessage(String message, PushListener listener) {
        try {
            JsonPrimitive thisDevice = new JsonPrimitive(BmobInstallationManager.getInstallationId());
            for (JsonObject installation : query.rows(BmobInstallation.class)) {
                if (thisDevice.equals(installation.get("installationId"))) {
                    JsonObject msg = new JsonObject();
                    msg.addProperty("alert", message);
                    Bmob.context.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE)
                            .setPackage(Bmob.context.getPackageName()).putExtra("msg", msg.toString()));
                    break;
                }
            }
        } catch (IOException e) {
            listener.done(new BmobException(9015, e.toString()));
            return;
        }
        listener.done(null);
    }
}
