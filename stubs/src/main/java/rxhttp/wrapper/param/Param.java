// Stand-in for RxHttp's request param: a url and the fields of a JSON body.
package rxhttp.wrapper.param;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class Param<P extends Param<P>> {
    private static final Gson GSON = new Gson();
    private final String url;
    private final JsonObject body;

    /** A POST with a JSON body; {@code json} is a JSON object holding the first fields. */
    public static Param<?> postJson(String url, String json) {
        return new Param<>(url, GSON.fromJson(json, JsonObject.class));
    }

    private Param(String url, JsonObject body) {
        this.url = url;
        this.body = body;
    }

    @SuppressWarnings("unchecked")
    public P add(String key, Object value) {
        body.add(key, GSON.toJsonTree(value));
        return (P) this;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body.toString();
    }
}
