/*
 * Stand-in for the host platform: the stand-in host's data store, one in-memory copy of the data
 * file (see stubs/host-data.json) that every stand-in reads and writes.
 */
package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

public class HostStore {

	private static JSONObject data;

	public static void load(String file) throws IOException {
		data = JSON.parseObject(Files.readString(Path.of(file)), Feature.OrderedField);
	}

	public static JSONObject data() {
		return data;
	}

	public static Stream<JSONObject> records(String table) {
		return data.getJSONArray(table).stream().map(JSONObject.class::cast);
	}

	public static JSONObject find(String table, String key, Object value) {
		return records(table).filter(rec -> Objects.equals(value, rec.get(key))).findFirst().orElse(null);
	}

	/** The user's record; a user that the data lacks has an empty one. */
	public static JSONObject user(long userId) {
		JSONObject user = data.getJSONObject("users").getJSONObject(String.valueOf(userId));
		return user == null ? new JSONObject() : user;
	}

	public static JSONObject pick(JSONObject rec, String... keys) {
		JSONObject result = new JSONObject(true);
		for (String key : keys) {
			result.put(key, rec.get(key));
		}
		return result;
	}

	/**
	 * A record's multi-language texts as locale -> item -> text; its items are the fields whose value
	 * is a map of locale -> text.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Map<String, Object>> byLocale(JSONObject rec) {
		Map<String, Map<String, Object>> result = new LinkedHashMap<>();
		rec.forEach((item, value) -> {
			if (value instanceof Map) {
				((Map<String, Object>) value).forEach((locale, text) -> result.computeIfAbsent(locale,
						key -> new LinkedHashMap<>()).put(item, text));
			}
		});
		return result;
	}

	/** A record's texts of one multi-language item, locale -> text, added when the record lacks it. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> itemTexts(JSONObject rec, String item) {
		return (Map<String, Object>) rec.computeIfAbsent(item, key -> new JSONObject());
	}
}
