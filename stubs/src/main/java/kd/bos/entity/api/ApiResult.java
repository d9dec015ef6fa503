/*
 * Stand-in for the host platform: the answer of a web API, sent back as JSON.
 */
package kd.bos.entity.api;

public class ApiResult {

	public boolean success;

	public String errorCode;

	public String message;

	public Object data;

	public static ApiResult success(Object data) {
		ApiResult result = new ApiResult();
		result.success = true;
		result.errorCode = "0";
		result.data = data;
		return result;
	}

	public static ApiResult fail(String message) {
		return fail(message, "400");
	}

	public static ApiResult fail(String message, String errorCode) {
		ApiResult result = new ApiResult();
		result.errorCode = errorCode;
		result.message = message;
		return result;
	}

	public static ApiResult ex(Exception exp) {
		return fail(exp.getMessage(), "500");
	}
}
