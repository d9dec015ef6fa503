/*
 * Lists the design-time forms of applications, either by forwarding the request to BizAppService
 * or, when loadDetails is true, by querying form metadata directly. The detail path expands each
 * application to its inheritance chain and loads every form that belongs to any app in that chain.
 * It then replaces each form's inheritpath of ids with the matching form numbers.
 */
package kd.bos.devportal.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.devportal.api.common.GetFormInfosApiResult;
import kd.bos.devportal.util.DevportalDispatchServiceHelper;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.api.ApiResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class GetDesigntimeAllFormIdsByAppIdApiService implements IBillWebApiPlugin, IDevportalWebApiPlugin {

  private static final Log log = LogFactory.getLog(GetDesigntimeAllFormIdsByAppIdApiService.class);

  @Override
  public ApiResult doCustomService(Map<String, Object> params) {
    try {
      String urlFormat = "/app/devportal/getDesigntimeAllFormIdsByAppId";
      CheckApiAuthResult checkApiAuthResult = checkApiAuth(urlFormat, params);
      if (checkApiAuthResult != null && !checkApiAuthResult.isSuccess()) {
        return ApiResult.fail(checkApiAuthResult.getMsg());
      }
      
      // loadDetails is true only for the text "true", in any letter case; otherwise all parameter
      // values go to the remote call positionally, in map iteration order.
      if (Boolean.parseBoolean(String.valueOf(params.get("loadDetails")))) {
        List<String> appids = (List<String>)params.get("appIds");
        // appIds must be a list of ids; its elements are used as primary keys to load the bizapp
        // records.
        return GetFormInfosApiResult.success(getDetailData(appids.toArray()));
      }

      Object retData = DevportalDispatchServiceHelper.invokeBOSService("BizAppService",
          "getDesigntimeAllFormIdsByAppId", params.values().toArray());
      return ApiResult.success(retData);
    } catch (Exception exp) {
      return ApiResult.ex(exp);
    }
  }


  private Object getDetailData(Object[] appId) {
    DynamicObject[] objs = BusinessDataServiceHelper.load(appId,
        EntityMetadataCache.getDataEntityType("bos_devportal_bizapp"));

    // Collects each app's ancestor ids followed by its own id; an app "a3" with inheritpath
    // "a1,a2" contributes a1, a2 and a3, and duplicates are kept.
    List<String> appIds = new ArrayList<>(10);
    for (DynamicObject obj : objs) {
      String inheritpath = obj.getString("inheritpath");
      if (StringUtils.isNotBlank(inheritpath)) {
        String[] pathArray = inheritpath.split(",");
        appIds.addAll(Arrays.asList(pathArray));
      }
      appIds.add(obj.getPkValue().toString());
    }

    // One query fetches the forms of all collected apps, so the forms of inherited apps are
    // returned too.
    QFilter[] filters = new QFilter[] {new QFilter("bizappid", "in", appIds.toArray(new String[appIds.size()]))};
    Map<Object, DynamicObject> formMap = BusinessDataServiceHelper.loadFromCache("bos_formmeta",
        "number,bizappid,modeltype,version,inheritpath", filters);

    Set<String> formIds =  new HashSet<>(10);
    List<Map<String, Object>> datas = new ArrayList<>(formMap.size());
    for (Map.Entry<Object, DynamicObject> form : formMap.entrySet()){

      // Each entry holds number, appid, modelType, version and inheritpath; the form ids from
      // every inheritpath are collected for a second lookup.
      Map<String, Object> info = new HashMap<>(1);
      DynamicObject dyObj = form.getValue();
      info.put("number", dyObj.getString("number"));
      info.put("appid", dyObj.getString("bizappid"));
      info.put("modelType", dyObj.getString("modeltype"));
      info.put("version", dyObj.getString("version"));
      String formInheritPath = dyObj.getString("inheritpath");
      info.put("inheritpath", formInheritPath);
      if (StringUtils.isNotBlank(formInheritPath)){
      formIds.addAll(Arrays.asList(formInheritPath.split(",")));
      }
      datas.add(info);
    }

    try {
      // Loads all ancestor forms at once, then rewrites each inheritpath; "f1,f2" becomes the
      // numbers of f1 and f2 joined by commas, with blank segments dropped.
      Map<Object, DynamicObject> formNumberMap = BusinessDataServiceHelper.loadFromCache(formIds.toArray(), "bos_formmeta");
      for (Map<String, Object> info : datas) {
        String formInheritPath = (String)info.get("inheritpath");
        if (StringUtils.isNotBlank(formInheritPath)) {
        formInheritPath = Arrays.stream(formInheritPath.split(",")).filter(StringUtils::isNotBlank)
            .map(formId -> formNumberMap.get(formId).getString("number")).collect(Collectors.joining(","));
        info.put("inheritpath", formInheritPath);
        }
      }
    } catch (Exception e) {
      // A failure while mapping is only logged; the data is still returned, and entries not yet
      // rewritten keep their id paths.
      log.error("bos_formmeta实体ID映射bos_formmeta实体number失败: " + e.getMessage());
    }
    return datas;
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
