/*
 * Stand-in for the host platform: the base of design metadata, known by its id.
 */
package kd.bos.metadata;

public abstract class AbstractDesignMeta {

	private final String id;

	protected AbstractDesignMeta(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
