/*
 * Calls a remote service of the platform's BOS app by service and method name.
 */
package kd.bos.devportal.util;

import kd.bos.servicehelper.DispatchServiceHelper;

public class DevportalDispatchServiceHelper {

	public static Object invokeBOSService(String serviceName, String methodName, Object... args) {
		return DispatchServiceHelper.invokeService("kd.bos.service", "bos", serviceName, methodName, args);
	}

}
