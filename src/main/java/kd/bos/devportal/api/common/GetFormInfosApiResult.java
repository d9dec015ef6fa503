/*
 * The result of the detail path of getDesigntimeAllFormIdsByAppId; success(data) wraps the list of
 * form infos.
 */
package kd.bos.devportal.api.common;

import kd.bos.entity.api.ApiResult;

public class GetFormInfosApiResult extends ApiResult {

}
