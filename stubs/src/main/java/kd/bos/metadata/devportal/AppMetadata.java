/*
 * Stand-in for the host platform: an app's metadata over its record in the stand-in host's data,
 * with a copy of its texts as locale -> item -> text.
 */
package kd.bos.metadata.devportal;

import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import kd.bos.metadata.AbstractMetadata;
import standin.HostStore;

public class AppMetadata extends AbstractMetadata {

	private final JSONObject app;

	private final Map<String, Map<String, Object>> langs;

	public AppMetadata(JSONObject app) {
		this.app = app;
		this.langs = HostStore.byLocale(app);
	}

	public String getModelType() {
		return "AppModel";
	}

	public JSONObject getApp() {
		return app;
	}

	public Map<String, Map<String, Object>> getLangs() {
		return langs;
	}
}
