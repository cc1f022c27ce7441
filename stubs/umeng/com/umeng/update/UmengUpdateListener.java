/*
 * Stand-in for the update service's listener (the service itself is not rebuilt here).
 * updateStatus: 0 an update, 1 no update, 3 time-out.
 */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
