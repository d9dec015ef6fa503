/*
 * Stand-in for the host platform: the calling user of the current request, set by the host.
 */
package kd.bos.context;

public class RequestContext {

	private static final ThreadLocal<RequestContext> CURRENT = new ThreadLocal<>();

	private final long userId;

	private final String userType;

	public RequestContext(long userId, String userType) {
		this.userId = userId;
		this.userType = userType;
	}

	public static RequestContext get() {
		return CURRENT.get();
	}

	public static void set(RequestContext context) {
		CURRENT.set(context);
	}

	public long getCurrUserId() {
		return userId;
	}

	public String getUserId() {
		return String.valueOf(userId);
	}

	public String getUserType() {
		return userType;
	}
}
