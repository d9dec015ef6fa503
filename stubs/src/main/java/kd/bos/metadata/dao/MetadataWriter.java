/*
 * Stand-in for the host platform: turns apps' metadata into design metadata, one DesignAppMeta and
 * one DesignAppMetaL per locale holding that locale's texts as XML.
 */
package kd.bos.metadata.dao;

import java.util.ArrayList;
import java.util.List;

import kd.bos.metadata.AbstractDesignMeta;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.metadata.devportal.DesignAppMeta;
import kd.bos.metadata.devportal.DesignAppMetaL;

public class MetadataWriter {

	public MetadataWriter(String modelType) {
	}

	public List<AbstractDesignMeta> convertToDesignMeta(AbstractMetadata[] metas) {
		List<AbstractDesignMeta> designMetas = new ArrayList<>();
		for (AbstractMetadata meta : metas) {
			AppMetadata appMeta = (AppMetadata) meta;
			DesignAppMeta designMeta = new DesignAppMeta(appMeta.getApp());
			designMetas.add(designMeta);
			appMeta.getLangs().forEach((locale, items) -> {
				StringBuilder xml = new StringBuilder("<AppMetadata>");
				items.forEach((item, text) -> xml.append('<').append(item).append('>')
						.append(String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;")).append("</").append(item).append('>'));
				designMetas.add(new DesignAppMetaL(designMeta.getId(), locale, xml.append("</AppMetadata>").toString()));
			});
		}
		return designMetas;
	}
}
