/*
 * Tests two parts of the response cache. JsonCache is set up through a CacheKeyConfig that names
 * the status key, the accepted status, and the data key and type; it must then return values by
 * key or by dotted path. GzipHttpEntity must write out the unzipped bytes of a gzip body.
 */
package com.evlato.vstar.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evlato.vstar.cache.gzip.GzipHttpEntity;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.ByteArrayEntity;
import org.junit.Test;

public class JsonCacheTest {

	/**
	 * The field names match each element's JSON keys, name and count.
	 */
	public static class Item {
		String name;
		int count;
	}

	@Test
	public void parsedReplyGivesValuesByKey() throws Exception {
		JsonCache cache = new JsonCache(new CacheKeyConfig() {
			public String getFlagKey() {
				return "status";
			}

			public boolean isValid(String flag) {
				return flag.equals("ok");
			}

			public String getDataKey() {
				return "items";
			}

			public Class<?> getDataType() {
				return Item[].class;
			}
		});
		// The reply has an accepted status, one item and a nested user object, so both the data
		// key and a dotted path can be checked.
		cache.parse("{\"status\":\"ok\",\"items\":[{\"name\":\"gem\",\"count\":3}],\"user\":{\"id\":7}}".getBytes("UTF-8"));

		Item[] items = (Item[]) cache.getValue("items", Item[].class);
		assertEquals("gem", items[0].name);
		assertEquals(3, items[0].count);
		// A dotted key reaches into nested objects: user.id reads 7 from {"user":{"id":7}}.
		assertEquals(7, cache.getValue("user.id", Integer.class));
	}

	@Test
	public void gzipEntityReadsBackUnzipped() throws Exception {
		byte[] text = "hello from the server".getBytes("UTF-8");
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		// try-with-resources closes the gzip stream, which writes its trailer before the bytes are
		// taken.
		try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
			out.write(text);
		}
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		new GzipHttpEntity(new ByteArrayEntity(zipped.toByteArray())).writeTo(read);
		assertArrayEquals(text, read.toByteArray());
	}
}
