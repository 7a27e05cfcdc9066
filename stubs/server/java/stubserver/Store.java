// Server stand-in for the company's web API (stubs/server): in-memory tables loaded from seed.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Named tables of rows. Handlers run one at a time under this class's lock, so rows may be changed in place. */
public final class Store {
    private static final Map<String, List<JsonObject>> TABLES = new HashMap<>();
    private static final Map<String, byte[]> FILES = new HashMap<>();
    private static final Set<String> SEED_IMAGES = new HashSet<>();

    static synchronized void load(String seed) {
        JsonParser.parseString(seed).getAsJsonObject().entrySet().forEach(t -> {
            List<JsonObject> rows = table(t.getKey());
            for (JsonElement row : t.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
                row.getAsJsonObject().entrySet().forEach(f -> {
                    String v = f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : "";
                    if (v.matches("(?i)[^/]+\\.(png|jpe?g)")) SEED_IMAGES.add(v);
                });
            }
        });
    }

    /** Adds the tables of a seed file on the class path (an area's own, e.g. /stubserver/seed-collection.json). */
    public static void loadSeed(String resource) {
        try (java.io.InputStream in = Store.class.getResourceAsStream(resource)) {
            load(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(resource, e);
        }
    }

    /** The live rows of a table, made empty on first use. */
    public static synchronized List<JsonObject> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The rows whose field reads as value (numbers compare as their text). */
    public static synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table(table)) if (str(row, field).equals(value)) found.add(row);
        return found;
    }

    /** The first row whose field reads as value, or null. */
    public static synchronized JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row; gives it the next numeric "id" when it has none. */
    public static synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            long max = 0;
            for (JsonObject r : table(table)) {
                try {
                    max = Math.max(max, Long.parseLong(str(r, "id")));
                } catch (NumberFormatException ignored) {
                }
            }
            row.addProperty("id", max + 1);
        }
        table(table).add(row);
        return row;
    }

    /** Merges changes into the first row whose field reads as value; that row, or null. */
    public static synchronized JsonObject update(String table, String field, String value, JsonObject changes) {
        JsonObject row = find(table, field, value);
        if (row != null) changes.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
        return row;
    }

    /** A field as text; "" when absent or null. */
    public static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Keeps a file; GET /assets/.../name serves it. */
    public static synchronized void saveFile(String name, byte[] bytes) {
        FILES.put(name, bytes);
    }

    /** A stored file, a placeholder PNG for an image name of the seed data, else null. */
    static synchronized byte[] file(String name) throws Exception {
        byte[] f = FILES.get(name);
        return f != null || !SEED_IMAGES.contains(name) ? f : StubServer.placeholderPng();
    }
}
