/*
 * Returns the multi-language data of clouds from BizCloudService after the shared API check
 * succeeds. Request parameters are used only for that check and are not forwarded.
 */
package kd.bos.devportal.api;

import java.util.Map;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.devportal.util.DevportalDispatchServiceHelper;
import kd.bos.entity.api.ApiResult;

public class GetCloudMultiLangDataApiService implements IBillWebApiPlugin, IDevportalWebApiPlugin {

	@Override
	public ApiResult doCustomService(Map<String, Object> params) {
		try {
			String urlFormat = "/app/devportal/getCloudMultiLangData";
			CheckApiAuthResult checkApiAuthResult = checkApiAuth(urlFormat, params);
			if (checkApiAuthResult != null && !checkApiAuthResult.isSuccess()) {
				return ApiResult.fail(checkApiAuthResult.getMsg());
			}
			// Any exception from the remote call becomes an exception result.
			Object retData = DevportalDispatchServiceHelper.invokeBOSService("BizCloudService",
					"getCloudMultiLangData");
			return ApiResult.success(retData);
		} catch (Exception exp) {
			return ApiResult.ex(exp);
		}
	}

}
