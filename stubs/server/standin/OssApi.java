/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): the object store the app
 * uploads pictures, voices and videos to through the Aliyun OSS SDK (AliOssHelper). The server's
 * configuration (sts_conf) names the sub-domain oss.<domain> as each upload type's endpoint, a
 * custom domain, so the SDK sends "PUT /<object key>" there without the bucket in the address.
 * The STS credentials the app asks for are issued here; a PUT must carry an issued access key id
 * and its security token and be signed with its secret. Objects are kept in Store.ossObjects and
 * answered to GET and HEAD; the answer headers are the ones the SDK reads (ETag, x-oss-request-id,
 * x-oss-hash-crc64ecma).
 */
package server.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

final class OssApi {

    /** The sub-domain the object store answers on. */
    static final String SUB = "oss";
    /** The upload types of sts_conf (AliOssHelper.initClient) and the bucket each one names. */
    private static final String[] TYPES = {"avatar", "album", "blog", "chat", "expression"};

    /** The sts_conf setting: every upload type's endpoint is this stand-in's object store. */
    static JsonObject stsConf() {
        JsonObject conf = new JsonObject();
        for (String type : TYPES) {
            conf.add(type, Api.obj("Endpoint", SUB + "." + domain(), "BucketName", "app-" + type));
        }
        return conf;
    }

    /** Adds new STS credentials (AccessKeyId, AccessKeySecret, SecurityToken, Expiration) for the user to the data. */
    static JsonObject credentials(Store store, Store.User user, JsonObject data) {
        if (user == null) {
            return data;
        }
        String id = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String secret = UUID.randomUUID().toString().replace("-", "");
        String token = UUID.randomUUID().toString().replace("-", "");
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        store.ossKeys.put(id, new String[]{secret, token, user.id});
        data.addProperty("AccessKeyId", id);
        data.addProperty("AccessKeySecret", secret);
        data.addProperty("SecurityToken", token);
        data.addProperty("Expiration", gmt.format(new Date(System.currentTimeMillis() + 3600_000L)));
        return data;
    }

    /**
     * The public address of a stored object, named by its key or by an address whose path is its key (the SDK's
     * presignPublicObjectURL keeps the endpoint's host and drops its port); any other value as it is.
     */
    static String url(Store store, String keyOrUrl) {
        String key = keyOrUrl.replaceFirst("^\\w+://[^/]+/", "");
        return store.ossObjects.containsKey(key) ? "http://" + SUB + "." + domain() + "/" + key : keyOrUrl;
    }

    private static String domain() {
        return AppServer.current() == null ? AppServer.HOST : AppServer.current().domain();
    }

    /** Serves a request to oss.<domain>; false for every other host. */
    static boolean serve(AppServer server, HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || !host.startsWith(SUB + "." + AppServer.HOST)) {
            return false;
        }
        Store store = server.store();
        String key = ex.getRequestURI().getPath().substring(1);
        String method = ex.getRequestMethod();
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
        ex.getResponseHeaders().set("x-oss-request-id", requestId);
        ex.getResponseHeaders().set("Date", httpDate());
        if ("PUT".equals(method)) {
            byte[] body = ex.getRequestBody().readAllBytes();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String id = auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 4
                    ? auth.substring(4, auth.indexOf(':')) : "";
            String[] issued;
            synchronized (store) {
                issued = store.ossKeys.get(id);
            }
            if (issued == null || !issued[1].equals(ex.getRequestHeaders().getFirst("x-oss-security-token"))) {
                error(ex, 403, "AccessDenied", "The access key id or security token is not one this server issued.", requestId);
                return true;
            }
            if (!signedByAnyBucket(ex, key, issued[0], auth.substring(auth.indexOf(':') + 1))) {
                error(ex, 403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.", requestId);
                return true;
            }
            synchronized (store) {
                store.ossObjects.put(key, body);
            }
            ex.getResponseHeaders().set("ETag", etag(body));
            ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return true;
        }
        byte[] object;
        synchronized (store) {
            object = store.ossObjects.get(key);
        }
        if (object == null || !("GET".equals(method) || "HEAD".equals(method))) {
            error(ex, object == null ? 404 : 405, object == null ? "NoSuchKey" : "MethodNotAllowed",
                    object == null ? "The specified key does not exist." : "The method is not allowed.", requestId);
            return true;
        }
        String type = java.net.URLConnection.guessContentTypeFromName(key);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.getResponseHeaders().set("ETag", etag(object));
        if ("HEAD".equals(method)) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(object.length));
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return true;
        }
        ex.sendResponseHeaders(200, object.length == 0 ? -1 : object.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(object);
        }
        return true;
    }

    /**
     * Whether the signature is OSS's (HMAC-SHA1 with the issued secret, Base64) of the request's method,
     * Content-MD5, Content-Type, Date, x-oss- headers and "/bucket/key" for one of the configured buckets.
     */
    private static boolean signedByAnyBucket(HttpExchange ex, String key, String secret, String given) {
        java.util.TreeMap<String, String> headers = new java.util.TreeMap<>();
        headers.put("content-md5", "");
        headers.put("content-type", "");
        for (java.util.Map.Entry<String, java.util.List<String>> e : ex.getRequestHeaders().entrySet()) {
            String name = e.getKey().toLowerCase(Locale.US);
            if (name.equals("content-md5") || name.equals("content-type") || name.equals("date") || name.startsWith("x-oss-")) {
                headers.put(name, e.getValue().get(0).trim());
            }
        }
        StringBuilder canonical = new StringBuilder(ex.getRequestMethod()).append('\n');
        for (java.util.Map.Entry<String, String> e : headers.entrySet()) {
            canonical.append(e.getKey().startsWith("x-oss-") ? e.getKey() + ":" + e.getValue() : e.getValue()).append('\n');
        }
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            for (String type : TYPES) {
                byte[] sig = mac.doFinal((canonical + "/app-" + type + "/" + key).getBytes(StandardCharsets.UTF_8));
                if (java.util.Base64.getEncoder().encodeToString(sig).equals(given)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An OSS error answer: the XML body the SDK reads into a ServiceException. */
    private static void error(HttpExchange ex, int status, String code, String message, String requestId) throws IOException {
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + requestId + "</RequestId><HostId>" + SUB + "." + AppServer.HOST
                + "</HostId></Error>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.sendResponseHeaders(status, xml.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(xml);
        }
    }

    /** The object's ETag as OSS gives it for a simple upload: the upper-case hex MD5, quoted. */
    private static String etag(byte[] body) {
        try {
            StringBuilder sb = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.append('"').toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, initial and final value all ones). */
    private static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }

    private static String httpDate() {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date());
    }

    private OssApi() {
    }
}
