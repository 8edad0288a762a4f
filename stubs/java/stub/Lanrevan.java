package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import stub.StubServer.Call;
import stub.StubServer.Failure;
import stub.StubServer.Reply;

/**
 * The Lanrevan configuration service: configuration values, the localization index and each
 * locale's strings, the resource index and its files, and the dump posts. Every path ends in the
 * app's package id, which is taken as given. Checksums and hashes are MD5 hex.
 */
final class Lanrevan {

    private final JsonObject configuration;
    private final JsonArray locales;
    private final JsonArray resources = new JsonArray();
    private final Map<Integer, byte[]> files = new LinkedHashMap<>();
    /** Keys the app reported in dumps: configuration keys with their values, localization keys. */
    final Map<String, String> dumpedConfiguration = new LinkedHashMap<>();
    final List<String> dumpedLocalizationKeys = new ArrayList<>();

    Lanrevan(JsonObject data) {
        configuration = data.getAsJsonObject("configuration");
        locales = data.getAsJsonArray("locales");
        for (JsonElement e : data.getAsJsonArray("resources")) {
            JsonObject r = e.getAsJsonObject();
            byte[] bytes = fileOf(r);
            JsonObject attr = r.has("attr") ? r.getAsJsonObject("attr") : new JsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", r.get("id").getAsInt());
            item.addProperty("name", r.get("name").getAsString());
            item.addProperty("type", r.get("type").getAsString());
            item.addProperty("hash", md5(bytes));
            item.addProperty("priority", r.get("priority").getAsString());
            item.addProperty("order", r.has("order") ? r.get("order").getAsInt() : 0);
            item.add("attr", attr);
            item.addProperty("attr_hash", md5(StubServer.GSON.toJson(attr).getBytes(StandardCharsets.UTF_8)));
            resources.add(item);
            files.put(r.get("id").getAsInt(), bytes);
        }
    }

    void register(StubServer server) {
        server.route("GET", "configuration/{pkg}", c -> Reply.json(200, checksummed(configuration)));
        server.route("GET", "localization/{pkg}", this::localizationIndex);
        server.route("GET", "localization/{code}/{pkg}", this::strings);
        server.route("GET", "resources/{pkg}", c -> {
            JsonObject index = new JsonObject();
            index.addProperty("checksum", md5(StubServer.GSON.toJson(resources).getBytes(StandardCharsets.UTF_8)));
            index.add("items", resources);
            return Reply.json(200, index);
        });
        server.route("GET", "resources/download/{pkg}", this::download);
        server.route("POST", "configuration/dump/{pkg}", this::dumpConfiguration);
        server.route("POST", "localization/dump/{pkg}", this::dumpLocalization);
    }

    /** {"checksum", "locales": [{code, label, fallback, rtl, path}]} */
    private Reply localizationIndex(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : locales) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            l.remove("strings");
            l.addProperty("path", "localization/" + l.get("code").getAsString() + "/" + c.param("pkg"));
            list.add(l);
        }
        JsonObject index = new JsonObject();
        index.addProperty("checksum", md5(StubServer.GSON.toJson(list).getBytes(StandardCharsets.UTF_8)));
        index.add("locales", list);
        return Reply.json(200, index);
    }

    /** {"checksum", "values": {key: text}} for one locale code. */
    private Reply strings(Call c) {
        for (JsonElement e : locales) {
            if (e.getAsJsonObject().get("code").getAsString().equals(c.param("code"))) {
                return Reply.json(200, checksummed(e.getAsJsonObject().getAsJsonObject("strings")));
            }
        }
        throw new Failure(404, "no locale " + c.param("code"));
    }

    /**
     * ?ids=3,1,2 gives those files back to back, in that order, with X-Resource-Items (the ids)
     * and X-Resource-Sizes (each file's length) as comma lists.
     */
    private Reply download(Call c) throws Exception {
        String ids = c.query.get("ids");
        if (ids == null || ids.isEmpty()) throw new Failure(400, "ids missing");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<String> sizes = new ArrayList<>();
        for (String id : ids.split(",")) {
            byte[] file = files.get(Integer.valueOf(id.trim()));
            if (file == null) throw new Failure(404, "no resource " + id);
            out.write(file);
            sizes.add(String.valueOf(file.length));
        }
        Reply reply = new Reply(200, "application/octet-stream", out.toByteArray());
        reply.headers.put("X-Resource-Items", ids.replace(" ", ""));
        reply.headers.put("X-Resource-Sizes", String.join(",", sizes));
        return reply;
    }

    /** Body {"values": base64 of a JSON object, "checksum", "base64": true}. */
    private Reply dumpConfiguration(Call c) {
        JsonObject body = c.json();
        JsonElement values = body.get("values");
        if (values == null) throw new Failure(400, "values missing");
        JsonObject map = values.isJsonPrimitive()
                ? JsonParser.parseString(new String(Base64.getMimeDecoder().decode(values.getAsString()), StandardCharsets.UTF_8)).getAsJsonObject()
                : values.getAsJsonObject();
        synchronized (this) {
            map.entrySet().forEach(en -> dumpedConfiguration.put(en.getKey(), en.getValue().getAsString()));
        }
        return received(map.size());
    }

    /** Body {"values": [key, ...], "checksum"}. */
    private Reply dumpLocalization(Call c) {
        JsonElement values = c.json().get("values");
        if (values == null || !values.isJsonArray()) throw new Failure(400, "values missing");
        synchronized (this) {
            for (JsonElement key : values.getAsJsonArray()) {
                if (!dumpedLocalizationKeys.contains(key.getAsString())) dumpedLocalizationKeys.add(key.getAsString());
            }
        }
        return received(values.getAsJsonArray().size());
    }

    private static Reply received(int count) {
        JsonObject reply = new JsonObject();
        reply.addProperty("received", count);
        return Reply.json(200, reply);
    }

    private static JsonObject checksummed(JsonObject values) {
        JsonObject reply = new JsonObject();
        reply.addProperty("checksum", md5(StubServer.GSON.toJson(values).getBytes(StandardCharsets.UTF_8)));
        reply.add("values", values);
        return reply;
    }

    /** A resource file from its data entry: "json", "text", "base64", "png" or "icon". */
    private static byte[] fileOf(JsonObject r) {
        if (r.has("json")) return StubServer.GSON.toJson(r.get("json")).getBytes(StandardCharsets.UTF_8);
        if (r.has("text")) return r.get("text").getAsString().getBytes(StandardCharsets.UTF_8);
        if (r.has("base64")) return Base64.getDecoder().decode(r.get("base64").getAsString());
        if (r.has("png")) {
            JsonObject p = r.getAsJsonObject("png");
            return png(p.get("w").getAsInt(), p.get("h").getAsInt(), Integer.parseInt(p.get("color").getAsString().substring(1), 16));
        }
        if (r.has("icon")) {
            JsonObject i = r.getAsJsonObject("icon");
            return nzIcon(i.get("w").getAsFloat(), i.get("h").getAsFloat(), i.get("path").getAsString());
        }
        throw new IllegalArgumentException("resource " + r.get("name") + " has no content");
    }

    /**
     * An NZIcon (what app/icon/VectorIcon reads): 'N','Z', type 10, version 2, width and height as
     * big-endian floats at 12 and 16, then commands. The path is "M x y", "L x y" and
     * "C x y cp2x cp2y cp1x cp1y" (end point first, as VectorIcon reads it).
     */
    static byte[] nzIcon(float w, float h, String path) {
        String[] t = path.trim().split("[\\s,]+");
        ByteBuffer b = ByteBuffer.allocate(20 + t.length * 5);
        b.put((byte) 'N').put((byte) 'Z').put((byte) 10).put((byte) 2).putInt(0).putInt(0).putFloat(w).putFloat(h);
        for (int i = 0; i < t.length; ) {
            char op = t[i++].charAt(0);
            int n = op == 'C' ? 6 : 2;
            b.put((byte) op);
            for (int k = 0; k < n; k++) b.putFloat(Float.parseFloat(t[i++]));
        }
        byte[] out = new byte[b.position()];
        b.flip();
        b.get(out);
        return out;
    }

    /** A w x h PNG filled with one RGB colour. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16 & 0xff);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
