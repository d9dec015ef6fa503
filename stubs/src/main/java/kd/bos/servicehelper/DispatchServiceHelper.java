/*
 * Stand-in for the host platform: calls a remote service of the stand-in host (a class of package
 * standin named as the service) by method name and number of arguments.
 */
package kd.bos.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DispatchServiceHelper {

	public static Object invokeService(String factoryQualifiedPrefix, String appId, String serviceName,
			String methodName, Object... params) {
		try {
			for (Method method : Class.forName("standin." + serviceName).getMethods()) {
				if (method.getName().equals(methodName) && method.getParameterCount() == params.length) {
					return method.invoke(null, params);
				}
			}
			throw new IllegalArgumentException(serviceName + " has no " + methodName + " of " + params.length + " arguments");
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
