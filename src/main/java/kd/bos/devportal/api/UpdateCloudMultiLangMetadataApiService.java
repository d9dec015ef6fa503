/*
 * Forwards a cloud's multilingual data to the BizCloudService updateCloudMultiLangData operation
 * after the shared authorization check, decompressing the payload first when the isEncrypt flag is
 * set.
 */
package kd.bos.devportal.api;

import java.util.List;
import java.util.Map;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.devportal.util.DevportalDispatchServiceHelper;
import kd.bos.entity.api.ApiResult;
import kd.bos.logging.LogFactory;
import kd.bos.service.metadata.util.GzipUtils;

public class UpdateCloudMultiLangMetadataApiService implements IBillWebApiPlugin, IDevportalWebApiPlugin {

    @Override
    public ApiResult doCustomService(Map<String, Object> localeDataMap) {
        try {
            String urlFormat = "/app/devportal/updateCloudMultiLangData";
            CheckApiAuthResult checkApiAuthResult = this.checkApiAuth(urlFormat, localeDataMap);
            if (checkApiAuthResult != null && !checkApiAuthResult.isSuccess()) {
                return ApiResult.fail(checkApiAuthResult.getMsg());
            }

            // As in the app variant, a missing flag reads as "null" and therefore as false.
            Boolean isEncrypt = Boolean.valueOf(String.valueOf(localeDataMap.get("isEncrypt")));
            if (isEncrypt) {
                List<Object> mapdata = SerializationUtils.fromJsonString(GzipUtils.uncompress(localeDataMap.get("data")
                        .toString(), "UTF-8"), List.class);
                // The decompressed list replaces the compressed string in the same request map, so
                // the service receives the original params with decoded data.
                localeDataMap.put("data", mapdata);
                LogFactory.getLog(UpdateCloudMultiLangMetadataApiService.class).info("CLOUD API isEncrypt is true");
            }

            DevportalDispatchServiceHelper.invokeBOSService("BizCloudService", "updateCloudMultiLangData", localeDataMap);

            return ApiResult.success("");
        } catch (Exception e) {
            return ApiResult.fail(e.getMessage());
        }

    }

}
