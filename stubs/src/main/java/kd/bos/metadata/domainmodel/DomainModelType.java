/*
 * Stand-in for the host platform: a metadata model type; the stand-in has one kind only.
 */
package kd.bos.metadata.domainmodel;

public class DomainModelType {

	public static DomainModelType getDomainModelType(String name, boolean fromCache) {
		return new DomainModelType();
	}
}
