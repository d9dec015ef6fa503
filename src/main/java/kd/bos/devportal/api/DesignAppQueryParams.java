/*
 * What BizAppService's getDesignAppInfos is asked for: the apps of one cloud, optionally without
 * extension apps, hidden apps, inactive apps or black-listed apps.
 */
package kd.bos.devportal.api;

public class DesignAppQueryParams {

	private final String cloudId;

	private final boolean onlyOriginal;

	private final boolean onlyVisible;

	private final boolean onlyActive;

	private final boolean includeBlackList;

	public DesignAppQueryParams(String cloudId, boolean onlyOriginal, boolean onlyVisible, boolean onlyActive,
			boolean includeBlackList) {
		this.cloudId = cloudId;
		this.onlyOriginal = onlyOriginal;
		this.onlyVisible = onlyVisible;
		this.onlyActive = onlyActive;
		this.includeBlackList = includeBlackList;
	}

	public String getCloudId() {
		return cloudId;
	}

	public boolean isOnlyOriginal() {
		return onlyOriginal;
	}

	public boolean isOnlyVisible() {
		return onlyVisible;
	}

	public boolean isOnlyActive() {
		return onlyActive;
	}

	public boolean isIncludeBlackList() {
		return includeBlackList;
	}

}
