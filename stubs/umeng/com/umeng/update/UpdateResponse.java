/*
 * Stand-in for the update service's answer: the newer version and what it changes.
 */
package com.umeng.update;

public class UpdateResponse {
	public final int version;
	public final String updateLog;

	public UpdateResponse(int version, String updateLog) {
		this.version = version;
		this.updateLog = updateLog;
	}
}
