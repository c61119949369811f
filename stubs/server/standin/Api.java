/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): the request as the handlers
 * see it and the answer shapes the app's callers parse ({"errno":0,"content":"...","data":...}).
 */
package server.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

final class Api {

    static final Gson GSON = new Gson();

    interface Handler {
        JsonObject answer(Req req) throws Exception;
    }

    /** One request: service sub-domain, path, parameters (query, form and multipart text). */
    static final class Req {
        String sub = "";
        String path = "";
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> files = new HashMap<>();
        /** The signed-in user (X-API-USERID / X-API-TOKEN headers or userid / token parameters). */
        Store.User me;
        Store store;
        /** The app's version name, as its User-Agent header tells it ("... Version/1.0 ..."). */
        String version = "";

        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The first non-empty parameter of the names. */
        String any(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            return "";
        }

        int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String myId() {
            return me == null ? "" : me.id;
        }
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("errno", 0);
        o.addProperty("content", "");
        return o;
    }

    static JsonObject ok(String content) {
        JsonObject o = ok();
        o.addProperty("content", content);
        return o;
    }

    static JsonObject error(int errno, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("content", content);
        return o;
    }

    /** errno 0 with data set to the element. */
    static JsonObject data(JsonElement data) {
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    /** errno 0 with data (and list) set to the array, and its count. */
    static JsonObject list(JsonArray array) {
        JsonObject o = ok();
        o.add("data", array);
        o.add("list", array);
        o.addProperty("count", String.valueOf(array.size()));
        o.addProperty("total", array.size());
        return o;
    }

    static JsonArray array(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    /** A page of an array: page numbers from 1 (0 is taken as 1), size <= 0 means all. */
    static JsonArray page(JsonArray all, int page, int size) {
        if (size <= 0) {
            return all;
        }
        int from = Math.max(page, 1) * size - size;
        JsonArray a = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            a.add(all.get(i));
        }
        return a;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = String.valueOf(kv[i]);
            if (v == null) {
                o.addProperty(k, "");
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    private Api() {
    }
}
