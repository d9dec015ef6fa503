/*
 * Stand-in for the host platform: the stand-in host's BizCloudService over its data's clouds. A
 * cloud's multi-language items are its fields whose value is a map of locale -> text.
 */
package standin;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSONObject;

public class BizCloudService {

	/** The clouds whose id or number is one of the values of the map. */
	public static List<JSONObject> getCloudMetaInfo(Map<String, Object> params) {
		return HostStore.records("clouds").filter(cloud -> params.containsValue(cloud.get("id")) || params.containsValue(cloud.get("number")))
				.collect(Collectors.toList());
	}

	public static List<JSONObject> getCloudMultiLangData() {
		return HostStore.records("clouds").collect(Collectors.toList());
	}

	/** Writes the texts of data, a list shaped like getCloudMultiLangData's answer, into the clouds. */
	@SuppressWarnings("unchecked")
	public static void updateCloudMultiLangData(Map<String, Object> localeDataMap) {
		for (Map<String, Object> entry : (List<Map<String, Object>>) localeDataMap.get("data")) {
			JSONObject cloud = HostStore.find("clouds", "id", entry.get("id"));
			if (cloud == null) {
				throw new IllegalArgumentException("No cloud has the id " + entry.get("id") + ".");
			}
			entry.forEach((item, texts) -> {
				if (texts instanceof Map) {
					HostStore.itemTexts(cloud, item).putAll((Map<String, Object>) texts);
				}
			});
		}
	}
}
