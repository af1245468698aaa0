package app.meeting.api;

/**
 * Only Heap changes behavior. initialize enables heap mode per stream, and Stack is the default.
 */
public enum RawDataMemoryMode {

	/**
	 * The memory data is allocated on stack
	 * 内存堆栈的形式
	 */
	ZoomSDKRawDataMemoryModeStack,
	
	/**
	 * The memory data is allocated on heap
	 * 堆上面申请
	 */
	ZoomSDKRawDataMemoryModeHeap,

}
