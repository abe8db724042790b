package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's data, held in memory: each table is a JSONArray of records, first filled from
 * seed.json (content nobody creates in the app, plus a few users, fans, goods and orders), then changed by
 * the calls. "screens" holds the option lists by screen_id, "pages" the titles of the plain web pages.
 */
class Store {

    final JSONObject data;
    /** Served path of an uploaded picture (e.g. "/uploads/3.jpg") -> its bytes. */
    final Map<String, byte[]> files = new HashMap<>();
    /** Token handed out at a login -> user_id. */
    final Map<String, String> tokens = new HashMap<>();

    Store() {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String name : new String[]{"codes", "images"}) {
            if (!data.containsKey(name)) {
                data.put(name, new JSONArray());
            }
        }
    }

    JSONArray table(String name) {
        return data.getJSONArray(name);
    }

    /** Records of a table whose key equals value; a null key gives them all. */
    List<JSONObject> rows(String table, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < table(table).size(); i++) {
            JSONObject r = table(table).getJSONObject(i);
            if (key == null || (value != null && value.equals(r.getString(key)))) {
                out.add(r);
            }
        }
        return out;
    }

    JSONObject row(String table, String key, String value) {
        List<JSONObject> found = rows(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    String nextId(String table, String key) {
        long max = 0;
        for (JSONObject r : rows(table, null, null)) {
            max = Math.max(max, Long.parseLong(r.getString(key)));
        }
        return String.valueOf(max + 1);
    }

    /** The a_title of option id in the list of screen_id; for "1" the cities of the city tree. */
    String title(String screenId, String id) {
        for (JSONObject o : options(screenId)) {
            if (o.getString("id").equals(id)) {
                return o.getString("a_title");
            }
        }
        return null;
    }

    List<JSONObject> options(String screenId) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray list = data.getJSONObject("screens").getJSONArray(screenId);
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject o = list.getJSONObject(i);
            if (!"1".equals(screenId)) {
                out.add(o);
                continue;
            }
            JSONObject letters = o.getJSONObject("subordinate").getJSONObject("1").getJSONObject("charArray");
            for (String letter : letters.keySet()) {
                for (int j = 0; j < letters.getJSONArray(letter).size(); j++) {
                    out.add(letters.getJSONArray(letter).getJSONObject(j));
                }
            }
        }
        return out;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
