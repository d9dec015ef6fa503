/*
 * Serves an application's design-time menu information by forwarding the request to the
 * BizAppService call of the same name, once the caller passes the shared API check.
 * checkPermission supplies this class's access rule for the IDevportalWebApiPlugin contract. The
 * current user must be an admin or hold the devportal right and, when an appId is given, must also
 * have access to that application.
 */
package kd.bos.devportal.api;

import java.util.Map;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.devportal.util.DevportalDispatchServiceHelper;
import kd.bos.entity.api.ApiResult;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class GetAppMenusDesigntimeInfoByAppIdApiService implements IBillWebApiPlugin, IDevportalWebApiPlugin {

	@Override
	public ApiResult doCustomService(Map<String, Object> params) {
		try {
			String urlFormat = "/app/devportal/getAppMenusDesigntimeInfoByAppId";
			// A non-null result that is not successful ends the call with its message; a null
			// result lets the request continue.
			CheckApiAuthResult checkApiAuthResult = checkApiAuth(urlFormat, params);
			if (checkApiAuthResult != null && !checkApiAuthResult.isSuccess()) {
				return ApiResult.fail(checkApiAuthResult.getMsg());
			}

			// All map values are passed as positional arguments in the map's iteration order, so
			// their order must match what the remote method expects.
			Object retData = DevportalDispatchServiceHelper.invokeBOSService("BizAppService",
					"getAppMenusDesigntimeInfoByAppId", params.values().toArray());
			return ApiResult.success(retData);
		} catch (Exception exp) {
			// Any exception, including one from the remote call, becomes an exception result
			// instead of propagating.
			return ApiResult.ex(exp);
		}

	}

	@Override
	public IDevportalWebApiPlugin.CheckApiAuthResult checkPermission(Map<String, Object> params) {
		// Admins skip the right check; other users need checkPermission to return exactly 1.
		if (!isAdminUser() && !isHasRight()) {
			return IDevportalWebApiPlugin.CheckApiAuthResult.error(getNoPermissionTips());
		}
		String appId = (String) params.get("appId");
		// A blank or missing appId skips the per-application check, so only the portal-level rule
		// applies.
		if (StringUtils.isNotBlank(appId)) {
			if (!PermissionServiceHelper.checkUserBizApp(RequestContext.get().getCurrUserId(), appId)) {
				return IDevportalWebApiPlugin.CheckApiAuthResult.error(ResManager.loadKDString("用户没有该应用权限。",
						"GetAppMenusDesigntimeInfoByAppIdApiService_1", "bos-devportal-webapi", new Object[0]));
			}
		}
		return IDevportalWebApiPlugin.CheckApiAuthResult.success();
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
