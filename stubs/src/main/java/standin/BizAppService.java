/*
 * Stand-in for the host platform: the stand-in host's BizAppService over its data's clouds, apps
 * and forms.
 */
package standin;

import java.util.List;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSONObject;

import kd.bos.devportal.api.DesignAppQueryParams;

public class BizAppService {

	public static List<JSONObject> getCloudsInfo(boolean all) {
		return HostStore.records("clouds").map(cloud -> HostStore.pick(cloud, "id", "number", "name")).collect(Collectors.toList());
	}

	public static List<JSONObject> getDesignAppInfos(DesignAppQueryParams query) {
		return HostStore.records("apps").filter(app -> query.getCloudId().equals(app.getString("cloudId")))
				.filter(app -> !query.isOnlyOriginal() || !"2".equals(app.getString("devType")))
				.filter(app -> !query.isOnlyVisible() || !app.getBooleanValue("hidden"))
				.filter(app -> !query.isOnlyActive() || !app.getBooleanValue("inactive"))
				.filter(app -> query.isIncludeBlackList() || !app.getBooleanValue("blackList"))
				.map(app -> HostStore.pick(app, "id", "number", "name", "devType", "masterId")).collect(Collectors.toList());
	}

	public static Object getAppMenusDesigntimeInfoByAppId(String appId) {
		JSONObject app = HostStore.find("apps", "id", appId);
		return app == null ? null : app.get("menus");
	}

	public static Object getAppMultiLangDataByAppId(String appId) {
		JSONObject app = HostStore.find("apps", "id", appId);
		return app == null ? null : HostStore.byLocale(app);
	}

	public static List<Object> getDesigntimeAllFormIdsByAppId(String appId) {
		return HostStore.records("forms").filter(form -> appId.equals(form.get("bizappid"))).map(form -> form.get("id"))
				.collect(Collectors.toList());
	}
}
