// Stands in for the Qiniu upload host (form and block uploads) and the image host (GET by key).
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

class FileStore {
	private static final Charset RAW = Charset.forName("ISO-8859-1");
	private static final byte[] PLACEHOLDER = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGOoP7ESK2IYWhIAaRh8Afpmi04AAAAASUVORK5CYII=");
	private static final Map<String, ByteArrayOutputStream> blocks = new HashMap<String, ByteArrayOutputStream>();

	/** A stored file; any key under seed/ not uploaded gets a small placeholder picture. */
	static byte[] get(String key) {
		byte[] f = StubServer.files.get(key);
		return f == null && key.startsWith("seed/") ? PLACEHOLDER : f;
	}

	static String type(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".png") ? "image/png" : "image/jpeg";
	}

	/**
	 * No upload token is read or checked in this stub, whereas Qiniu rejects uploads that lack a
	 * valid one.
	 */
	static synchronized String upload(String path, String contentType, byte[] body) throws Exception {
		String[] seg = path.substring(1).split("/");
		if (seg[0].equals("mkblk") || seg[0].equals("bput")) {
			String ctx = seg[0].equals("mkblk") ? "ctx" + StubServer.nextId() : seg[1];
			ByteArrayOutputStream b = seg[0].equals("mkblk") ? new ByteArrayOutputStream() : blocks.get(ctx);
			b.write(body);
			blocks.put(ctx, b);
			CRC32 crc = new CRC32();
			crc.update(body);
			// checksum and host are left empty here; Qiniu fills both in.
			return StubServer.obj("ctx", ctx, "checksum", "", "crc32", crc.getValue(), "offset", b.size(), "host", "").toString();
		}
		if (seg[0].equals("mkfile")) {
			String key = null;
			for (int i = 2; i + 1 < seg.length; i += 2) {
				if (seg[i].equals("key")) {
					key = new String(Base64.getUrlDecoder().decode(seg[i + 1]), "UTF-8");
				}
			}
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			for (String ctx : new String(body, "UTF-8").split(",")) {
				all.write(blocks.remove(ctx.trim()).toByteArray());
			}
			return stored(key, all.toByteArray());
		}
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
		String key = null;
		byte[] file = null;
		for (String part : new String(body, RAW).split("--" + boundary)) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) {
				continue;
			}
			String head = part.substring(0, h);
			String value = part.substring(h + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
			if (head.contains("name=\"key\"")) {
				key = new String(value.getBytes(RAW), "UTF-8");
			} else if (head.contains("name=\"file\"")) {
				file = value.getBytes(RAW);
			}
		}
		return stored(key, file);
	}

	private static String stored(String key, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		// This hash is a CRC32 in hex behind a fixed prefix, not Qiniu's SHA-1-based etag.
		String hash = "Fh" + Long.toHexString(crc.getValue());
		if (key == null) {
			key = hash;
		}
		StubServer.files.put(key, data);
		JsonObject o = StubServer.obj("key", key, "hash", hash);
		return o.toString();
	}
}
