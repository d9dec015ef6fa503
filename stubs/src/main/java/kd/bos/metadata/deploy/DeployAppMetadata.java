/*
 * Stand-in for the host platform: an app's deploy, written as one XML file with its master id, id,
 * version and the XML of each design meta.
 */
package kd.bos.metadata.deploy;

import java.util.ArrayList;
import java.util.List;

import kd.bos.metadata.AbstractDesignMeta;
import kd.bos.metadata.DesignMetaL;

public class DeployAppMetadata {

	private String masterId;

	private String id;

	private String version;

	private final List<AbstractDesignMeta> designMetas = new ArrayList<>();

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<AbstractDesignMeta> getDesignMetas() {
		return designMetas;
	}

	public DeployFile toDeployFile(String fileName) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><DeployAppMetadata><MasterId>")
				.append(masterId).append("</MasterId><Id>").append(id).append("</Id><Version>").append(version).append("</Version>");
		for (AbstractDesignMeta meta : designMetas) {
			if (meta instanceof DesignMetaL) {
				xml.append(((DesignMetaL) meta).getDataXml().replaceFirst("^\\s*<\\?xml.*?\\?>", ""));
			}
		}
		return new DeployFile(fileName, xml.append("</DeployAppMetadata>").toString());
	}
}
