/*
 * Stand-in for the host platform: writes an app's texts back into its record.
 */
package kd.bos.metadata.devportal;

import java.util.Map;

import com.alibaba.fastjson.JSONObject;

public class AppWriter {

	@SuppressWarnings("unchecked")
	public void save(AppMetadata meta) {
		meta.getLangs().forEach((locale, items) -> items.forEach((item, text) ->
				((Map<String, Object>) meta.getApp().computeIfAbsent(item, key -> new JSONObject())).put(locale, text)));
	}
}
