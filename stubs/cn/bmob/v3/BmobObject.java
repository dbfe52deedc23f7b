// Stand-in for the Bmob cloud SDK: a row of the table named after the bean's class (see Bmob).
package cn.bmob.v3;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import io.reactivex.Observable;

public class BmobObject implements Serializable {
    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Adds this object as a new row and hands its objectId to the listener.
     */
    public void save(SaveListener<String> listener) {
        try {
            synchronized (Bmob.class) {
                JsonArray rows = Bmob.read(getClass());
                objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
                createdAt = updatedAt = Bmob.now();
                rows.add(new Gson().toJsonTree(this));
                Bmob.write(getClass(), rows);
            }
        } catch (IOException e) {
            listener.done(null, new BmobException(9015, e.toString()));
            return;
        }
        listener.done(objectId, null);
    }

    /**
     * Writes this object's non-null fields into the row with the given objectId.
     */
    public void update(String objectId, UpdateListener listener) {
        listener.done(updateRow(objectId));
    }

    /**
     * Same as update with this object's own objectId; emits the objectId.
     */
    public Observable<String> updateObservable() {
        return Observable.create(emitter -> {
            BmobException e = updateRow(objectId);
            if (e == null) {
                emitter.onNext(objectId);
                emitter.onComplete();
            } else {
                emitter.onError(e);
            }
        });
    }

    private BmobException updateRow(String id) {
        try {
            synchronized (Bmob.class) {
                JsonArray rows = Bmob.read(getClass());
                for (JsonElement element : rows) {
                    JsonObject row = element.getAsJsonObject();
                    if (id != null && new JsonPrimitive(id).equals(row.get("objectId"))) {
                        updatedAt = Bmob.now();
                        // Gson leaves null fields out, so only the fields that are set change.
                        for (Map.Entry<String, JsonElement> field : new Gson().toJsonTree(this).getAsJsonObject().entrySet()) {
                            if (!field.getKey().equals("objectId") && !field.getKey().equals("createdAt")) {
                                row.add(field.getKey(), field.getValue());
                            }
                        }
                        Bmob.write(getClass(), rows);
                        return null;
                    }
                }
            }
            return new BmobException(101, "object not found for " + id);
        } catch (IOException e) {
            return new BmobException(9015, e.toString());
        }
    }
}
