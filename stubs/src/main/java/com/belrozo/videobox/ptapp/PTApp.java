package com.belrozo.videobox.ptapp;

import android.content.Intent;
import android.net.Uri;

import com.belrozo.videobox.VideoBoxApp;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.json.JSONObject;

/**
 * Stand-in for the app's entry into the maker's native meeting/chat engine and its servers. It
 * keeps the engine's state in memory, starting from stubs/data (EngineData), and tells the app
 * about changes through the app's own event hubs.
 */
public class PTApp {
    private static final PTApp instance = new PTApp();
    private ZoomMessenger zoomMessenger;
    private NotificationSettingMgr notificationSettingMgr;
    private MMFileContentMgr fileContentMgr;
    private String pushToken;
    private int startResult = -1;
    private boolean enableLogFile;
    private int maxVideoCount;
    private int langType;
    private String webServer;
    private PTAppAPI4SDKSinkUI sdkSink;
    private MeetingHelper meetingHelper;
    private FavoriteMgr favoriteMgr;
    private IMHelper imHelper;
    private final GifValidator gifValidator = new GifValidator();
    private String chooseDomainAnswer;

    public static PTApp getInstance() {
        return instance;
    }

    /** Starts the engine's messenger from stubs/data; the app calls it when it starts. */
    public void startMessenger() {
        zoomMessenger = new ZoomMessenger(EngineData.get());
        notificationSettingMgr = new NotificationSettingMgr(chatSettings());
        fileContentMgr = new MMFileContentMgr(chatSettings().optInt("fileContentMgmtOption"));
        favoriteMgr = new FavoriteMgr(EngineData.get().optJSONObject("favorites"));
        imHelper = new IMHelper(EngineData.get().optJSONObject("im"));
    }

    private static JSONObject chatSettings() {
        return EngineData.get().optJSONObject("chatSettings");
    }

    public ZoomMessenger getZoomMessenger() {
        return zoomMessenger;
    }

    public NotificationSettingMgr getNotificationSettingMgr() {
        return notificationSettingMgr;
    }

    public FavoriteMgr getFavoriteMgr() {
        return favoriteMgr;
    }

    public IMHelper getIMHelper() {
        return imHelper;
    }

    public MMFileContentMgr getFileContentMgr() {
        return fileContentMgr;
    }

    public int getMaxGroupMemberCount() {
        return chatSettings().optInt("maxGroupMemberCount");
    }

    public boolean isFileTransferDisabled() {
        return chatSettings().optBoolean("fileTransferDisabled");
    }

    /** Registers the device's push token with the engine's servers. */
    public void registerPushToken(String token, int tokenType) {
        this.pushToken = token;
    }

    public String getPushToken() {
        return pushToken;
    }

    /** Starts the engine with the host's settings; W() answers 0 from then on. */
    public void start(boolean enableLogFile, int maxVideoCount, int langType) {
        this.enableLogFile = enableLogFile;
        this.maxVideoCount = maxVideoCount;
        this.langType = langType;
        startResult = 0;
    }

    /** The result of the engine's start: 0 once it runs. */
    public int W() {
        return startResult;
    }

    /** Sets the sink through which the engine serves the SDK front. */
    public void setSdkSink(PTAppAPI4SDKSinkUI sdkSink) {
        this.sdkSink = sdkSink;
    }

    /** Whether another app runs the engine through the SDK front. */
    public boolean isSdkMode() {
        return sdkSink != null;
    }

    /** Whether meetings show a watermark (settings of stubs/data). */
    public boolean shouldShowWaterMark() {
        return EngineData.get().optJSONObject("settings").optBoolean("showWaterMark");
    }

    /** Sets the web server that the engine's meetings are on. */
    public void setWebServer(String webServer) {
        this.webServer = webServer;
    }

    /** The SDK's licence check against the maker's server: the stand-in always refuses. */
    public boolean a(String appKey, String appSecret, String jwtToken) {
        return false;
    }

    public MeetingHelper getMeetingHelper() {
        if (meetingHelper == null) {
            meetingHelper = new MeetingHelper(EngineData.get().optJSONObject("pmi"));
        }
        return meetingHelper;
    }

    /** The signed-in user's profile, or null when no user is signed in. */
    public PTUserProfile getCurrentUserProfile() {
        JSONObject profile = EngineData.get().optJSONObject("profile");
        return profile == null ? null : new PTUserProfile(profile);
    }

    /** My video has started in the meeting entered. */
    public boolean isVideoStarted() {
        VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
        return videoSessionMgr != null && videoSessionMgr.isVideoSending();
    }

    /** Opens the web page of the engine's site with that number (stubs/data settings "webPages") in the browser. */
    public void openWebPage(int page, String extra) {
        String url = EngineData.get().optJSONObject("settings").optJSONObject("webPages").optString(String.valueOf(page));
        VideoBoxApp.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public GifValidator getGifValidator() {
        return gifValidator;
    }

    /** The sign-in's choice of a domain for the account: skipped this time. */
    public void skipChooseDomain() {
        chooseDomainAnswer = "skipped";
    }

    /** The sign-in's choice of a domain for the account: cancelled; signOut ends the sign-in, retry asks again next time. */
    public void cancelChooseDomain(boolean signOut, boolean retry) {
        chooseDomainAnswer = "cancelled" + (signOut ? ", signed out" : "") + (retry ? ", asks again" : "");
    }

    /** What the user answered to choosing a domain, null before. */
    public String getChooseDomainAnswer() {
        return chooseDomainAnswer;
    }
}
