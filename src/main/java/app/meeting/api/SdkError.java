package app.meeting.api;

/**
 * The error type for Zoom SDK APIs.
 *
 */
public enum SdkError {

	/**
	 * Init and join results in this package are plain ints such as 0, 1, 2 and 99, not values of
	 * this enum.
	 */
	SDKERR_SUCCESS,
	
	/**
	 * Inconsistent with the execution logic, nothing is performed.
	 */
	SDKERR_WRONG_USEAGE,
	
	/**
	 * A certain parameter provides an invalid value or is null.
	 */
	SDKERR_INVALID_PARAMETER,
	
	/**
	 * The prerequisite for executing the operation is not fulfilled.
	 */
	SDKERR_UNINITIALIZE,
	
	/**
	 * Authentication failure. 验证失败
	 */
	SDKERR_UNAUTHENTICATION,
	
	/**
	 * The operation is not allowed.
	 */
	SDKERR_NO_PERMISSION,
	
	/**
	 * An external server error occurred or it does not respond in time.
	 */
	SDKERR_SERVICE_FAILED,
	
	/**
	 * An error not covered above, or an internal error occurred on the Zoom SDK client.
	 */
	SDKERR_OTHER_ERROR,

}
