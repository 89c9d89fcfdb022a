// A small stand-in for the school portal server, written for this project: its tables, one JSON file per
// table in stubs/portal/data (a JSON array of objects), held in memory; what the app submits is added there.
package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Data {

    private static final String SHARED_RESET = "portal.reset";
    private static final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();

    /** Reads every data file again and forgets what was added and uploaded. */
    static synchronized void load() throws IOException {
        tables.clear();
        PortalServer.clearFiles();
        File[] files = new File(System.getProperty("portal.data", "stubs/portal/data")).listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) throw new IOException("no stubs/portal/data folder under " + new File("").getAbsolutePath());
        for (File file : files) {
            List<JsonObject> rows = table(file.getName().replace(".json", ""));
            try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                for (JsonElement row : JsonParser.parseReader(in).getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
    }

    // Robolectric may load a second copy of these classes; its reset() must reach the copy that serves.
    static void shareReset() {
        System.getProperties().put(SHARED_RESET, (Runnable) () -> {
            try {
                load();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Back to the data files (tests call it between tests). */
    public static void reset() throws IOException {
        Object serving = System.getProperties().get(SHARED_RESET);
        if (serving instanceof Runnable) {
            ((Runnable) serving).run();
        } else {
            load();
        }
    }

    /** The rows of a table, live; a table with no data file starts empty. */
    public static List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    /** The first row whose field has this value, or null. */
    public static JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The rows that match every pair: where("students", "course_id", "1", "branch_id", "2"). */
    public static List<JsonObject> where(String table, String... fieldsAndValues) {
        List<JsonObject> found = new ArrayList<>();
        rows:
        for (JsonObject row : table(table)) {
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                JsonElement value = row.get(fieldsAndValues[i]);
                if (value == null || !value.isJsonPrimitive() || !value.getAsString().equals(fieldsAndValues[i + 1])) {
                    continue rows;
                }
            }
            found.add(row);
        }
        return found;
    }

    /** Keeps a submitted row, so that later lists show it. */
    public static JsonObject add(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    /** A JSON object from key, value pairs (String, Number, Boolean or JsonElement values). */
    public static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof JsonElement) o.add(key, (JsonElement) value);
            else if (value instanceof Number) o.addProperty(key, (Number) value);
            else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
            else o.addProperty(key, (String) value);
        }
        return o;
    }

    /** A field's value as a string; "" for a missing row, field or JSON null. */
    public static String str(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** One more than the largest numeric id in that field of the table. */
    public static String nextId(String table, String field) {
        long max = 0;
        for (JsonObject row : table(table)) {
            max = Math.max(max, Long.parseLong(str(row, field).trim()));
        }
        return String.valueOf(max + 1);
    }

    /** A student's first, middle and last name, single-spaced. */
    public static String fullName(JsonObject student) {
        return (str(student, "f_name") + " " + str(student, "m_name") + " " + str(student, "l_name")).replaceAll(" +", " ").trim();
    }

    /** A copy of the row with only these fields. */
    public static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String field : fields) {
            if (row.has(field)) o.add(field, row.get(field).deepCopy());
        }
        return o;
    }
}
