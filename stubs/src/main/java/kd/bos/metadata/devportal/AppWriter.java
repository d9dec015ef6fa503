/*
 * Stand-in for the host platform: writes an app's texts back into its record.
 */
package kd.bos.metadata.devportal;

import standin.HostStore;

public class AppWriter {

	public void save(AppMetadata meta) {
		meta.getLangs().forEach((locale, items) -> items.forEach((item, text) -> HostStore.itemTexts(meta.getApp(), item).put(locale, text)));
	}
}
