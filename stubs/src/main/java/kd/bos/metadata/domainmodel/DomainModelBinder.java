/*
 * Stand-in for the host platform: binds metadata to its model type.
 */
package kd.bos.metadata.domainmodel;

public class DomainModelBinder {

	public DomainModelBinder(DomainModelType modelType) {
	}
}
