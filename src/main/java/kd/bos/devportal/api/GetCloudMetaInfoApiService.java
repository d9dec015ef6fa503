/*
 * Returns cloud metadata by handing the whole parameter map to BizCloudService's getCloudMetaInfo
 * once the shared API check passes.
 */
package kd.bos.devportal.api;

import java.util.Map;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.SubSystemType;
import kd.bos.devportal.util.DevportalDispatchServiceHelper;
import kd.bos.entity.api.ApiResult;

public class GetCloudMetaInfoApiService implements IBillWebApiPlugin, IDevportalWebApiPlugin {

	@Override
	public ApiResult doCustomService(Map<String, Object> params) {
		try {
			String urlFormat = "/app/devportal/getCloudMetaInfo";
			CheckApiAuthResult checkApiAuthResult = checkApiAuth(urlFormat, params);
			if (checkApiAuthResult != null && !checkApiAuthResult.isSuccess()) {
				return ApiResult.fail(checkApiAuthResult.getMsg());
			}

			// A null or empty parameter map gets a fail result with a parameter-error message
			// instead of a remote call.
			if (params != null && params.size() > 0) {
				Object retData = DevportalDispatchServiceHelper.invokeBOSService("BizCloudService", "getCloudMetaInfo",
						params);

				return ApiResult.success(retData);
			}

			return ApiResult.fail(ResManager.loadKDString("参数传递错误", "622137617130979328", SubSystemType.SL, new Object[0]));

		} catch (Exception exp) {
			return ApiResult.ex(exp);
		}
	}

}
