// Stand-in for the Bmob cloud SDK: a query over one table file (equal conditions, order, skip, limit).
package cn.bmob.v3;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import io.reactivex.Observable;

public class BmobQuery<T> {
    private final Map<String, Object> equalTo = new LinkedHashMap<>();
    private String order;
    private int limit = -1;
    private int skip;

    public void addWhereEqualTo(String key, Object value) {
        equalTo.put(key, value);
    }

    /** A field name, or "-field" for descending. */
    public void order(String order) {
        this.order = order;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    /** The table comes from the listener's type argument. */
    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        Class<T> c = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        List<T> list;
        try {
            // Unlike the Bmob SDK, which sends the query to its cloud service and answers
            // asynchronously, this stub reads the local table file and calls the listener before
            // findObjects returns.
            list = find(c);
        } catch (IOException e) {
            listener.done(null, new BmobException(9015, e.toString()));
            return;
        }
        listener.done(list, null);
    }

    public Observable<List<T>> findObjectsObservable(Class<T> c) {
        return Observable.fromCallable(() -> find(c));
    }

    private List<T> find(Class<T> c) throws IOException {
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        for (JsonObject row : rows(c)) {
            list.add(gson.fromJson(row, c));
        }
        return list;
    }

    /** The matching rows of c's table, ordered, skipped and limited. */
    List<JsonObject> rows(Class<?> c) throws IOException {
        Gson gson = new Gson();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : Bmob.read(c)) {
            JsonObject row = element.getAsJsonObject();
            boolean match = true;
            for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
                JsonElement value = row.get(condition.getKey());
                match &= gson.toJsonTree(condition.getValue()).equals(value == null ? JsonNull.INSTANCE : value);
            }
            if (match) {
                rows.add(row);
            }
        }
        if (order != null) {
            boolean descending = order.startsWith("-");
            String key = descending ? order.substring(1) : order;
            Comparator<JsonObject> comparator = Comparator.comparing(row -> text(row.get(key)));
            if (descending) {
                // reversed first, so that rows with equal values stay newest first
                Collections.reverse(rows);
                comparator = comparator.reversed();
            }
            rows.sort(comparator);
        }
        int from = Math.min(skip, rows.size());
        int to = limit < 0 ? rows.size() : Math.min(rows.size(), from + limit);
        return rows.subList(from, to);
    }

    private static String text(JsonElement value) {
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
