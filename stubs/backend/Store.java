// Replacement of the app's backend: its state, in memory and optionally in a JSON file.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Tables of JSON rows (one JSONArray per name) and one id counter. Every row gets an "id" from the
 * counter when inserted. With a file, the state is read at start and written after each change.
 * The maker's content comes from the seed file content.json beside this class (table name to
 * rows): each of its tables that the state does not hold yet is copied in at start.
 */
public class Store {

    private JSONObject db = new JSONObject();
    private final File file;

    Store(File file) throws IOException, JSONException {
        this.file = file;
        if (file != null && file.exists()) {
            db = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        JSONObject seed = new JSONObject(new String(Server.resource("content.json"), StandardCharsets.UTF_8));
        for (java.util.Iterator<String> it = seed.keys(); it.hasNext(); ) {
            String name = it.next();
            if (!db.has(name)) {
                put(db, name, new JSONArray(seed.getJSONArray(name).toString()));
            }
        }
    }

    void save() throws IOException {
        if (file != null) {
            Files.write(file.toPath(), db.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    public JSONArray table(String name) {
        JSONArray t = db.optJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            put(db, name, t);
        }
        return t;
    }

    public long nextId() {
        long id = db.optLong("seq", 1000) + 1;
        put(db, "seq", id);
        return id;
    }

    /** Adds the row with a new id and returns it. */
    public JSONObject insert(String table, JSONObject row) {
        put(row, "id", nextId());
        table(table).put(row);
        return row;
    }

    public List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.optJSONObject(i);
            if (row != null && test.test(row)) {
                found.add(row);
            }
        }
        return found;
    }

    public JSONObject first(String table, Predicate<JSONObject> test) {
        List<JSONObject> found = where(table, test);
        return found.isEmpty() ? null : found.get(0);
    }

    public JSONObject byId(String table, long id) {
        return first(table, r -> r.optLong("id") == id);
    }

    /** Removes the matching rows and returns how many went. */
    public int delete(String table, Predicate<JSONObject> test) {
        JSONArray t = table(table);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.optJSONObject(i);
            if (row == null || !test.test(row)) {
                kept.put(row);
            }
        }
        put(db, table, kept);
        return t.length() - kept.length();
    }

    /** JSONObject.put without the checked exception (keys here are never null). */
    public static JSONObject put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /** A JSON object of key, value pairs. */
    public static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            put(o, (String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    public static JSONArray list(List<JSONObject> rows) {
        JSONArray a = new JSONArray();
        for (JSONObject row : rows) {
            a.put(row);
        }
        return a;
    }

    /** A copy of the row (so that an answer never aliases the stored row). */
    public static JSONObject copy(JSONObject row) {
        try {
            return new JSONObject(row.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
