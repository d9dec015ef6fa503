/*
 * Replaces the multilingual resources in one app's metadata with the locale data posted to the
 * API, then saves the metadata. After the shared authorization check, the data is read either as a
 * gzip-compressed JSON string or as a plain map. The app is then found by its number, and its
 * metadata is rebuilt for the app's domain model and written back.
 */
package kd.bos.devportal.api;

import java.io.IOException;
import java.util.Map;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.api.ApiResult;
import kd.bos.exception.KDException;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.devportal.AppLangItemBuilder;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.metadata.devportal.AppReader;
import kd.bos.metadata.devportal.AppWriter;
import kd.bos.metadata.domainmodel.DomainModelBinder;
import kd.bos.metadata.domainmodel.DomainModelType;
import kd.bos.service.metadata.util.GzipUtils;

public class UpdateAppMultiLangMetadataApiService implements IBillWebApiPlugin, IDevportalWebApiPlugin {

    @Override
    public ApiResult doCustomService(Map<String, Object> localeDataMap) {
        try {
            String urlFormat = "/app/devportal/updateAppMultiLangMetadata";
            CheckApiAuthResult checkApiAuthResult = this.checkApiAuth(urlFormat, localeDataMap);
            if (checkApiAuthResult != null && !checkApiAuthResult.isSuccess()) {
                return ApiResult.fail(checkApiAuthResult.getMsg());
            }

            String appNumber = (String) localeDataMap.get("appid");
            // The flag is read through its string form, so a missing key becomes "null" and counts
            // as false; only "true", in any letter case, turns on decompression.
            Boolean isEncrypt = Boolean.valueOf(String.valueOf(localeDataMap.get("isEncrypt")));
            Map<String, Object> localeData;
            if (isEncrypt) {
                // When flagged, data must be a gzip string that decompresses to a UTF-8 JSON
                // object.
                localeData = SerializationUtils.fromJsonString(GzipUtils.uncompress(localeDataMap.get("data")
                        .toString(), "UTF-8"), Map.class);
                LogFactory.getLog(UpdateAppMultiLangMetadataApiService.class).info("APP API isEncrypt is true");

            } else {
                // Unflagged data must already be a Map, or the cast fails.
                localeData = (Map<String, Object>) localeDataMap.get("data");
            }

            // The request names the app by number, and that number is resolved to the metadata id
            // before loading.
            String id = AppReader.getAppIdByNumber(appNumber);
            AppMetadata appMeta = AppReader.loadMeta(id, false);
            DomainModelType domainModel = DomainModelType.getDomainModelType(appMeta.getModelType(), false);
            AppLangItemBuilder builder = new AppLangItemBuilder(new DomainModelBinder(domainModel));
            // With no locale data nothing is rebuilt or saved, yet the call still reports success.
            if (localeData != null) {
                builder.rebuilderResouces(appMeta, null, localeData);

                AppWriter appWrite = new AppWriter();
                appWrite.save(appMeta);
            }
        } catch (KDException ex) {
            // Platform exceptions keep their error code in the failure result, while decompression
            // I/O errors return only the message.
            return ApiResult.fail(ex.getMessage(), ex.getErrorCode().getCode());
        } catch (IOException ioException) {
            return ApiResult.fail(ioException.getMessage());
        }
        return ApiResult.success("");
    }

}
