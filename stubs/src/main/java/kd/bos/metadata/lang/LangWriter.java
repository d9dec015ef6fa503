/*
 * Stand-in for the host platform: fills an app's texts in the target locales from a source locale.
 */
package kd.bos.metadata.lang;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.metadata.domainmodel.DomainModelBinder;

public class LangWriter {

	private final Map<String, Map<String, Object>> langs;

	public LangWriter(DomainModelBinder binder, AppMetadata meta, List<Object> metas) {
		this.langs = meta.getLangs();
	}

	public void setLoaceValue(List<String> locales) {
		locales.forEach(locale -> langs.putIfAbsent(locale, new LinkedHashMap<>()));
	}

	public void setNullLoaceValue(String target, String source) {
		Map<String, Object> sourceTexts = langs.get(source);
		if (sourceTexts != null) {
			sourceTexts.forEach(langs.computeIfAbsent(target, key -> new LinkedHashMap<>())::putIfAbsent);
		}
	}
}
