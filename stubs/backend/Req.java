// Replacement of the app's backend: one request as the app's three client layers send it.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of one request, merged from the query string, a form or multipart body, the
 * "reqData" JSON of the legacy layer (its "req" object included) and a JSON body. The signed fields
 * (method, timestamp, appver, device_id, sign) are kept per source, as each source is signed apart.
 */
public class Req {

    public final String path;
    public final Map<String, String> params = new HashMap<>();
    /** The JSON body of a postJson request (its business fields), or null. */
    public JSONObject body;
    /** An uploaded file of a multipart request, or null. */
    public byte[] file;
    /** Each group of signed fields that came with the request. */
    final java.util.List<Map<String, String>> signed = new java.util.ArrayList<>();
    /** The signed-in user that the request names (0 for none), set by the server. */
    public long user;

    Req(String path) {
        this.path = path;
    }

    /** Adds the pairs of a query string or form body, and reads a "reqData" field. */
    void addForm(String text) {
        Map<String, String> group = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                group.put(key, value);
            }
        }
        addGroup(group);
    }

    void addGroup(Map<String, String> group) {
        String reqData = group.remove("reqData");
        params.putAll(group);
        if (group.containsKey("sign")) {
            signed.add(group);
        }
        if (reqData != null) {
            addReqData(reqData);
        }
    }

    /** The legacy layer URL-encodes the JSON before the form encodes it again. */
    private void addReqData(String text) {
        String json = text.trim().startsWith("{") ? text : decode(text);
        try {
            JSONObject data = new JSONObject(json);
            Map<String, String> group = new HashMap<>();
            for (java.util.Iterator<String> it = data.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!key.equals("req")) {
                    group.put(key, data.get(key).toString());
                }
            }
            addGroup(group);
            JSONObject req = data.optJSONObject("req");
            if (req != null) {
                for (java.util.Iterator<String> it = req.keys(); it.hasNext(); ) {
                    String key = it.next();
                    params.put(key, req.get(key).toString());
                }
            }
        } catch (JSONException e) {
            params.put("reqData", text);
        }
    }

    /** A JSON body: the signed parameters themselves (postFatBurningCampJson) or business fields. */
    void addJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            if (json.has("sign") && json.has("method")) {
                Map<String, String> group = new HashMap<>();
                for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String key = it.next();
                    group.put(key, json.get(key).toString());
                }
                addGroup(group);
            } else {
                body = json;
            }
        } catch (JSONException e) {
            params.put("body", text);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** The legacy method name the request was signed with, else its path. */
    public String method() {
        String m = params.get("method");
        return m == null || m.isEmpty() ? path : m;
    }

    public boolean has(String key) {
        return str(key) != null || (body != null && body.has(key));
    }

    /** A parameter, looked up in the parameters and then in the JSON body. */
    public String str(String key) {
        String v = params.get(key);
        if (v == null && body != null && body.has(key) && !body.isNull(key)) {
            v = body.opt(key).toString();
        }
        return v;
    }

    public String str(String key, String dflt) {
        String v = str(key);
        return v == null ? dflt : v;
    }

    public long lng(String key) {
        try {
            return (long) Double.parseDouble(str(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int num(String key) {
        return (int) lng(key);
    }

    public double dbl(String key) {
        try {
            double d = Double.parseDouble(str(key, "0").trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? 0 : d;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The first of the keys that is present, as a number. */
    public long lng(String... keys) {
        for (String key : keys) {
            if (str(key) != null && !str(key).isEmpty()) {
                return lng(key);
            }
        }
        return 0;
    }

    /** A parameter that carries JSON (an object or an array), or null. */
    public Object json(String key) {
        if (body != null && body.opt(key) instanceof JSONObject || body != null && body.opt(key) instanceof JSONArray) {
            return body.opt(key);
        }
        String v = params.get(key);
        if (v == null) {
            return null;
        }
        try {
            Object o = new JSONTokener(v).nextValue();
            if (o instanceof String) {
                o = new JSONTokener(Req.decode((String) o)).nextValue();
            }
            return o instanceof JSONObject || o instanceof JSONArray ? o : null;
        } catch (JSONException e) {
            try {
                return new JSONTokener(decode(v)).nextValue();
            } catch (JSONException e2) {
                return null;
            }
        }
    }

    public JSONArray array(String key) {
        Object o = json(key);
        if (o instanceof JSONArray) {
            return (JSONArray) o;
        }
        JSONArray a = new JSONArray();
        if (o instanceof JSONObject) {
            a.put(o);
        }
        return a;
    }

    public JSONObject object(String key) {
        Object o = json(key);
        return o instanceof JSONObject ? (JSONObject) o : null;
    }
}
