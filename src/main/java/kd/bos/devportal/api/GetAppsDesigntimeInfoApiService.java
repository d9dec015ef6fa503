/*
 * Returns design-time information about a cloud's applications. After the shared API check
 * succeeds, it turns the request flags into a DesignAppQueryParams object and passes that object
 * to BizAppService's getDesignAppInfos.
 */
package kd.bos.devportal.api;

import java.util.Map;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.context.RequestContext;
import kd.bos.devportal.util.DevportalDispatchServiceHelper;
import kd.bos.entity.api.ApiResult;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class GetAppsDesigntimeInfoApiService implements IBillWebApiPlugin, IDevportalWebApiPlugin {
	@Override
	 public ApiResult doCustomService(Map<String, Object> params) {
		 try {
			 String urlFormat = "/app/devportal/getDesigntimeAppInfo";
			 IDevportalWebApiPlugin.CheckApiAuthResult checkApiAuthResult = checkApiAuth(urlFormat, params);
			 if ((checkApiAuthResult != null) && (!checkApiAuthResult.isSuccess())) {
				 return ApiResult.fail(checkApiAuthResult.getMsg());
			 }
 
			 // String.valueOf turns a missing cloudId into the text "null", which is passed on
			 // unchanged.
			 String cloudId = String.valueOf(params.get("cloudId"));
			 
			 // Each flag is true only for the text "true", in any letter case; a missing key
			 // parses as false.
			 boolean onlyOriginal = Boolean.parseBoolean(String.valueOf(params.get("onlyOriginal")));
			 boolean onlyVisible = Boolean.parseBoolean(String.valueOf(params.get("onlyVisible")));
			 boolean onlyActive = Boolean.parseBoolean(String.valueOf(params.get("onlyActive")));
			 // includeBlackList defaults to true only when the key is absent; a key that is
			 // present with a null value becomes "null" and so parses as false.
			 boolean includeBlackList = Boolean.parseBoolean(String.valueOf(params.getOrDefault("includeBlackList","true")));
			 
			 DesignAppQueryParams queryParams = new DesignAppQueryParams(cloudId,onlyOriginal,
					 onlyVisible,onlyActive,includeBlackList);
			 Object retData = DevportalDispatchServiceHelper.invokeBOSService("BizAppService",
					 "getDesignAppInfos",queryParams);
			 
			 return ApiResult.success(retData);
		 } catch (Exception exp) {
			 return ApiResult.ex(exp);
		 }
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
