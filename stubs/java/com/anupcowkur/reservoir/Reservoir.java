package com.anupcowkur.reservoir;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the Reservoir key-value cache (not served): each value is kept as JSON (Gson) in a
 * file of its own under reservoir/ in the app's cache dir. Only the calls the app makes.
 */
public class Reservoir {
    private static final Gson GSON = new Gson();
    private static File dir;

    /**
     * maxSize is ignored, so nothing is ever evicted, unlike Reservoir, which caps its disk cache
     * at this size.
     */
    public static synchronized void init(Context context, long maxSize) throws IOException {
        dir = new File(context.getCacheDir(), "reservoir");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
    }

    public static boolean contains(String key) throws IOException {
        return file(key).exists();
    }

    public static void put(String key, Object object) throws IOException {
        Files.write(file(key).toPath(), GSON.toJson(object).getBytes(StandardCharsets.UTF_8));
    }

    public static <T> T get(String key, Type type) throws IOException {
        if (!contains(key)) throw new IOException("no value for " + key);
        return GSON.fromJson(new String(Files.readAllBytes(file(key).toPath()), StandardCharsets.UTF_8), type);
    }

    public static void delete(String key) throws IOException {
        Files.deleteIfExists(file(key).toPath());
    }

    public static void clear() throws IOException {
        for (File f : dir().listFiles()) Files.delete(f.toPath());
    }

    private static File dir() throws IOException {
        if (dir == null) throw new IOException("Reservoir.init was not called");
        return dir;
    }

    private static File file(String key) throws IOException {
        return new File(dir(), URLEncoder.encode(key, "UTF-8"));
    }
}
