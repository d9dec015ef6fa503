/*
 * Stand-in for the host platform: a user's settings from the stand-in host's data; user 0 holds
 * the tenant's.
 */
package kd.bos.servicehelper.user;

import com.alibaba.fastjson.JSONObject;

import standin.HostStore;

public class UserConfigServiceHelper {

	public static String getSetting(long userId, String key) {
		JSONObject settings = HostStore.user(userId).getJSONObject("settings");
		return settings == null ? null : settings.getString(key);
	}
}
