// Stand-in for the Bmob cloud SDK: each table is the JSON file <bmob.dir>/<Table>.json, an array of
// the beans' fields (Gson) plus objectId, createdAt and updatedAt ("yyyy-MM-dd HH:mm:ss").
package cn.bmob.v3;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Bmob {
    static Context context;
    private static final Gson FILE_GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Keeps the context (push broadcasts go through it) and makes sure this device has its row in
     * the installation table.
     */
    public static void initialize(Context context, String appKey) {
        Bmob.context = context;
        BmobInstallationManager.createInstallation();
    }

    /** The table of a bean is its class's simple name; every installation class shares one table. */
    private static File tableFile(Class<?> c) {
        String table = BmobInstallation.class.isAssignableFrom(c) ? "BmobInstallation" : c.getSimpleName();
        String dir = System.getProperty("bmob.dir", System.getProperty("java.io.tmpdir") + "/bmob");
        return new File(dir, table + ".json");
    }

    /** Rows of the table; a missing file is an empty table. */
    static synchronized JsonArray read(Class<?> c) throws IOException {
        File file = tableFile(c);
        if (!file.exists()) {
            return new JsonArray();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return FILE_GSON.fromJson(reader, JsonArray.class);
        }
    }

    static synchronized void write(Class<?> c, JsonArray rows) throws IOException {
        File file = tableFile(c);
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            FILE_GSON.toJson(rows, writer);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
