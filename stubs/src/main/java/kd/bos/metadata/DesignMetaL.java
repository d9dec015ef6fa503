/*
 * Stand-in for the host platform: design metadata of one locale, its texts as XML.
 */
package kd.bos.metadata;

public class DesignMetaL extends AbstractDesignMeta {

	private final String localeId;

	private String dataXml;

	public DesignMetaL(String id, String localeId, String dataXml) {
		super(id);
		this.localeId = localeId;
		this.dataXml = dataXml;
	}

	public String getLocaleId() {
		return localeId;
	}

	public String getDataXml() {
		return dataXml;
	}

	public void setDataXml(String dataXml) {
		this.dataXml = dataXml;
	}
}
