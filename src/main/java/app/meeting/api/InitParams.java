package app.meeting.api;

/**
 * Initialization parameters for the SDK. 可以进行传递的初始化参数
 * 
 */
public class InitParams {

	/**
	 * The domain address to which the Zoom SDK connects, usually "zoom.us". This
	 * parameter is optional.
	 */
    // 服务地址
	public String domain = "zoom.us";

	/**
	 * The app key.
	 */
    public String appKey;

	/**
	 * The matching secret of the key.
	 */
    public String appSecret;

	/**
	 * JSON Web Token(JWT). You can use JWT auth as an option.
	 */
    // 授权能力的token
	public String jwtToken;

	/**
	 * Passed on to authentication, default to false. This parameter is optional
	 */
	public boolean forceAuth = false;

	/**
	 * If true, the SDK enables log file. This parameter is optional
	 */
    // 启动日志文件
	public boolean enableLogFile = false;

	/**
	 * If not set, the maximum number of videos on screen will be 5, which is default. This parameter is optional
	 */
    // 最大的视频同屏展示数目
	public int maxVideoCount = 5;
	/**
	 * If not set，It is default language.
	 */
    // 语言环境
	public LocaleType locale = LocaleType.ZoomLocale_Def;

	/**
	 * RawDataMemoryModeVideo, memory mode of video raw data.
	 *                       缓存模式：
     *                       1.堆
	 *                       2.栈
	 */
	public RawDataMemoryMode rawDataMemoryModeVideo = RawDataMemoryMode.ZoomSDKRawDataMemoryModeStack;

	/**
	 * RawDataMemoryModeAudio, memory mode of audio raw data.
	 */
	public RawDataMemoryMode rawDataMemoryModeAudio = RawDataMemoryMode.ZoomSDKRawDataMemoryModeStack;

	/**
	 * RawDataMemoryModeShare, memory mode of share raw data.
	 */
	public RawDataMemoryMode rawDataMemoryModeShare = RawDataMemoryMode.ZoomSDKRawDataMemoryModeStack;
}
