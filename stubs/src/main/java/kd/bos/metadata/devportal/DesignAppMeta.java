/*
 * Stand-in for the host platform: an app's design metadata, read from the app's record.
 */
package kd.bos.metadata.devportal;

import com.alibaba.fastjson.JSONObject;

import kd.bos.metadata.AbstractDesignMeta;

public class DesignAppMeta extends AbstractDesignMeta {

	private final JSONObject app;

	public DesignAppMeta(JSONObject app) {
		super(app.getString("id"));
		this.app = app;
	}

	public String getNumber() {
		return app.getString("number");
	}

	public String getDevType() {
		return app.getString("devType");
	}

	public String getMasterId() {
		return app.getString("masterId");
	}

	public String getVersion() {
		return app.getString("version");
	}
}
