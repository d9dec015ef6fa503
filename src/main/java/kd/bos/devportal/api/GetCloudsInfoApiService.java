/*
 * Returns cloud information from BizAppService's getCloudsInfo after the shared API check
 * succeeds. It always passes the fixed argument true and ignores the other request parameters.
 */
package kd.bos.devportal.api;

import java.util.Map;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.devportal.util.DevportalDispatchServiceHelper;
import kd.bos.entity.api.ApiResult;

public class GetCloudsInfoApiService implements IBillWebApiPlugin, IDevportalWebApiPlugin {

	@Override
	public ApiResult doCustomService(Map<String, Object> params) {
		try {
			String urlFormat = "/app/devportal/getCloudsInfo";
			CheckApiAuthResult checkApiAuthResult = checkApiAuth(urlFormat, params);
			if (checkApiAuthResult != null && !checkApiAuthResult.isSuccess()) {
				return ApiResult.fail(checkApiAuthResult.getMsg());
			}
			Object retData = DevportalDispatchServiceHelper.invokeBOSService("BizAppService", "getCloudsInfo", true);
			return ApiResult.success(retData);
		} catch (Exception exp) {
			// Failures in the check or in the remote call become an exception result.
			return ApiResult.ex(exp);
		}
	}

}
