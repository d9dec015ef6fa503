/*
 * Stand-in for the host platform: users' rights, admin kinds and apps, read from the stand-in
 * host's data (a right is written "entity/permItem").
 */
package kd.bos.servicehelper.permission;

import java.util.List;

import com.alibaba.fastjson.JSONArray;

import standin.HostStore;

public class PermissionServiceHelper {

	public static int checkPermission(long userId, long orgId, String appId, String entityNum, String permItemId) {
		JSONArray rights = HostStore.user(userId).getJSONArray("rights");
		return rights != null && rights.contains(entityNum + "/" + permItemId) ? 1 : 0;
	}

	public static boolean isAdminUser(long userId) {
		return HostStore.user(userId).getBooleanValue("admin");
	}

	public static boolean isAdminUser(long userId, String adminType) {
		return adminType.equals(HostStore.user(userId).getString("adminType"));
	}

	public static boolean checkUserBizApp(long userId, String appId) {
		List<String> bizApps = getUserBizApps(userId);
		return bizApps != null && bizApps.contains(appId);
	}

	/** Null for a user that the data gives no app list. */
	public static List<String> getUserBizApps(long userId) {
		JSONArray bizApps = HostStore.user(userId).getJSONArray("bizApps");
		return bizApps == null ? null : bizApps.toJavaList(String.class);
	}
}
