package com.amazon.tv.releasenotes.pov;

/**
 * onStartFail covers a failed start, while onError covers a connection timeout or loss.
 */
public interface IPovPlaybackCallback {

	/**
	 * Callback method being invoked when POV playback starts successfully
	 */
	void onStartSuccess();

	/**
	 * Callback method being invoked when POV playback fails.
	 */
	void onStartFail();

	/**
	 * Callback method when an error occurred in handling the POV playback
	 */
	void onError();
}
