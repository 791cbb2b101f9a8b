// Part of the backend stand-in (see WisdomProviderServer): the in-memory store, seeded from a JSON data file
// whose top-level keys are collection names, each a list of records.
package wisdomprovider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    public static final String DEFAULT_SEED = "stubs/wisdomprovider/seed";

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private long lastId = 1000;

    /** Loads a data file, or every .json file of a folder in name order (a collection's records add up). */
    public static Store load(File seed) throws IOException {
        Store s = new Store();
        File[] files = seed.isDirectory() ? seed.listFiles((d, n) -> n.endsWith(".json")) : new File[]{seed};
        java.util.Arrays.sort(files);
        for (File f : files) {
            s.read(f);
        }
        return s;
    }

    private void read(File seed) throws IOException {
        Store s = this;
        try (Reader r = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                List<JsonObject> list = s.list(e.getKey());
                for (JsonElement it : e.getValue().getAsJsonArray()) {
                    list.add(it.getAsJsonObject());
                }
            }
        }
    }

    public static Store loadDefault() throws IOException {
        return load(new File(DEFAULT_SEED));
    }

    /** The live records of a collection (an empty one is made on first use). */
    public List<JsonObject> list(String collection) {
        List<JsonObject> l = collections.get(collection);
        if (l == null) {
            l = new ArrayList<>();
            collections.put(collection, l);
        }
        return l;
    }

    public JsonObject find(String collection, String field, String value) {
        for (JsonObject o : list(collection)) {
            if (value != null && value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    public List<JsonObject> filter(String collection, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(collection)) {
            if (value != null && value.equals(str(o, field))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Adds the record, giving it a new "id" when it has none; returns it. */
    public JsonObject insert(String collection, JsonObject o) {
        if (!o.has("id") || o.get("id").isJsonNull()) {
            o.addProperty("id", nextId());
        }
        list(collection).add(o);
        return o;
    }

    public int delete(String collection, String field, String value) {
        int n = 0;
        for (Iterator<JsonObject> it = list(collection).iterator(); it.hasNext(); ) {
            if (value != null && value.equals(str(it.next(), field))) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    /** A field as text, or null when absent or JSON null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The pageNo-th page (1-based) of pageSize items; all items when pageSize is not positive. */
    public static <T> List<T> page(List<T> items, int pageNo, int pageSize) {
        if (pageSize <= 0) {
            return items;
        }
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= items.size() ? Collections.<T>emptyList() : items.subList(from, Math.min(items.size(), from + pageSize));
    }

    public static int toInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static JsonArray toArray(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }
}
