/*
 * Sets up the SDK once per process and verifies the app's credentials, reusing a verification that
 * matches the stored one. initialize checks its arguments; on first use it tests the device,
 * starts the engine with the chosen memory modes and locale, then sets the domain and calls
 * authenticate. Results reach the caller through the InitListener, which is held only by a soft
 * reference. Session events from PTUI are passed on to SessionListeners, and MeetingServiceImpl
 * uses them to reset its meeting status. getMeetingService returns null until the engine reports
 * that it is initialized.
 */
package app.meeting.api;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.belrozo.cmmlib.AppContext;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppAPI4SDKSinkUI;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.MainProcess;
import com.belrozo.videobox.util.PrefsUtil;

import java.lang.ref.SoftReference;
import java.util.Locale;

import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.IListener;
import us.zoom.internal.RTCConference;

/**
 * Manages the Zoom SDK, such as initialization. 管理初始化中心
 * 
 */
public final class SdkManager {

	private static final String TAG = "SdkManager";

	/**
	 * Created on the first getInstance call, so the PTUI listeners in the constructor are
	 * registered only once per process.
	 */
	private static SdkManager instance = null;

	/**
	 * Set only inside initialize's first-time branch; the stored-key getters below read it and
	 * need it to be set first.
	 */
	private Context context;
	/**
	 * Holds the host without a scheme after setDomain; MeetingServiceImpl puts it right after
	 * "://" in the join URI.
	 */
	private String domain = "zoom.us";

	private ListenerList sessionListeners = new ListenerList();

	/**
	 * A soft reference, so a listener that the caller no longer holds may be cleared, and the
	 * result callbacks check for null before each call.
	 */
	private SoftReference<InitListener> initListener;

	/**
	 * Added to PTUI only when authenticate goes on to verify; it overrides nothing here.
	 */
	private PTUI.x verifyListener = new PTUI.x() {
	};

	private PTUI.SessionEventListener sessionListener = new PTUI.SessionEventListener() {
		@Override
		public void c(boolean isMatch) {
		}

		@Override
		public void b(int reason, long requestId) {
		}

		// Event 0 reports a start and 1 a stop; any other value is ignored.
		@Override
		public void onSessionEvent(int sessionEvent, long reason) {
			switch (sessionEvent) {
			case 0:
				notifySessionStarted(reason);
				break;

			case 1:
				notifySessionStopped(reason);
				break;
			}
		}
	};

	/**
	 * Calls each session listener at once on the thread that delivered the event; a null listener
	 * array means nobody is registered.
	 */
	private void notifySessionStarted(final long reason) {
		IListener[] listeners = sessionListeners.getAll();

		if (listeners == null) {
			return;
		}

		for (IListener listener : listeners) {
			((SessionListener) listener).onSessionStarted(reason);
		}
	}

	private void notifySessionStopped(final long reason) {
		IListener[] listeners = sessionListeners.getAll();

		if (listeners == null) {
			return;
		}

		for (IListener listener : listeners) {
			((SessionListener) listener).onSessionStopped(reason);
		}
	}

	private PTUI.LoginListener loginListener = new PTUI.LoginListener() {
	};

	private PTUI.EventListener eventListener = new PTUI.EventListener() {
	};

	private PTAppAPI4SDKSinkUI.SinkListener sinkListener = new PTAppAPI4SDKSinkUI.SinkListener() {
	};

	/**
	 * Set just before verification starts; while it is true a later authenticate call returns
	 * before registering or verifying again.
	 */
	private boolean authorizing = false;

	/**
	 * Created lazily by getMeetingService and then reused, so every caller shares one status and
	 * one set of listener lists.
	 */
	private MeetingService meetingService;

	private SdkManager() {
		// Created but not kept
		new ListenerList();
		new Handler();

		// The session listener is registered here, so session events are forwarded even before
		// initialize is called.
		PTUI.getInstance().addListener(sessionListener);
		PTUI.getInstance().addListener(loginListener);
		PTUI.getInstance().addListener(eventListener);
	}

	/**
	 * Synchronized so two threads calling it at once cannot both see null and build two managers.
	 */
	public static synchronized SdkManager getInstance() {
		if (instance == null) {
			instance = new SdkManager();
		}

		return instance;
	}

	public void addSessionListener(SessionListener listener) {
		sessionListeners.add(listener);
	}

	public void removeSessionListener(SessionListener listener) {
		sessionListeners.remove(listener);
	}

	public String getDomain() {
		return domain;
	}

	/**
	 * Argument errors throw NullPointerException at once; device rejection reports 99, a
	 * credential match with the stored state reports 0, and the remaining results come from
	 * authenticate.
	 */
	public void initialize(Context context, InitListener listener, InitParams params) {

		if (context == null) {
			throw new NullPointerException("context cannot be null");
		}

		if (params == null) {
			throw new NullPointerException("ZoomSDKInitParams cannot be null");
		}

		// App key and secret are required only when no JWT is given; with a JWT, both may be null.
		if (TextUtils.isEmpty(params.jwtToken)) {
			if (params.appKey == null) {
				throw new NullPointerException("appKey cannot be null");
			}

			if (params.appSecret == null) {
				throw new NullPointerException("appSecret cannot be null");
			}
		}

		if (listener == null) {
			throw new NullPointerException("listener cannot be null");
		}

		// Engine start-up runs only while isInitialized is false, so a later call skips to the
		// sink and credential steps.
		if (!isInitialized()) {
			if (!isDeviceSupported(context)) {
				// Reports 99 and returns before any state is set, so the call can be made again,
				// though the device result does not change.
				listener.onInitResult(99, 0);
				return;
			}

			// The application context is kept instead of the caller's, so the singleton never
			// holds an activity that may be destroyed.
			this.context = context.getApplicationContext();
			if (this.context == null) {
				throw new NullPointerException("call getApplicationContext() from the input context returns null");
			}

			MainProcess.initialize(this.context);


            // 原始数据的存储方式
			if (params.rawDataMemoryModeVideo == RawDataMemoryMode.ZoomSDKRawDataMemoryModeHeap) {
				RTCConference.getInstance().setVideoOnHeap(true);
			}

			if (params.rawDataMemoryModeAudio == RawDataMemoryMode.ZoomSDKRawDataMemoryModeHeap) {
				RTCConference.getInstance().setAudioOnHeap(true);
			}

			if (params.rawDataMemoryModeShare == RawDataMemoryMode.ZoomSDKRawDataMemoryModeHeap) {
				RTCConference.getInstance().setShareOnHeap(true);
			}

			AppContext.initialize(this.context);

            // 语言环境
			int langType = 0;
			// The engine gets the enum ordinal: a null locale falls back to ZoomLocale_Def, which
			// is 0, and ZoomLocale_CN gives 1.
			if (params.locale == null) {
				langType = LocaleType.ZoomLocale_Def.ordinal();
			} else {
				langType = params.locale.ordinal();
			}

            MainProcess.startEngine(this.context, params.enableLogFile,
                    params.maxVideoCount, langType);
		}

		PTApp.getInstance().setSdkSink(PTAppAPI4SDKSinkUI.getInstance());

		PTAppAPI4SDKSinkUI.getInstance().addListener(sinkListener);

        // 上次验证的状态
		boolean verifyStatus = PrefsUtil.readBooleanValue(getAppVerifiedKey(), false);
		String jwtToken = PrefsUtil.readStringValue(getLastVerifiedJwtToken(), null);
		String appKey = PrefsUtil.readStringValue(getLastVerifiedAppKey(), null);
		String appSecret = PrefsUtil.readStringValue(getLastVerifiedAppSecret(), null);

		// Because && binds tighter than ||, a match means both the key and the secret equal their
		// stored non-empty values, or the JWT alone does; with a match, verification is skipped
		// and 0 is reported.
		if (isInitialized()
				&& verifyStatus
				&& (StringUtil.isSameNonEmptyString(params.appKey, appKey)
						&& StringUtil.isSameNonEmptyString(
								params.appSecret, appSecret)
						|| StringUtil.isSameNonEmptyString(params.jwtToken, jwtToken))) {
			// Already verified with the same credentials
			Log.w(TAG, "initialized twice!!!");

			listener.onInitResult(0, 0);

			return;
		}

		// Stored before setDomain and authenticate so that authenticate can report 1 or 2 to this
		// listener.
		initListener = new SoftReference<InitListener>(listener);
        // 设置web路径
		setDomain(params.domain);

        // 校验数据是否有效
		authenticate(params.appKey, params.appSecret, params.jwtToken,
				params.forceAuth);
	}

	/**
	 * A null or empty domain is ignored and the previous one kept; otherwise the normalized value
	 * with its scheme goes to the config and to PTApp, and the field keeps only the host.
	 */
	public void setDomain(String domain) {

		if (domain == null || domain.length() <= 0) {
			return;
		}

        // 修理基础路径url的方法
		domain = normalizeDomain(domain);
		this.domain = domain.split("://")[1];

		final AppContext appContext = new AppContext(
				"config");

        // 存储相关的数据
		appContext.set("conf.webserver", domain,
				AppContext.APP_SECTION);
		// The same normalized value is written under a second config key as well.
		appContext.set(
				"conf.webserver.before.cn", domain,
				AppContext.APP_SECTION);

		PTApp.getInstance().setWebServer(domain);

		Log.i(TAG, "setDomain, set Zoom domain as " + this.domain);
	}

	/**
	 * Removes trailing slashes one per recursive call and prefixes an https scheme when neither
	 * http nor https is present; an existing http scheme is kept.
	 */
	private String normalizeDomain(final String domain) {

		if (domain == null || domain.length() == 0) {
			return domain;
		}

		if (domain.endsWith("/")) {
			return normalizeDomain(domain.substring(0, domain.length() - 1));
		}

		if (!domain.startsWith("http://") && !domain.startsWith("https://")) {
			return "https://" + domain;
		}

		return domain;
	}

	public boolean isDeviceSupported(Context context) {
		if (context == null) {
			throw new NullPointerException("argument context is null");
		}
		
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo configInfo = activityManager
				.getDeviceConfigurationInfo();
		
		// reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 is GLES 2.0; for
		// example, 0x10001 (1.1) is rejected.
		if (configInfo.reqGlEsVersion < 0x20000) {
			Log.w(TAG, "isDeviceSupported, GLES version is too low: "
					+ String.format(Locale.US, "0x%05x", configInfo.reqGlEsVersion));
			return false;
		}
		
        // "armeabi" and any ABI starting with "armeabi-v6" are rejected; "armeabi-v7a" passes,
        // since it neither equals "armeabi" nor has the v6 prefix.
        if (Build.CPU_ABI.equals("armeabi") || Build.CPU_ABI.startsWith("armeabi-v6")) {
			Log.w(TAG, "isDeviceSupported, CPU ABI is not supported: "
					+ Build.CPU_ABI);
			return false;
		}

		return true;
	}

	/**
	 * Returns null until the engine reports that it is initialized, so callers must check the
	 * result.
	 */
	public MeetingService getMeetingService() {
		if (!isInitialized()) {
			return null;
		}

		if (meetingService == null) {
			meetingService = new MeetingServiceImpl(this);
		}

		return meetingService;
	}

	/**
	 * These four keys are the package name plus a fixed suffix, so each app keeps its own stored
	 * verification state.
	 */
	public String getAppVerifiedKey() {
		String PRE_APP_VERIFIED_KEY = context.getPackageName()
				+ ".is_app_verified";
		return PRE_APP_VERIFIED_KEY;
	}

	public String getLastVerifiedAppKey() {
		String PRE_LAST_VERIFIED_APP_KEY = context.getPackageName()
				+ ".last_verified_app_key";
		return PRE_LAST_VERIFIED_APP_KEY;
	}

	public String getLastVerifiedAppSecret() {
		String PRE_LAST_VERIFIED_APP_SECRET = context.getPackageName()
				+ ".last_verified_app_secret";
		return PRE_LAST_VERIFIED_APP_SECRET;
	}

	public String getLastVerifiedJwtToken() {
		String PRE_LAST_VERIFIED_JWT_TOKEN = context.getPackageName()
				+ ".last_verified_jwt_token";
		return PRE_LAST_VERIFIED_JWT_TOKEN;
	}

	/**
	 * Decided only by PTApp's W() returning 0; this manager keeps no flag of its own.
	 */
	public boolean isInitialized() {

		return PTApp.getInstance().W() == 0;
	}

	/**
	 * Reports 2 when the key or secret is empty and no JWT is given, and 1 when PTApp's a()
	 * returns false; other outcomes are not reported here.
	 */
	private void authenticate(String appKey, String appSecret,
			String jwtToken, boolean forceAuth) {

		if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
			if (TextUtils.isEmpty(jwtToken)) {
				Log.e(TAG, "illegal app key and secret or jwtToken. Key: "
						+ appKey + ", Secret: "
						+ (TextUtils.isEmpty(appSecret) ? "<empty>" : "<hidden>")
						+ ", jwtToken: "
						+ (TextUtils.isEmpty(jwtToken) ? "<empty>" : "<hidden>"));

				if (initListener != null && initListener.get() != null) {
					this.initListener.get().onInitResult(2, 0);
				}
			}
		}

		if (authorizing) {
			return;
		}

		PTUI.getInstance().addListener(verifyListener);

		authorizing = true;
		// authorizing is already true at this point, so another initialize call arriving before
		// this returns will not start verification again.
		if (!PTApp.getInstance().a(appKey, appSecret, jwtToken)) {
			if (initListener != null && initListener.get() != null) {
				this.initListener.get().onInitResult(1, 0);
			}
		}
	}

}
