/*
 * Builds the runtime app list shown to the current user, grouped by cloud category, and returns it
 * flattened into one map per app. doCustomService checks API authorization, fetches every app in
 * the system and passes them to getAppsAfterFilters. That method may first replace the list with
 * the user's or tenant's personalized layout, then prunes apps by permission and user type through
 * filterApp. The data is a JSON array of groups: each group's first element describes the cloud,
 * and any later elements describe its apps.
 */
package kd.bos.devportal.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.devportal.util.PersonalSchemaTemplateUtil;
import kd.bos.entity.api.ApiResult;
import kd.bos.servicehelper.devportal.BizAppServiceHelp;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.servicehelper.user.UserConfigServiceHelper;

public class GetPersonalizedAppInfoListApiService implements IBillWebApiPlugin, IDevportalWebApiPlugin {

    /**
     * Setting key for the per-user personalized layout; a non-blank value takes precedence over
     * the tenant layout.
     */
    private static final String USERCONFIGKEY = "appPersonalList";//应用个性化

    /**
     * Setting key for the tenant-wide layout, read with user id 0 and used only when the user has
     * no personal layout.
     */
    private static final String TENANTCONFIGKEY = "tenantPersonalList";//租户的应用个性化

    @Override
    public ApiResult doCustomService(Map<String, Object> params) {
        try {
            String urlFormat = "/app/devportal/getPersonalizedAppInfoList";
            // A failure comes back only when the open API config enables org authorization
            // filtering and the caller lacks the devportal permission and is not an admin.
            CheckApiAuthResult checkApiAuthResult = this.checkApiAuth(urlFormat, params);
            if (checkApiAuthResult != null && !checkApiAuthResult.isSuccess()) {
                return ApiResult.fail(checkApiAuthResult.getMsg());
            }

            JSONArray allAppsInSystem = BizAppServiceHelp.getAllAppInfo();
            // Passing true makes the filter apply a personalized layout before permission
            // filtering.
            JSONArray resultApps = this.getAppsAfterFilters(allAppsInSystem, true);

            List<Map<String, Object>> apps = new ArrayList<>();
            LocaleString categoryName = null;
            String categoryId = "";
            // A null list yields a successful empty result rather than an error.
            if (resultApps == null) {
                return ApiResult.success(apps);
            }

            for (int i = 0; i < resultApps.size(); i++) {
                JSONArray cloudApps = resultApps.getJSONArray(i);
                // An empty group has no cloud entry to read, so it is skipped.
                if (cloudApps == null || cloudApps.size() <= 0) {
                    continue;
                }
                // Element 0 of each group is the cloud, and its id and localized name are copied
                // onto every app of that group. Example: group [cloudA, app1, app2] produces two
                // maps, both carrying cloudA's categoryId.
                JSONObject cloudObj = cloudApps.getJSONObject(0);
                // The name is stored as a JSON string and is deserialized into a LocaleString, so
                // every language is returned.
                categoryName = SerializationUtils.fromJsonString(cloudObj.getString("name"), LocaleString.class);
                categoryId = cloudObj.getString("id");
                // Starting at 1 skips the cloud entry.
                for (int j = 1; j < cloudApps.size(); j++) {
                    String formId = "";//应用标识
                    String logoUrl = "";//应用logo地址
                    LocaleString formName = null;//应用名称
                    JSONObject appObj = cloudApps.getJSONObject(j);
                    formId = appObj.getString("number");
                    logoUrl = appObj.getString("image");
                    formName = SerializationUtils.fromJsonString(appObj.getString("name"), LocaleString.class);
                    Map<String, Object> app = new HashMap<>();
                    app.put("categoryName", categoryName);
                    app.put("categoryId", categoryId);
                    app.put("formId", formId);
                    app.put("formName", formName);
                    app.put("logoUrl", logoUrl);
                    apps.add(app);
                }
            }
            return ApiResult.success(apps);
        } catch (Exception exp) {
            // Any failure, including one in the permission lookups, is returned as an exception
            // result instead of being thrown.
            return ApiResult.ex(exp);
        }
    }

    @SuppressWarnings("unchecked")
    private JSONArray getAppsAfterFilters(JSONArray allApps, boolean runtime) {
        PersonalSchemaTemplateUtil personalSchemaTemplateUtil = new PersonalSchemaTemplateUtil();
        boolean hasPersonalApps = false;
        Long userId = Long.valueOf(RequestContext.get().getUserId());
        if (runtime) {
            String personalApps = null;
            String tenantApps = null;
            personalApps = UserConfigServiceHelper.getSetting(userId, USERCONFIGKEY);
            tenantApps = UserConfigServiceHelper.getSetting(0L, TENANTCONFIGKEY);
            if (StringUtils.isNotBlank(personalApps)) {
                if (personalApps != null) {
                    // A personal value that does not begin with an XML declaration is parsed as a
                    // JSON array of groups and replaces the system list outright. An XML value is
                    // merged with the system list by the template util.
                    if (!personalApps.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")) {
                        allApps = JSONArray.parseArray(personalApps);
                    } else {
                        allApps = personalSchemaTemplateUtil.changePersonalSchemaInfoToJsonArray(allApps, personalApps);
                    }
                }
            } else if (StringUtils.isNotBlank(tenantApps)) {
                allApps = personalSchemaTemplateUtil.changePersonalSchemaInfoToJsonArray(allApps, tenantApps);
            }

        }

        //可以使用的apps id
        List<String> userBizApps = PermissionServiceHelper.getUserBizApps(userId);
        // Without the permitted app list, or without a user type in the context, the list is
        // returned with no permission filtering.
        if (userBizApps == null) {
            return allApps;
        }

        String userTypeInContext = RequestContext.get().getUserType();
        if (userTypeInContext == null) {
            return allApps;
        }

        // The context holds user types as a comma-separated string, e.g. "2,3" becomes ["2","3"].
        String[] userType = userTypeInContext.split(",");
        List<String> userTypeList = new ArrayList<>(Arrays.asList(userType));
        // Admins and user id 10 get type "1" added, so apps restricted to type "1" stay visible to
        // them.
        if (PermissionServiceHelper.isAdminUser(userId) || userId.equals(10L)) {
            userTypeList.add("1");//如果登录用户是admin用户将用户身份设置为管理员
        }

        // Super admins lose all-user apps in filterApp; user id 10 is always treated as one.
        boolean isSuperAdmin = PermissionServiceHelper.isAdminUser(userId, "10");
        if (userId.equals(10L)) {
            isSuperAdmin = true;
        }

        Iterator iterAllApp = allApps.iterator();

        while (iterAllApp.hasNext()) {
            JSONArray cloudAndApp = (JSONArray) iterAllApp.next();
            Iterator iterCloudAndApp = cloudAndApp.iterator();
            while (iterCloudAndApp.hasNext()) {
                JSONObject cloudOrApp = (JSONObject) iterCloudAndApp.next();
                // Only entries without an iscloud field are treated as apps and filtered, so the
                // cloud entry always stays.
                if (cloudOrApp.get("iscloud") == null) {
                    boolean isRemoveApp = filterApp(cloudOrApp, hasPersonalApps, userBizApps, userTypeList, isSuperAdmin);
                    if (isRemoveApp) {
                        iterCloudAndApp.remove();
                    }
                }
            }
            // A size of 1 means only the cloud entry remains, e.g. [cloud, app1] after app1 was
            // removed, so the empty category is dropped.
            if (cloudAndApp.size() == 1) {
                iterAllApp.remove();
            }
        }
        return allApps;
    }

    /**
     * 判断应用是否需要移除：超级管理员移除全员应用；
     * 不在用户可用应用中且非全员应用的移除；
     * 应用的用户身份限制与登录用户身份没有交集的移除
     */
    @SuppressWarnings("unchecked")
    private boolean filterApp(JSONObject appObject, boolean hasPersonalApps, List<String> userBizApps, List<String> userTypeList, boolean isSuperAdmin) {
        // Once a rule marks the app for removal, the !isRemoveApp guards skip the later rules.
        boolean isRemoveApp = false;
        String appId = appObject.getString("id");
        String allUserApp = appObject.getString("alluserapp");
        // split drops trailing empty strings but keeps leading or inner ones, e.g. ",1," gives
        // ["","1"]; the loop below strips such blanks.
        String[] appUserType = appObject.getString("usertype").split(",");
        List<String> appUserTypeList = new ArrayList<>(Arrays.asList(appUserType));

        if (isSuperAdmin && allUserApp.equals("true")) {
            isRemoveApp = true;
        }
        //不在用户可用应用中且不是全员应用时移除
        if (!isRemoveApp && userBizApps != null && !userBizApps.contains(appId) && !allUserApp.equals("true")) {
            isRemoveApp = true;
        }

        Iterator<String> iteratorGetUserType = appUserTypeList.iterator();
        while (iteratorGetUserType.hasNext()) {
            String appUserTypeId = iteratorGetUserType.next();
            if (StringUtils.isEmpty(appUserTypeId)) {
                iteratorGetUserType.remove();
            }
        }

        // This cleans the caller's userTypeList in place, so the list shared by every app loses
        // its blank entries on the first call.
        Iterator<String> iteratorUserType = userTypeList.iterator();
        while (iteratorUserType.hasNext()) {
            String userTypeId = iteratorUserType.next();
            if (StringUtils.isEmpty(userTypeId)) {
                iteratorUserType.remove();
            }
        }

        // Example: an app limited to "1,2" and a user with ["3"] are disjoint, so the app is
        // removed; an admin's added "1" keeps it. An app with a blank usertype ends with an empty
        // list, which is disjoint from any user types, so it is always removed at this step.
        if (!isRemoveApp && Collections.disjoint(appUserTypeList, userTypeList)) {//应用设置的用户身份限制和用户的用户身份没有交集
            isRemoveApp = true;
        }
        return isRemoveApp;
    }

    private boolean isHasRight() {
        long userId = RequestContext.get().getCurrUserId();
        int flag = PermissionServiceHelper.checkPermission(userId, 0L, null, "pc_devportal_main", "47150e89000000ac");
        return flag == 1;
    }

    private boolean isAdminUser() {
        long userId = RequestContext.get().getCurrUserId();
        return PermissionServiceHelper.isAdminUser(userId);
    }

}
