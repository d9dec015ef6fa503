/*
 * Stand-in for the host platform: reads apps' metadata from the stand-in host's data.
 */
package kd.bos.metadata.devportal;

import com.alibaba.fastjson.JSONObject;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import standin.HostStore;

public class AppReader {

	public static String getAppIdByNumber(String number) {
		JSONObject app = HostStore.find("apps", "number", number);
		if (app == null) {
			throw new KDException(new ErrorCode("bos.appNotFound", "No app has the number " + number + "."));
		}
		return app.getString("id");
	}

	public static AppMetadata loadMeta(String id, boolean fromCache) {
		JSONObject app = HostStore.find("apps", "id", id);
		return app == null ? null : new AppMetadata(app);
	}
}
