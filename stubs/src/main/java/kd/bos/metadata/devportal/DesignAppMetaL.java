/*
 * Stand-in for the host platform: an app's design metadata of one locale.
 */
package kd.bos.metadata.devportal;

import kd.bos.metadata.DesignMetaL;

public class DesignAppMetaL extends DesignMetaL {

	public DesignAppMetaL(String id, String localeId, String dataXml) {
		super(id, localeId, dataXml);
	}
}
