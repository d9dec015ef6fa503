/*
 * Stand-in for the host platform: the stand-in host's OpenApiEntityService, answering an API's
 * user config from apiConfig of its data.
 */
package standin;

public class OpenApiEntityService {

	public static Object getUserConfig(String urlFormat) {
		return HostStore.data().getJSONObject("apiConfig").get(urlFormat);
	}
}
