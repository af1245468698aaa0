package app.meeting.api;

import us.zoom.androidlib.util.IListener;

/**
 * A listener that is used to receive the result of the SDK initialization.
 */
public interface InitListener extends IListener {

	/**
	 * errorCode is 0 for an already verified repeat call, 99 for an unsupported device, 2 for
	 * missing credentials and 1 for rejection.
	 */
	public void onInitResult(int errorCode, int internalErrorCode);
}
