/*
 * Stand-in for the host platform: looks up an entity's type by its name.
 */
package kd.bos.entity;

public class EntityMetadataCache {

	public static MainEntityType getDataEntityType(String entityName) {
		return new MainEntityType(entityName);
	}
}
