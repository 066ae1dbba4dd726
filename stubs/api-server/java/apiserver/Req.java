// Stand-in for the app's API server: one parsed request (query string, urlencoded form and
// multipart parts), with typed access to its parameters.
package apiserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Req {

    static class Part {
        String filename;
        String contentType;
        byte[] data;
    }

    String path;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final Map<String, Part> parts = new HashMap<>();

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String p = ex.getRequestURI().getRawPath();
        r.path = p.startsWith("/") ? p.substring(1) : p;
        r.addEncoded(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            if (type.startsWith("application/x-www-form-urlencoded")) {
                r.addEncoded(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/")) {
                r.addMultipart(body, boundary(type));
            }
        }
        return r;
    }

    /** The first value of a key: the request's own argument. */
    String first(String key) {
        List<String> v = params.get(key);
        return v == null ? null : v.get(0);
    }

    /** The last value of a key: for uid and sig, the caller's identity. */
    String last(String key) {
        List<String> v = params.get(key);
        return v == null ? null : v.get(v.size() - 1);
    }

    String str(String key) {
        String v = first(key);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiError(Api.E_PARAM, "缺少参数 " + key);
        }
        return v;
    }

    long num(String key) {
        String v = str(key);
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(Api.E_PARAM, "参数 " + key + " 不是数字");
        }
    }

    long num(String key, long def) {
        String v = first(key);
        return v == null || v.trim().isEmpty() ? def : num(key);
    }

    private void add(String key, String value) {
        List<String> v = params.get(key);
        if (v == null) {
            v = new ArrayList<>();
            params.put(key, v);
        }
        v.add(value);
    }

    private void addEncoded(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            add(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String boundary(String type) {
        for (String piece : type.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) {
                String b = piece.substring(9);
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        throw new ApiError(Api.E_PARAM, "multipart 缺少 boundary");
    }

    private void addMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = null;
            Part part = new Part();
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    part.filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (part.filename == null) {
                    add(name, new String(data, StandardCharsets.UTF_8));
                } else {
                    part.data = data;
                    parts.put(name, part);
                }
            }
            pos = next;
        }
    }

    private static String attr(String line, String name) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(name + "=")) {
                String v = piece.substring(name.length() + 1);
                return v.startsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
