package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Realm database (its served AAR carries only Android native libraries): model
 * objects kept as JSON, one array a class, in the file default.realm under the app's files dir, so
 * they outlive the process. Only the calls the app makes.
 */
public class Realm {
    private static File file;
    private static final Gson GSON = new Gson();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        file = new File(context.getFilesDir(), "default.realm");
    }

    public static Realm getDefaultInstance() {
        if (file == null) throw new IllegalStateException("Call Realm.init(Context) first");
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Nothing is rolled back: whatever the transaction wrote before it throws stays in the file,
     * while Realm cancels the whole transaction. Writes made outside a transaction go through here
     * too, where Realm throws.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (Realm.class) {
            transaction.execute(this);
        }
    }

    /** Stores the object, replacing a stored one with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // Without a @PrimaryKey field the object is just appended, where Realm throws for such a
        // class. The object passed in is returned, not a managed copy as Realm returns.
        Field key = primaryKey(object.getClass());
        List<E> rows = new ArrayList<>();
        for (E row : read((Class<E>) object.getClass())) {
            if (key == null || !value(key, row).equals(value(key, object))) rows.add(row);
        }
        rows.add(object);
        write(object.getClass(), rows);
        return object;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        write(clazz, new ArrayList<>());
    }

    synchronized <E> List<E> read(Class<E> clazz) {
        List<E> rows = new ArrayList<>();
        JsonElement array = load().get(clazz.getName());
        if (array != null) {
            for (JsonElement row : array.getAsJsonArray()) rows.add(GSON.fromJson(row, clazz));
        }
        return rows;
    }

    private synchronized void write(Class<?> clazz, List<?> rows) {
        JsonObject all = load();
        JsonArray array = new JsonArray();
        for (Object row : rows) array.add(GSON.toJsonTree(row));
        all.add(clazz.getName(), array);
        try {
            Files.write(file.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject load() {
        try {
            if (!file.exists()) return new JsonObject();
            return new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    private static Object value(Field field, Object object) {
        try {
            return String.valueOf(field.get(object));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
