/*
 * Stand-in for the host platform: the serializer of one metadata model type.
 */
package kd.bos.metadata.dao;

import kd.bos.metadata.domainmodel.DomainModelBinder;
import kd.bos.metadata.domainmodel.DomainModelType;

public class MetadataSerializer {

	private final DomainModelBinder binder;

	public MetadataSerializer(String modelType) {
		this.binder = new DomainModelBinder(DomainModelType.getDomainModelType(modelType, false));
	}

	public DomainModelBinder getBinder() {
		return binder;
	}
}
