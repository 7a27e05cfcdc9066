// Server stand-in for the company's web API (stubs/server): exact path -> handler.
package stubserver;

import java.util.Map;
import java.util.TreeMap;

public final class Routes {
    /** The app's two API roots: the JSON API and the form API. */
    public static final String[] API = {"/webapi/api/", "/webapi21/api/"};

    public interface Handler {
        Reply handle(Req q) throws Exception;
    }

    private final Map<String, Handler> map = new TreeMap<>();

    /** Serves an exact path, e.g. "/hrm/account_statement.php". */
    public void on(String path, Handler h) {
        map.put(path, h);
    }

    /** Serves name under each prefix, e.g. on("empotplogin", h, API). */
    public void on(String name, Handler h, String... prefixes) {
        for (String p : prefixes) map.put(p + name, h);
    }

    /** Serves name under both API roots. */
    public void api(String name, Handler h) {
        on(name, h, API);
    }

    Handler get(String path) {
        return map.get(path);
    }

    String index() {
        StringBuilder b = new StringBuilder();
        for (String p : map.keySet()) b.append("<li>").append(p).append("</li>");
        return b.toString();
    }
}
