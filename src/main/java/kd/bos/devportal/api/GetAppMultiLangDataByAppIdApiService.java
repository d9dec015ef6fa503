/*
 * Returns the multi-language data of one application. It reads the appid parameter and, after the
 * shared API check succeeds, passes that value alone to BizAppService.
 */
package kd.bos.devportal.api;

import java.util.Map;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.SubSystemType;
import kd.bos.devportal.util.DevportalDispatchServiceHelper;
import kd.bos.entity.api.ApiResult;

public class GetAppMultiLangDataByAppIdApiService implements IBillWebApiPlugin, IDevportalWebApiPlugin {

	@Override
	public ApiResult doCustomService(Map<String, Object> params) {
		try {
			String urlFormat = "/app/devportal/getAppMultiLangDataByAppId";
			CheckApiAuthResult checkApiAuthResult = checkApiAuth(urlFormat, params);
			if (checkApiAuthResult != null && !checkApiAuthResult.isSuccess()) {
				return ApiResult.fail(checkApiAuthResult.getMsg());
			}

			String id = (String) params.get("appid");
			// A missing appid is thrown so that the catch below reports it as an exception result;
			// an empty string still passes through.
			if (id == null) {
				throw new Exception(ResManager.loadKDString("appid值错误！", "622137619093914624", SubSystemType.SL, new Object[0]));
			}

			Object retData = DevportalDispatchServiceHelper.invokeBOSService("BizAppService",
					"getAppMultiLangDataByAppId", id);
			return ApiResult.success(retData);
		} catch (Exception exp) {
			return ApiResult.ex(exp);
		}

	}

}
