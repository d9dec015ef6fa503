/*
 * Stand-in for the host platform: it holds no translated resources, so every text is its source
 * text.
 */
package kd.bos.dataentity.resource;

public class ResManager {

	public static String loadKDString(String description, String resourceID, Object systemType, Object... args) {
		return description;
	}
}
