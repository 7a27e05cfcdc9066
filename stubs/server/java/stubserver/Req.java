// Server stand-in for the company's web API (stubs/server): a request with its fields merged.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Req {
    public record Upload(String name, byte[] bytes) {}

    private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
    public final String method, path, host;
    public final Map<String, String> query = new HashMap<>();
    /** The body's fields, whatever its encoding: a JSON object, form-urlencoded or multipart. */
    public final JsonObject fields = new JsonObject();
    /** The body parsed as JSON (object or array), or null. */
    public final JsonElement json;
    /** Multipart files by field name; each is also stored under its file name (Store.saveFile). */
    public final Map<String, Upload> files = new HashMap<>();
    public final byte[] raw;
    private final HttpExchange ex;

    Req(HttpExchange ex) throws Exception {
        this.ex = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        raw = ex.getRequestBody().readAllBytes();
        form(ex.getRequestURI().getRawQuery(), query);
        String type = String.valueOf(header("Content-Type")).toLowerCase();
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        JsonElement parsed = null;
        if (type.startsWith("multipart/")) {
            multipart(header("Content-Type").replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (body.startsWith("{") || body.startsWith("[")) {
            // JSON whatever the declared type (Apache posts it as text/plain too).
            parsed = JsonParser.parseString(body);
            if (parsed.isJsonObject()) parsed.getAsJsonObject().entrySet().forEach(e -> fields.add(e.getKey(), e.getValue()));
        } else {
            Map<String, String> form = new HashMap<>();
            form(body, form);
            form.forEach(fields::addProperty);
        }
        json = parsed;
    }

    /** A field of the body, else of the query, as a string; "" when absent or null. */
    public String get(String name) {
        JsonElement e = fields.get(name);
        if (e == null || e.isJsonNull()) return query.getOrDefault(name, "");
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void multipart(String boundary) {
        // ISO-8859-1 keeps each byte as one char, so file bytes come back unchanged.
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (part.startsWith("--") || end < 0) continue;
            Matcher m = DISPOSITION.matcher(part.substring(0, end));
            if (!m.find()) continue;
            String content = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(2) != null) {
                files.put(m.group(1), new Upload(m.group(2), bytes));
                Store.saveFile(m.group(2), bytes);
                fields.addProperty(m.group(1), m.group(2));
            } else {
                fields.addProperty(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
