/*
 * Stand-in for the host platform: the contract of a web API plug-in, which the host calls with the
 * request body as a map.
 */
package kd.bos.bill;

import java.util.Map;

import kd.bos.entity.api.ApiResult;

public interface IBillWebApiPlugin {

	ApiResult doCustomService(Map<String, Object> params);
}
