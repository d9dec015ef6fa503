/*
 * Stand-in for the host platform: writes texts, locale -> item -> text, into an app's metadata.
 */
package kd.bos.metadata.devportal;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.metadata.domainmodel.DomainModelBinder;

public class AppLangItemBuilder {

	public AppLangItemBuilder(DomainModelBinder binder) {
	}

	@SuppressWarnings("unchecked")
	public void rebuilderResouces(AppMetadata meta, Map<String, Object> oldData, Map<String, Object> localeData) {
		localeData.forEach((locale, items) -> meta.getLangs().computeIfAbsent(locale, key -> new LinkedHashMap<>())
				.putAll((Map<String, Object>) items));
	}
}
