/*
 * Holds the four strings UpdataInfoService reads from the version JSON; updateStatus comes from
 * the key status, the others from keys named like the fields.
 */
package com.dallera.coco.wcb.update;

/**
 * 服务器上的版本信息
 */
public class UpdataInfo {
	private String version;
	private String url;
	private String description;
	private String updateStatus;// 0可更新，1须更新

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUpdateStatus() {
		return updateStatus;
	}

	public void setUpdateStatus(String updateStatus) {
		this.updateStatus = updateStatus;
	}
}
