/*
 * Provides the shared authorization check for the devportal web APIs. Each API calls checkApiAuth
 * with its own URL. Permission is enforced only when the open API configuration for that URL turns
 * on org authorization filtering. In that case the current user must hold the devportal main
 * permission or be an admin, and a refusal carries a localized message.
 */
package kd.bos.devportal.api;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public interface IDevportalWebApiPlugin {
    default CheckApiAuthResult checkApiAuth(String urlFormat, Map<String, Object> params) {
        // The config is fetched through the dispatch service by URL. A result that is not a Map,
        // including null, lets the call pass, and so does a flag that is missing or not Boolean
        // true.
        Object objResult = DispatchServiceHelper.invokeService("kd.bos.openapi.servicehelper", "bos", "OpenApiEntityService", "getUserConfig", new Object[]{urlFormat});
        if (objResult instanceof Map) {
            Map<String, Object> checkResult = (Map<String, Object>) objResult;
            Object orgAuthorFilter = checkResult.get("org_author_filter");
            if (orgAuthorFilter instanceof Boolean && (boolean) orgAuthorFilter) {
                return this.checkPermission(params);
            }
        }
        return CheckApiAuthResult.success();
    }

    default CheckApiAuthResult checkPermission(Map<String, Object> params) {
        long currUserId = RequestContext.get().getCurrUserId();
        int flag = PermissionServiceHelper.checkPermission(currUserId, 0L, null, "pc_devportal_main", "47150e89000000ac");
        // Either a granted permission (flag 1) or admin status is enough to pass.
        boolean hasNoRight = flag != 1 && !PermissionServiceHelper.isAdminUser(currUserId);
        if (hasNoRight) {
            return CheckApiAuthResult.error(getNoPermissionTips());
        }

        return CheckApiAuthResult.success();
    }

    default String getNoPermissionTips() {
        return ResManager.loadKDString("未经授权的访问。", "IDevportalWebApiPlugin_0", "bos-devportal-webapi");
    }

    /**
     * Success results carry an empty message; a failure carries the text that callers return
     * through ApiResult.fail.
     */
    class CheckApiAuthResult {

        private boolean success;

        private String msg;

        public CheckApiAuthResult(boolean success, String msg) {
            this.success = success;
            this.msg = msg;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public static CheckApiAuthResult success() {
            return new CheckApiAuthResult(true, "");
        }

        public static CheckApiAuthResult error(String msg) {
            return new CheckApiAuthResult(false, msg);
        }
    }
}
