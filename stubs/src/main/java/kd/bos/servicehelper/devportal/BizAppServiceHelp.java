/*
 * Stand-in for the host platform: all apps by cloud, each cloud a JSONArray of the cloud object
 * (marked iscloud) and then its apps, built anew from the stand-in host's data on each call.
 */
package kd.bos.servicehelper.devportal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.HostStore;

public class BizAppServiceHelp {

	public static JSONArray getAllAppInfo() {
		JSONArray allApps = new JSONArray();
		HostStore.records("clouds").forEach(cloud -> {
			JSONArray cloudApps = new JSONArray();
			JSONObject cloudObj = HostStore.pick(cloud, "id", "number", "name");
			cloudObj.put("iscloud", true);
			cloudApps.add(cloudObj);
			HostStore.records("apps").filter(app -> cloud.get("id").equals(app.get("cloudId")))
					.forEach(app -> cloudApps.add(HostStore.pick(app, "id", "number", "name", "image", "alluserapp", "usertype")));
			allApps.add(cloudApps);
		});
		return allApps;
	}
}
