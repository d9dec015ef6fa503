/*
 * Reads a personal app schema: an XML document that names clouds and their apps in the user's
 * order, for example
 * <?xml version="1.0" encoding="UTF-8"?><clouds><cloud id="c1"><app id="a2"/><app id="a1"/></cloud></clouds>
 */
package kd.bos.devportal.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.alibaba.fastjson.JSONArray;

public class PersonalSchemaTemplateUtil {

	/**
	 * Returns allApps (clouds, each a JSONArray of the cloud object and then its apps) cut down to
	 * the clouds and apps that the schema names, in the schema's order.
	 */
	public JSONArray changePersonalSchemaInfoToJsonArray(JSONArray allApps, String schemaXml) {
		JSONArray personalApps = new JSONArray();
		try {
			NodeList clouds = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(schemaXml))).getElementsByTagName("cloud");
			for (int i = 0; i < clouds.getLength(); i++) {
				Element cloud = (Element) clouds.item(i);
				for (int c = 0; c < allApps.size(); c++) {
					JSONArray cloudApps = allApps.getJSONArray(c);
					if (!cloud.getAttribute("id").equals(cloudApps.getJSONObject(0).getString("id"))) {
						continue;
					}
					JSONArray personalCloudApps = new JSONArray();
					personalCloudApps.add(cloudApps.get(0));
					NodeList apps = cloud.getElementsByTagName("app");
					for (int a = 0; a < apps.getLength(); a++) {
						for (int j = 1; j < cloudApps.size(); j++) {
							if (((Element) apps.item(a)).getAttribute("id").equals(cloudApps.getJSONObject(j).getString("id"))) {
								personalCloudApps.add(cloudApps.get(j));
							}
						}
					}
					personalApps.add(personalCloudApps);
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Bad personal app schema: " + e.getMessage(), e);
		}
		return personalApps;
	}

}
