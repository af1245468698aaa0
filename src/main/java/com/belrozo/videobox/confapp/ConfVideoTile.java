/*
 * Draws one meeting participant's video tile on a shared native render session, keyed by tileId.
 * It binds a user to the tile, subscribes that user's video at a height picked from the scale
 * mode, and lays bitmap overlays over it (avatar, name label, icons, borders, share preview,
 * video-frame thumbnail) through the session's add, move and remove element calls. Each overlay
 * caches its bitmap size in a RenderHandle: a null handle makes the next draw build and add a
 * fresh bitmap, while a non-null one only moves the existing element. The paused and destroyed
 * flags gate drawing and subscription across pause/resume, bindUser/unbindUser and onDestroy. The
 * audio-connect status icon animates through two runnables on the main Handler, which
 * stopAudioAnimation cancels; initPaints must run before any label is laid out, since the static
 * paint and line height are set only there.
 */
package com.belrozo.videobox.confapp;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.widget.TextView;

import app.res.R;

import com.belrozo.videobox.StatusIconCache;
import com.belrozo.videobox.VideoBoxApp;
import com.belrozo.videobox.VideoFragment;
import com.belrozo.videobox.confapp.RenderUnit.RenderHandle;
import com.belrozo.videobox.confapp.toolbar.ToolbarManager;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.ActivityUtil;
import com.belrozo.videobox.util.ImageUtil;
import com.belrozo.videobox.view.BottomToolbar;
import com.belrozo.videobox.view.video.VideoCanvasManager;
import com.belrozo.videobox.view.video.VideoHost;

import us.zoom.androidlib.util.Destroyable;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.UIUtil;

/**
 * Render element ids used with the session: 0 avatar, 1 name label, 3 audio icon, 4 preview,
 * 5 network icon, 6-9 borders, 10 video frame, 11 audio connect status icon.
 */
public class ConfVideoTile implements ShareRenderUnit, Destroyable {

  /**
   * Application object used for resources, dp conversion and the isConfApp check.
   */
  private final VideoBoxApp context;
  /**
   * Picks stage positioning in computeRect, the larger video-frame cap, and whether audio status
   * goes to the fragment or onto the tile.
   */
  private boolean stageLayout;
  /**
   * Key passed to every session call to address this tile's render unit; stopVideo and
   * releaseSubscription skip clearRenderUnit when it is 0.
   */
  private long tileId;
  /**
   * Tile bounds in the parent's coordinates; every overlay element is placed relative to the
   * tile's own origin (0,0) using width and height.
   */
  private int left;
  private int top;
  private int width;
  private int height;

  /**
   * Several methods (onUserUpdate, setBorderMode, updateNetworkState, updateMuteState,
   * isVideoReady, stopAudioAnimation) call it without a null check, so it must be set before a
   * user is bound.
   */
  private VideoHost videoHost;

  /**
   * Cached size of the avatar bitmap; drawAvatar rescales from these numbers on each call rather
   * than from the element's on-screen size.
   */
  private RenderHandle avatarHandle;
  private RenderHandle nameLabelHandle;
  private boolean destroyed = false;
  private String tag = null;
  /**
   * 0 means no bound user; most drawing paths skip label and icon work while it is 0.
   */
  private long userId = 0;
  /**
   * User bound while paused; resume replays it through onUserUpdate and bindUser clears it.
   */
  private long pendingUserId = 0;
  /**
   * Video status last acted on by updateUser; releaseSubscription resets it to -1 so the next
   * status counts as a change.
   */
  private long lastDisplayType = -1;
  private boolean subscribed = false;
  /**
   * Set when the session shows a share source on this tile (onSourceChanged) and cleared by
   * stopVideo; refresh and setPreviewEnabled treat it like a bound user for the preview.
   */
  private boolean pendingSubscribe = false;
  /**
   * Chooses the subscribe path: 1 uses subscribeVideo, 0 uses subscribeVideoWithMirror, any other
   * value subscribes nothing.
   */
  private int scaleMode = 0;
  private String userName;
  private String pictureUrl;
  private String largePictureUrl;
  /**
   * True only after the session confirms the avatar element was added; cleared only when its
   * removal succeeds.
   */
  private boolean avatarShown = false;
  private boolean borderShown = false;
  private RenderHandle borderLeftHandle;
  private RenderHandle borderTopHandle;
  private RenderHandle borderRightHandle;
  private RenderHandle borderBottomHandle;
  private RenderHandle audioIconHandle;
  private RenderHandle statusIconHandle;
  private RenderHandle networkIconHandle;
  private RenderHandle previewHandle;
  private boolean previewShown = false;
  private RenderHandle videoFrameHandle;
  private boolean active = false;
  private boolean paused = false;
  private boolean shown = true;
  private boolean borderEnabled = false;
  private boolean previewEnabled = false;
  private boolean pinned = false;
  /**
   * Gates the network icon and its space in the name label; only setVisibleWithRedraw changes it.
   */
  private boolean voiceActive = false;
  private String caption = "";
  private boolean audioMuted = false;
  /**
   * Audio type from the user's state; type 2 never shows as muted, type 0 picks the audio-off icon
   * and any other the phone-off icon.
   */
  private long audioType = 0;
  /**
   * Video status from the session; 0 draws the avatar, 2 is the default and also replaces any
   * negative status in bindUser.
   */
  private int userStatus = 2;
  /**
   * -1 means no network level; 0 and 1 select the bad and normal icons and any other value the
   * good icon.
   */
  private int networkLevel = -1;
  /**
   * Record what the current name label bitmap reserved space for, so drawNameLabel rebuilds the
   * label when these disagree with the present mute and network state.
   */
  private boolean audioIconShown = false;
  private boolean networkIconShown = false;
  /**
   * Set by createAvatarBitmap: 2 for the large picture or the phone/H.323 icon, 1 for the small
   * picture, 0 for the default image; 2 raises drawAvatar's minimum size.
   */
  private int avatarSource = 0;
  /**
   * Border colour: 1 active, 2 locked, anything else normal.
   */
  private int borderMode = 0;
  private boolean phoneUser = false;
  private boolean h323User = false;
  private boolean mirrored = false;
  /**
   * Updated only when the session accepted the rotation call.
   */
  private int rotation = 0;
  private boolean highQuality = false;
  /**
   * Eight animation frames cycled while the audio connect state is 1; at 125 ms a frame, one cycle
   * takes one second.
   */
  private static final int[] audioStatusIcons = {
      R.drawable.ic_audio_connect_status_0,
      R.drawable.ic_audio_connect_status_1,
      R.drawable.ic_audio_connect_status_2,
      R.drawable.ic_audio_connect_status_3,
      R.drawable.ic_audio_connect_status_4,
      R.drawable.ic_audio_connect_status_5,
      R.drawable.ic_audio_connect_status_6,
      R.drawable.ic_audio_connect_status_7,
  };
  // 1 connecting, 2 connected, 3 failed to connect
  int audioConnectState = -1;
  /**
   * Previous state, handed to the fragment together with the new one so it can see the transition.
   */
  int lastAudioConnectState = -1;
  int animFrame = 0;
  boolean animating = false;
  /**
   * Whether the status was last routed to the fragment; a change drops the name label so it is
   * rebuilt with or without the connecting text.
   */
  Boolean statusInFragment = null;
  Boolean lastStatusInFragment = null;
  /**
   * Posted one second after a final state so the success or fail icon stays visible before the
   * animation stops.
   */
  private Runnable stopRunnable = new Runnable() {
    @Override
    public void run() {
      stopAudioAnimation();
    }
  };
  /**
   * Shared by every tile; set by initPaints, which must run before createTextBitmap or any icon
   * layout.
   */
  private static TextPaint labelPaint;
  /**
   * Height of one label line in pixels; also used to center icons vertically inside the label
   * strip.
   */
  private static int textLineHeight;
  private static int labelMargin;

  /**
   * One animation step per post; it keeps reposting itself only while the state stays 1.
   */
  private Runnable animRunnable = new Runnable() {
    @Override
    public void run() {
      if (destroyed) {
        return;
      }
      updateAudioAnimation();
      // updateAudioAnimation has already stopped the animation for state 0 and set the state to
      // -1, so case 0 here is reached only when it returned early, for example while unsubscribed.
      switch (audioConnectState) {
        case 0:
        case 2:
        case 3:
          //stop
          VideoBoxApp.getMainHandler().postDelayed(stopRunnable, 1000);
          break;
        case 1:
          // Example: at frame 7 the increment gives 8, which equals the array length, so it wraps
          // to 0.
          animFrame++;
          if (animFrame >= audioStatusIcons.length) {
            animFrame = 0;
          }
          //play
          scheduleAnimation();
          break;
      }
    }
  };

  @Override
  public long getShareId() {
    // The share id is the bound user id, 0 when none.
    return userId;
  }


  /**
   * A null bounds leaves position and size at 0 until updateLayout receives real bounds.
   */
  public ConfVideoTile(VideoBoxApp context, boolean isStage, long tileId, UnitArea bounds) {
    this.context = context;
    this.tileId = tileId;
    if (bounds != null) {
      left = bounds.left;
      top = bounds.top;
      width = bounds.width;
      height = bounds.height;
    }
  }

  @Override
  public void stopShare() {
    // Unsubscribe true means a pending share source also frees its render unit through stopVideo.
    unbindUser(true);
  }

  @Override
  public int getLeft() {
    return left;
  }

  @Override
  public int getTop() {
    return top;
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  /**
   * Re-applies overlay state that an earlier call could not apply: it drops the avatar once video
   * status is 2, adds a missing preview, and redraws borders that were enabled but never drawn.
   */
  @Override
  public void refresh() {
    if (userId != 0 && userStatus == 2 && avatarShown
        && !isPaused()) {
      clearAvatar();
    }
    if ((userId != 0 || pendingSubscribe) && previewEnabled && !previewShown
        && userStatus == 2 && !isPaused()) {
      updatePreview(previewEnabled);
    }
    if (isBorderEnabled() && !borderShown) {
      drawBorders();
    }
  }

  /**
   * The release comes before the flag changes and the subscribe after it, so the re-opened stream
   * uses the height subscribe derives from the new flag.
   */
  public void setHighQuality(boolean highQuality, boolean reOpen) {
    if (reOpen) {
      releaseSubscription(false);
    }
    this.highQuality = highQuality;
    if (reOpen) {
      subscribe();
    }
  }

  /**
   * A user bound during the pause takes priority; otherwise the current user is refreshed and
   * resubscribed, since pause released the stream.
   */
  @Override
  public void resume() {
    if (paused) {
      paused = false;
      if (pendingUserId != 0) {
        onUserUpdate(pendingUserId);
      } else if (userId != 0) {
        onUserUpdate(userId);
        subscribe();
      }
    }
  }

  /**
   * lastDisplayType stays 0 only when nothing was subscribed; releaseSubscription resets it to -1
   * otherwise.
   */
  @Override
  public void pause() {
    if (!paused) {
      paused = true;
      lastDisplayType = 0L;
      if (subscribed) {
        releaseSubscription(false);
      }
    }
  }

  /**
   * Clears the destroyed flag so drawing works again and re-registers with the canvas manager;
   * session elements are not re-added here.
   */
  public void reattach() {
    destroyed = false;
    VideoCanvasManager.getInstance().addUnit(this);
  }

  /**
   * Skips only when both the flag and the drawn state already match, so a border draw that failed
   * earlier is tried again.
   */
  public void setBorderEnabled(boolean enable) {
    if (borderEnabled == enable && borderShown == enable) {
      return;
    }

    borderEnabled = enable;
    if (borderEnabled) {
      drawBorders();
    } else {
      clearBorders();
    }
  }

  /**
   * The flag changes only while screen share is enabled or video has started. The preview is drawn
   * for a pending share, or for a bound user whose avatar is not shown.
   */
  public void setPreviewEnabled(boolean enable) {
    if (ActivityUtil.isScreenShareEnabled() || isVideoReady()) {
      previewEnabled = enable;
      if ((userId == 0 || avatarShown) && !pendingSubscribe) {
        return;
      }
      updatePreview(previewEnabled);
    }
  }

  /**
   * Every clear and update call runs while destroyed is still false, because each of them returns
   * early once destroyed is set. destroyed is set only when a session exists.
   */
  @Override
  public void onDestroy() {
    clearAvatar();
    clearBorders();
    clearNameLabel();
    clearVideoFrame();
    stopAudioAnimation();
    updateAudioIcon(false);
    updatePreview(false);
    updateNetworkIcon(false, false);
    VideoCanvasManager.getInstance().removeUnit(this);
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    session.removeRenderUnit(this);
    destroyed = true;
  }

  /**
   * Returns the screen name, wrapped in an audio-state string for states 1, 2 and 3, then a comma
   * and the caption, e.g. "name,caption"; an unknown user gives an empty string.
   */
  public String getAccessibleDescription() {
    StringBuilder s = new StringBuilder();
    s.append("");
    CmmUser user = ConfMgr.getInstance().getUserById(getShareId());
    if (user == null) {
      return s.toString();
    }
    String userName = user.getScreenName();
    switch (audioConnectState) {
      case 1:
        userName = context.getResources().getString(
            R.string.zm_lbl_someone_is_connecting_audio_and_not_hear_123338, userName);
        break;
      case 3:
        userName = context.getResources().getString(
            R.string.zm_lbl_someone_did_not_connect_audio_123338, userName);
        break;
      case 2:
        userName = context.getResources().getString(
            R.string.zm_lbl_someone_connected_audio_123338, userName);
        break;
    }
    s.append(userName).append(",").append(getCaption());
    return s.toString();
  }

  /**
   * Stops the share source on this tile. subscribed is cleared only when no user is bound, because
   * a user's subscription stays open; free also clears the render unit when tileId is non-zero.
   */
  public void stopVideo(boolean free) {
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    session.stopShareSource(tileId);
    if (userId == 0) {
      subscribed = false;
    }
    pendingSubscribe = false;
    clearBorders();
    if (free && 0 != tileId) {
      session.clearRenderUnit(tileId);
    }
  }

  public void releaseVideo() {
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    session.clearRenderUnit(tileId);
  }

  /**
   * Unsubscribes only when a user is bound. With unsubscribe true the render unit is also cleared,
   * but only when a host is attached and tileId is non-zero.
   */
  public void releaseSubscription(boolean unsubscribe) {
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    subscribed = false;
    if (userId != 0) {
      session.unsubscribeVideo(tileId);
    }
    // -1 matches no video status, so the next updateUser treats whatever status it reads as a
    // change.
    lastDisplayType = -1L;
    if (unsubscribe) {
      if (videoHost == null) {
        return;
      }
      if (0 != tileId) {
        session.clearRenderUnit(tileId);
      }
    }
  }

  public long getTileId() {
    return tileId;
  }

  /**
   * Without a host the new bounds are not even recorded; identical bounds are a no-op.
   */
  public void updateLayout(UnitArea bounds) {
    if (bounds == null) {
      return;
    }

    if (isSameLayout(bounds)) {
      return;
    }
    if (videoHost == null) {
      return;
    }
    boolean resize = (width != bounds.width) || (height != bounds.height);
    left = bounds.left;
    top = bounds.top;
    width = bounds.width;
    height = bounds.height;

    // A size change drops the cached handles so each overlay is rebuilt from a new bitmap at the
    // new size.
    if (resize) {
      // At this point the new bounds are stored, but the session unit is not moved.
      if (videoHost.getRenderView() == null) {
        return;
      }
      nameLabelHandle = null;
      borderLeftHandle = null;
      borderTopHandle = null;
      borderRightHandle = null;
      borderBottomHandle = null;
      avatarHandle = null;
    }

    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    //resize avatar
    if (resize && avatarShown) {
      // The avatar element is removed so drawAvatar below recenters it inside the new size.
      session.removeRenderElement(tileId, 0);
    }

    //move
    session.updateRenderUnitBounds(tileId, bounds);
    //draw border
    if (isBorderEnabled()) {
      drawBorders();
    }
    //update audio icon state;
    updateAudioIcon(userId != 0 && audioMuted && pinned);
    updatePreview(previewShown);
    // The network icon needs a bound user, a known level and voice activity.
    updateNetworkIcon(userId == 0 || networkLevel == -1 || !voiceActive ? false : true, false);
    if (userId != 0 && isShown()) {
      drawNameLabel();
    }
    if (avatarShown) {
      drawAvatar();
    }
    updateAudioStatus();
    // The canvas manager is notified last, after every overlay has been placed.
    VideoCanvasManager.getInstance().onUnitUpdated(this);
  }

  public int getRight() {
    return left + width;
  }

  public int getBottom() {
    return top + height;
  }

  /**
   * Edges are inclusive: for left 100 and width 200, x = 300 counts as inside.
   */
  public boolean containsPoint(float x, float y) {
    return x >= getLeft() && x <= getRight() && y >= getTop() && y <= getBottom();
  }

  /**
   * Moves only the session's render unit; left and top keep their old values, and only
   * updateLayout records new bounds.
   */
  @Override
  public void moveTo(int x, int y) {
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    session.moveRenderUnit(tileId, x, y);
  }

  /**
   * Requires a host and a session; rotation is recorded only after the session call.
   */
  public void setRotation(int rotation) {
    if (rotation == this.rotation) {
      return;
    }
    if (videoHost == null) {
      return;
    }
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    session.setRenderUnitRotation(tileId, rotation);
    this.rotation = rotation;
  }

  /**
   * Read by subscribe, so a change takes effect only on the next subscription.
   */
  public void setMirrored(boolean mirrored) {
    this.mirrored = mirrored;
  }

  public void setStageLayout(boolean isStage) {
    stageLayout = isStage;
  }

  public void setVideoHost(VideoHost host) {
    videoHost = host;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public boolean isPreviewEnabled() {
    return previewEnabled;
  }

  public boolean isBorderEnabled() {
    return borderEnabled;
  }

  public boolean isMirrored() {
    return mirrored;
  }

  public boolean isStageLayout() {
    return stageLayout;
  }

  public boolean isPinned() {
    return pinned;
  }

  public boolean isActive() {
    return active;
  }

  public boolean isPaused() {
    return paused;
  }

  public boolean isShown() {
    return shown;
  }

  public boolean isVoiceActive() {
    return voiceActive;
  }

  public boolean isSubscribed() {
    return subscribed;
  }

  public String getCaption() {
    return caption;
  }

  /**
   * Refreshes the bound user's video status and drops the avatar once status is 2, unless paused.
   */
  public void onSessionReady() {
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    if (userId != 0) {
      userStatus = session.getVideoStatus(userId);
      if (userStatus == 2 && avatarShown && !isPaused()) {
        clearAvatar();
      }
    }
  }

  /**
   * The caption is reset only when the session confirms the frame element was removed.
   */
  public void clearVideoFrame() {
    if (destroyed) {
      return;
    }
    if (videoFrameHandle == null) {
      return;
    }
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    if (session.removeRenderElement(tileId, 10)) {
      videoFrameHandle = null;
      caption = "";
    }
  }

  /**
   * Requires a non-null host. The same user is refreshed through updateUser; a different or
   * unsubscribed user goes through bindUser, so both can run for one call. Mute, network and audio
   * status are refreshed afterwards.
   */
  public void onUserUpdate(long userId) {
    if (videoHost.isStopped()) {
      return;
    }
    if (userId == 0) {
      return; // invalid userId
    }

    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    if (session.isSameUser(this.userId, userId)) {
      updateUser(userId);
    }

    if (!session.isSameUser(this.userId, userId) || !subscribed) {
      bindUser(userId);
    }

    updateMuteState();
    updateNetworkState();
    updateAudioStatus();

    CmmUser user = ConfMgr.getInstance().getUserById(userId);
    if (user != null) {
      if (videoHost.getRenderView() == null) {
        return;
      }
      String userName = getUserName(user);
      // A changed screen name drops the label handle so the next drawNameLabel builds a new
      // bitmap.
      if (!StringUtil.isSameString(userName, this.userName)) {
        //destroy name label
        nameLabelHandle = null;
        this.userName = userName;
      }
    }
  }

  /**
   * A pending share is stopped first. User fields are reset even without a host; overlays are
   * removed only when a host exists.
   */
  public void unbindUser(boolean unsubscribe) {
    pendingUserId = 0;
    if (pendingSubscribe) {
      stopVideo(unsubscribe);
    }
    if (userId == 0) {
      return;
    }

    releaseSubscription(false);
    userId = 0;
    userName = null;
    active = false;
    audioMuted = false;
    networkLevel = -1;
    if (videoHost == null) {
      return;
    }
    clearAvatar();
    clearNameLabel();
    clearVideoFrame();
    updateAudioIcon(false);
    updatePreview(false);
    updateNetworkIcon(false, false);
  }

  /**
   * Both flags are set only when the session accepts the source, so refresh and setPreviewEnabled
   * will treat the tile as occupied.
   */
  public void onSourceChanged(String sharedId) {
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    if (session.showShareSource(tileId, sharedId)) {
      pendingSubscribe = true;
      subscribed = true;
    }
    if (previewEnabled) {
      updatePreview(true);
    }
  }

  public void setVisibleWithRedraw(boolean visible, boolean partial) {
    setVisibleState(visible, true, partial);
  }

  public void setVisible(boolean visible) {
    setVisibleState(visible, false, false);
  }

  /**
   * With unchanged visibility nothing happens, including the voiceActive update a redraw request
   * carries; state changes need a bound user.
   */
  private void setVisibleState(boolean visible, boolean flush, boolean flushState) {
    if (shown == visible) {
      return;
    }
    shown = visible;
    if (flush) {
      voiceActive = flushState;
    }
    if (userId == 0) {
      return;
    }

    if (shown) {
      drawNameLabel();
    } else {
      clearNameLabel();
    }

    if (flush) {
      updateNetworkState();
    }
  }

  /**
   * The scale mode affects only the next subscribe; borders are redrawn right away.
   */
  public void setScaleMode(int scaleMode) {
    this.scaleMode = scaleMode;
    if (isBorderEnabled()) {
      drawBorders();
    }
  }

  /**
   * Border handles are dropped so the bitmaps are rebuilt in the new colour; without a render view
   * the mode is not recorded.
   */
  public void setBorderMode(int mode) {
    if (borderMode == mode) {
      return;
    }
    if (videoHost.getRenderView() == null) {
      return;
    }
    borderLeftHandle = null;
    borderTopHandle = null;
    borderRightHandle = null;
    borderBottomHandle = null;
    borderMode = mode;
    if (borderEnabled) {
      drawBorders();
    }
  }

  /**
   * Pinning gates the mute icon and its space in the name label.
   */
  public void setPinned(boolean pinned) {
    this.pinned = pinned;
    if (userId == 0) {
      return;
    }
    updateMuteState();
  }

  /**
   * The handle's depth encodes serial << (mirrorEffect + 16), since + binds tighter than <<. For
   * example, serial 3 gives 196608 with mirror 0 and 393216 with mirror 1, so a change of canvas
   * or mirror rebuilds the bitmap; otherwise the element is only moved.
   */
  public void updateVideoFrame(int canvasSerialNumber, int mirrorEffect) {
    if (destroyed) {
      return;
    }
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    caption = VideoCanvasManager.getInstance().getCaption(canvasSerialNumber);
    boolean changedCanvas = (videoFrameHandle == null)
        || (videoFrameHandle.depth != (canvasSerialNumber << mirrorEffect + 16));
    if (changedCanvas) {
      drawVideoFrame(canvasSerialNumber, mirrorEffect, session);
    } else {
      moveHandle(videoFrameHandle, session);
    }
  }

  /**
   * While animating, only the state is updated for the runnable to pick up. When not animating,
   * only state 1 starts the animation; the label handle is dropped so the label is rebuilt with
   * room for the status icon.
   */
  public void updateAudioStatus() {
    CmmUser user = ConfMgr.getInstance().getUserById(getShareId());
    if (user == null) {
      return;
    }
    int audioConnectState = user.getAudioConnectStatus();
    if (animating) {
      this.audioConnectState = audioConnectState;
    } else if (audioConnectState == 1) {
      nameLabelHandle = null;
      animating = true;
      this.audioConnectState = audioConnectState;
      updateAudioAnimation();
      scheduleAnimation();
    }

  }

  public int getUserStatus() {
    return userStatus;
  }

  public int getScaleMode() {
    return scaleMode;
  }

  /**
   * Returns early while paused. User id 1 or changed user info refreshes the cached user details
   * and label; otherwise a status equal to lastDisplayType means there is nothing to do.
   */
  private void updateUser(long userId) {
    if (isPaused()) {
      return;
    }
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatus();
    if (confStatus == null) {
      return;
    }
    userStatus = session.getVideoStatus(userId);
    if (userId == 1 || session.isUserInfoChanged(userId)) {
      CmmUser user = ConfMgr.getInstance().getUserById(userId);
      if (user != null) {
        if (videoHost.getRenderView() == null) {
          return;
        }
        avatarHandle = null;
        nameLabelHandle = null;
        userName = getUserName(user);
        pictureUrl = user.getSmallPicPath();
        largePictureUrl = user.getBigPicPath();
        phoneUser = user.isPhoneUser();
        h323User = user.isH323User();
        if (isShown()) {
          drawNameLabel();
        }
      }
    } else if (userStatus == lastDisplayType) {
      return;
    }
    // Activity is checked for the tile's bound user, which can differ from the argument.
    boolean isActive = confStatus.isActiveUser(this.userId);
    // Status 0 releases the video and shows the avatar, unless the user is active and local video
    // is sending or previewing; && binds tighter than ||.
    if (userStatus == 0) {
      if (isActive) {
        releaseSubscription(true);
      }
      releaseVideo();
      if (!isActive || !session.isVideoSending() && !session.isVideoPreviewing()) {
        lastDisplayType = userStatus;
        drawAvatar();
      }
    } else {
      if (userStatus != lastDisplayType) {
        // video state changed
        lastDisplayType = userStatus;
        if (isActive) {
          subscribe();
        }
      }
    }
  }

  /**
   * Switching to a different user first unbinds the old one with unsubscribe; a pending share is
   * unbound and frees its render unit only when the new user is not active.
   */
  private void bindUser(long userId) {
    if (userId == 0) {
      return;
    }
    CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatus();
    if (confStatus == null) {
      return;
    }
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    if (this.userId != 0 && !session.isSameUser(this.userId, userId)) {
      stopShare();
    } else if (pendingSubscribe) {
      unbindUser(!confStatus.isActiveUser(userId));
    }
    // While paused, the user is only remembered; resume replays it.
    if (isPaused()) {
      pendingUserId = userId;
      return;
    }
    pendingUserId = 0;
    // User id 1 is accepted without asking the session; any other user the session cannot show
    // leaves the tile empty.
    if (userId == 1 || session.canShowUser(userId)) {
      this.userId = userId;
    } else {
      //ignored
      this.userId = 0;
      return;
    }
    // Subscribes before the render view check, so the stream opens even when overlays cannot be
    // drawn yet.
    subscribe();

    if (videoHost.getRenderView() == null) {
      return;
    }
    avatarHandle = null;
    nameLabelHandle = null;

    CmmUser user = ConfMgr.getInstance().getUserById(userId);
    if (user != null) {
      userName = getUserName(user);
      pictureUrl = user.getSmallPicPath();
      largePictureUrl = user.getBigPicPath();
      phoneUser = user.isPhoneUser();
      h323User = user.isH323User();
    }
    active = (this.userId == 0) ? false : confStatus.isActiveUser(this.userId);
    userStatus = session.getVideoStatus(this.userId);
    // A negative status is treated as 2, so no avatar is drawn for it.
    if (userStatus < 0) {
      userStatus = 2;
    }
    if (userStatus == 0) {
      releaseVideo();
      if (!active || !session.isVideoSending() && !session.isVideoPreviewing()) {
        lastDisplayType = userStatus;
        drawAvatar();
      }
    } else {
      lastDisplayType = userStatus;
    }

    if (isBorderEnabled()) {
      drawBorders();
    }
    if (isShown()) {
      drawNameLabel();
    }
    VideoCanvasManager.getInstance().onUnitUpdated(this);
  }

  /**
   * Marks the tile subscribed even when the scale mode subscribes nothing. The base height
   * converts the tile height as a dp value, e.g. 300 at density 2 gives 600. In mode 1, a tile
   * height of 720 or more caps it at 720, highQuality forces 360, and mirroring forces 90 without
   * touching auto resolution. In mode 0, highQuality forces 90.
   */
  public void subscribe() {
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    subscribed = true;
    int videoHeight = UIUtil.dip2px(context, this.getHeight());
    switch (scaleMode) {
      case 1:
        if (isMirrored()) {
          videoHeight = 90;
        } else {
          session.setAutoResolution(false);
          videoHeight = this.getHeight() >= 720 ? 720 : videoHeight;
          videoHeight = highQuality ? 360 : videoHeight;
        }
        session.subscribeVideo(tileId, userId, videoHeight);
        break;
      case 0:
        videoHeight = highQuality ? 90 : videoHeight;
        session.subscribeVideoWithMirror(tileId, userId, videoHeight, mirrored);
        break;
    }
  }

  /**
   * The mute icon is refreshed only for pinned tiles; audio status is refreshed for all.
   */
  public void refreshAudioState() {
    if (isPinned()) {
      updateMuteState();
    }
    updateAudioStatus();
  }

  /**
   * Mute counts only when the audio type is not 2. A type change drops the icon handle because the
   * drawable depends on the type; without a render view the icon is left as it was.
   */
  private void updateMuteState() {
    CmmUser user = ConfMgr.getInstance().getUserById(userId);
    if (user == null) {
      return;
    }
    UserState userState = user.getAudioState();
    if (userState == null) {
      return;
    }

    long audioType = this.audioType;
    this.audioType = userState.getAudioType();

    audioMuted = userState.isMuted() && (this.audioType != 2);
    if (this.audioType != audioType) {
      if (videoHost.getRenderView() == null) {
        return;
      }
      audioIconHandle = null;
    }
    updateAudioIcon(audioMuted);
  }

  /**
   * Returns null when there is no session or no thumbnail; the preview is then simply not drawn.
   */
  private Bitmap captureShareBitmap() {
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return null;
    }
    Bitmap bitmap = session.getShareThumbnail();
    if (bitmap == null) {
      return null;
    }
    return Bitmap.createBitmap(bitmap);
  }

  /**
   * Coordinates are relative to the tile. The vertical bitmap is built only when a side handle is
   * missing; the thickness comes from its width or from the cached left handle, e.g. 2 dp at
   * density 2 gives 4 px, so the left strip spans 0..4 and the right spans width-4..width.
   */
  private void drawBorders() {
    if (destroyed) {
      return;
    }
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    int top = 0;
    int left = 0;
    int bottom = top + getHeight();
    int right = left + getWidth();
    int borderThick = 0;
    Bitmap verticalBitmap = null;
    if (borderLeftHandle == null || borderRightHandle == null) {
      verticalBitmap = createSideBorderBitmap();
      // Returning before borderShown is set lets refresh and setBorderEnabled retry later.
      if (verticalBitmap == null) {
        return;
      }
      borderThick = verticalBitmap.getWidth();
    } else {
      borderThick = borderLeftHandle.width;
    }
    if (borderLeftHandle == null) {
      session.removeRenderElement(tileId, 6);
      long handleId = session.addRenderElement(tileId, 6,
          verticalBitmap, 255, 0, left, top, left + borderThick, bottom);
      if (handleId != 0) {
        borderLeftHandle =
            new RenderHandle(handleId, verticalBitmap.getWidth(), verticalBitmap.getHeight());
      }
    } else {
      session.moveRenderElement(tileId, 6,
          left, top, left + borderThick, bottom);
    }
    if (borderRightHandle == null) {
      session.removeRenderElement(tileId, 8);
      long handleId = session.addRenderElement(tileId, 8,
          verticalBitmap, 255, 0, right - borderThick, top, right, bottom);
      if (handleId != 0 && verticalBitmap != null) {
        borderRightHandle =
            new RenderHandle(handleId, verticalBitmap.getWidth(), verticalBitmap.getHeight());
      }
    } else {
      session.moveRenderElement(tileId, 8,
          right - borderThick, top, right, bottom);
    }

    Bitmap horizontalBitmap = null;
    if (borderTopHandle == null || borderBottomHandle == null) {
      horizontalBitmap = createBorderBitmap();
      if (horizontalBitmap == null) {
        return;
      }
    }
    if (borderTopHandle == null) {
      session.removeRenderElement(tileId, 7);
      long handleId = session.addRenderElement(tileId, 7,
          horizontalBitmap, 255, 0, left + 1, top, right - left - 1, top + borderThick);
      if (handleId != 0) {
        borderTopHandle =
            new RenderHandle(handleId, horizontalBitmap.getWidth(), horizontalBitmap.getHeight());
      }
    } else {
      session.moveRenderElement(tileId, 7,
          left, top, right - left, top + borderThick);
    }
    if (borderBottomHandle == null) {
      session.removeRenderElement(tileId, 9);
      long handleId = session.addRenderElement(tileId, 9,
          horizontalBitmap, 255, 0, left + 1, bottom - borderThick, right - 1, bottom);
      if (handleId != 0 && horizontalBitmap != null) {
        borderBottomHandle = new RenderHandle(handleId, horizontalBitmap.getWidth(),
            horizontalBitmap.getHeight());
      }
    } else {
      session.moveRenderElement(tileId, 9,
          left, bottom - borderThick, right, bottom);
    }
    // The shared bitmaps are recycled only after every element that uses them has been added.
    borderShown = true;
    if (verticalBitmap != null) {
      verticalBitmap.recycle();
    }
    if (horizontalBitmap != null) {
      horizontalBitmap.recycle();
    }
  }

  /**
   * The avatar is scaled up to a minimum size, shrunk to fit the tile, then centered. For a 100x50
   * bitmap with a 120 px minimum: height becomes 50*120/100 = 60, which is below 120, so width
   * becomes 120*120/60 = 240 and height 120. In a 200 px wide tile it then becomes 200x100.
   */
  private void drawAvatar() {
    if (destroyed) {
      return;
    }
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    Bitmap bitmap = null;
    int handleScaledWidth = 0;
    int handleScaledHeight = 0;
    if (avatarHandle != null) {
      handleScaledWidth = avatarHandle.width;
      handleScaledHeight = avatarHandle.height;
    } else {
      bitmap = createAvatarBitmap();
      if (bitmap == null) {
        return;
      }
      handleScaledWidth = bitmap.getWidth();
      handleScaledHeight = bitmap.getHeight();
    }

    // A zero size comes from a cached handle or an empty bitmap; the scaling below divides by both
    // sides.
    if (0 == handleScaledWidth || 0 == handleScaledHeight) {
      return; //avoid divided by zero
    }

    final int MIN_WIDTH_HEIGHT_IN_DP;
    if (avatarSource == 2) {
      MIN_WIDTH_HEIGHT_IN_DP = 200;
    } else {
      MIN_WIDTH_HEIGHT_IN_DP = 60;
    }
    // We must have the minimum width equal the minimum height
    final int MIN_WIDTH_HEIGHT_IN_PIXEL =
        UIUtil.dip2px(context, MIN_WIDTH_HEIGHT_IN_DP);
    final int minImgWidthHeight = MIN_WIDTH_HEIGHT_IN_PIXEL; // max{MIN_WIDTH,MIN_HEIGHT}

    if (handleScaledWidth < minImgWidthHeight) {
      handleScaledHeight = handleScaledHeight * minImgWidthHeight / handleScaledWidth;
      if (handleScaledHeight < minImgWidthHeight) {
        handleScaledWidth = minImgWidthHeight * minImgWidthHeight / handleScaledHeight;
        handleScaledHeight = minImgWidthHeight;
      } else {
        handleScaledWidth = minImgWidthHeight;
      }
    }
    if (handleScaledWidth > width) {
      handleScaledHeight = handleScaledHeight * width / handleScaledWidth;
      handleScaledWidth = width;
    }
    if (handleScaledHeight > height) {
      handleScaledWidth = handleScaledWidth * height / handleScaledHeight;
      handleScaledHeight = height;
    }

    int left = (width - handleScaledWidth) / 2;
    int right = left + handleScaledWidth;
    int top = (height - handleScaledHeight) / 2;
    int bottom = top + handleScaledHeight;
    if (avatarHandle == null) {
      session.removeRenderElement(tileId, 0);
      long handleId = session.addRenderElement(tileId, 0,
          bitmap, 255, 0, left, top, right, bottom);
      if (handleId != 0 && bitmap != null) {
        avatarHandle = new RenderHandle(handleId, bitmap.getWidth(), bitmap.getHeight());
      }
      if (bitmap != null) {
        bitmap.recycle();
      }
    } else {
      session.moveRenderElement(tileId, 0, left, top, right, bottom);
    }
    avatarShown = true;
    // The preview follows the avatar and shows only in the conference app with preview enabled.
    if (previewEnabled && context.isConfApp()) {
      updatePreview(true);
    } else {
      updatePreview(false);
    }
  }

  /**
   * The preview is limited to 1/64 of the tile area, keeping its aspect. For an 800x640 tile and a
   * 400x300 thumbnail, the width is sqrt(800*640*400/(300*64)) = 103 and the height 300*103/400 =
   * 77. It sits 3% of the tile width (24 px) from the right edge, at the name top margin.
   */
  private void updatePreview(boolean show) {
    if (show && !isPreviewEnabled()) {
      return;
    }
    if (videoHost == null) {
      return;
    }
    // Hiding with no element present is a no-op; a shown preview is cleared only when the session
    // confirms removal.
    if (!show && previewHandle == null) {
      return;
    }
    if (destroyed) {
      return;
    }
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }

    Bitmap bitmap = null;
    int imgWidth = 0;
    int imgHeight = 0;
    if (!show) {
      if (session.removeRenderElement(tileId, 4)) {
        previewHandle = null;
        previewShown = false;
      }
      return;
    } else if (previewHandle != null) {
      imgWidth = previewHandle.width;
      imgHeight = previewHandle.height;
    } else {
      bitmap = captureShareBitmap();
      if (bitmap == null) {
        return;
      }
      imgWidth = bitmap.getWidth();
      imgHeight = bitmap.getHeight();
    }

    final int finalImgWidth;
    if (imgWidth * imgHeight > getWidth() * getHeight() / 64) {  // limit to 1/64 size
      // The long cast keeps width*height*imgWidth from overflowing int before the division.
      finalImgWidth = (int) (Math.sqrt((long) getWidth() * getHeight() * imgWidth
          / (imgHeight * 64)));
    } else {
      finalImgWidth = imgWidth;
    }
    int finalImgHeight = imgHeight * finalImgWidth / imgWidth;

    final double MARGIN_PERCENT = 0.03;
    final int PREVIEW_MARGIN = Math.round((float) (getWidth() * MARGIN_PERCENT));
    final int finalTop = getNameTopMargin();
    final int finalLeft = getWidth() - PREVIEW_MARGIN - finalImgWidth;
    final int finalRight = finalLeft + finalImgWidth;
    final int finalBottom = finalTop + finalImgHeight;

    if (previewHandle == null) {
      session.removeRenderElement(tileId, 4);
      long handleId = session.addRenderElement(tileId,
          4,
          bitmap, 255, 0,
          finalLeft, finalTop, finalRight, finalBottom);
      if (handleId != 0 && bitmap != null) {
        previewShown = true;
        previewHandle =
            new RenderHandle(handleId, bitmap.getWidth(), bitmap.getHeight());
      }
      if (bitmap != null) {
        bitmap.recycle();
      }
    } else {
      session.moveRenderElement(tileId, 4,
          finalLeft, finalTop, finalRight, finalBottom);
    }
  }

  /**
   * Repositions only the video-frame element (id 10) using its cached bitmap size.
   */
  private void moveHandle(RenderHandle handle, VideoSessionMgr session) {
    int imgScaledWidth = handle.width;
    int imgScaledHeight = handle.height;
    if (0 == imgScaledWidth || 0 == imgScaledHeight) {
      return;
    }
    Rect rect = computeRect(imgScaledWidth, imgScaledHeight);
    session.moveRenderElement(tileId, 10,
        rect.left, rect.top, rect.right, rect.bottom);
  }

  /**
   * Ratio is height over width; 0 returns early because it is divided by below. The box is a third
   * of the shorter tile side, capped at 72 dp on stage or 48 dp otherwise in both directions. For
   * example, a 600x300 tile with ratio 0.75 gives 100x75, which becomes 96x72 under a 96 px cap.
   */
  private void drawVideoFrame(int serialNumber, int mirrorEffect, VideoSessionMgr session) {
    VideoCanvasManager renderer = VideoCanvasManager.getInstance();
    float ratio = renderer.getAspectRatio(serialNumber, mirrorEffect);
    if (ratio == 0) {
      return;
    }

    int monitorSize = Math.min(height, width) / 3;
    int scaledHeight = (int) (monitorSize * ratio);
    final int PROPER_WIDTH_IN_DP = stageLayout ? 72 : 48;
    final int PROPER_WIDTH = UIUtil.dip2px(context, PROPER_WIDTH_IN_DP);
    final int PROPER_HEIGHT = UIUtil.dip2px(context, PROPER_WIDTH_IN_DP);

    if (monitorSize > PROPER_WIDTH) {
      monitorSize = PROPER_WIDTH;
      scaledHeight = (int) (monitorSize * ratio);
    }
    if (scaledHeight > PROPER_HEIGHT) {
      scaledHeight = PROPER_HEIGHT;
      monitorSize = (int) (scaledHeight / ratio);
    }

    Bitmap bitmap = renderer.createBitmap(serialNumber, mirrorEffect, monitorSize, scaledHeight);
    if (bitmap == null) {
      return;
    }
    int imgScaledWidth = bitmap.getWidth();
    int imgScaledHeight = bitmap.getHeight();
    //calculate handle rect
    Rect rect = computeRect(imgScaledWidth, imgScaledHeight);
    session.removeRenderElement(tileId, 10);
    long handleId = session.addRenderElement(tileId,
        10, bitmap, 255, 0,
        rect.left, rect.top, rect.right, rect.bottom);
    if (handleId != 0) {
      videoFrameHandle =
          new RenderHandle(handleId, imgScaledWidth, imgScaledHeight, serialNumber << mirrorEffect + 16);
    }
    bitmap.recycle();
  }

  /**
   * Shows only for a pinned tile. The label is redrawn first so its reserved left margin matches.
   * The icon sits 2 dp from the left, past the network icon when that shows, vertically centered
   * in the label line at the tile bottom.
   */
  private void updateAudioIcon(boolean draw) {
    boolean valid = pinned && draw;
    if (videoHost == null) {
      return;
    }

    if (shown && userId != 0) {
      drawNameLabel();
    }
    if (destroyed) {
      return;
    }
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    Bitmap bitmap = null;
    int iconWidth = 0;
    int iconHeight = 0;
    if (!valid) {
      if (session.removeRenderElement(tileId, 3)) {
        audioIconHandle = null;
      }
      return;
    } else if (audioIconHandle != null) {
      iconWidth = audioIconHandle.width;
      iconHeight = audioIconHandle.height;
    } else {
      bitmap = createAudioIconBitmap();
      if (bitmap == null) {
        return;
      }
      iconWidth = bitmap.getWidth();
      iconHeight = bitmap.getHeight();
    }
    int spacing = UIUtil.dip2px(context, 2);
    int deltaX = spacing;
    if (voiceActive && networkLevel != -1) {
      deltaX += getNetworkIconWidth();
    }
    // Example: with a 33 px line and a 21 px icon, deltaY is 6, so the icon sits 6 px above the
    // bottom.
    int deltaY = (textLineHeight - iconHeight) / 2;

    int left = deltaX;
    int right = left + iconWidth;
    int top = getHeight() - iconHeight - deltaY;
    int bottom = top + iconHeight;

    if (audioIconHandle == null) {
      session.removeRenderElement(tileId, 3);
      long handleId = session.addRenderElement(tileId,
          3,
          bitmap, 255, 0, left, top, right, bottom);
      if (handleId != 0 && bitmap != null) {
        audioIconHandle =
            new RenderHandle(handleId, bitmap.getWidth(), bitmap.getHeight());
      }
      if (bitmap != null) {
        bitmap.recycle();
      }
    } else {
      session.moveRenderElement(tileId, 3, left, top, right, bottom);
    }
  }

  /**
   * A change in level drops the icon handle so the matching drawable is drawn. A switch between -1
   * and a real level changes the label layout, so it is flagged to rebuild the label and re-place
   * the mute icon.
   */
  private void updateNetworkState() {
    CmmUser user = ConfMgr.getInstance().getUserById(userId);
    if (user == null) {
      return;
    }
    NetworkStatus networkStatus = user.getNetworkStatus();
    if (networkStatus == null) {
      return;
    }
    int oldNetworkLevel = this.networkLevel;
    this.networkLevel = networkStatus.getLevel();
    if (networkLevel != oldNetworkLevel) {
      if (videoHost.getRenderView() == null) {
        return;
      }
      networkIconHandle = null;
    }
    boolean levelToggled = oldNetworkLevel == -1 && this.networkLevel != -1
        || oldNetworkLevel != -1 && this.networkLevel == -1;
    updateNetworkIcon(networkLevel != -1, levelToggled);
  }

  /**
   * Requires voiceActive. The network icon sits first at the left, 2 dp in; the mute icon is
   * shifted right by its width.
   */
  private void updateNetworkIcon(boolean show, boolean flush) {
    show = show && voiceActive;
    if (videoHost == null) {
      return;
    }

    if (shown && userId != 0 && flush) {
      drawNameLabel();
    }
    if (audioMuted && pinned && flush) {
      updateAudioIcon(true);
    }

    if (destroyed) {
      return;
    }
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    Bitmap bitmap = null;
    int iconWidth = 0;
    int iconHeight = 0;
    if (!show) {
      if (session.removeRenderElement(tileId, 5)) {
        networkIconHandle = null;
      }
      return;
    } else if (networkIconHandle != null) {
      iconWidth = networkIconHandle.width;
      iconHeight = networkIconHandle.height;
    } else {
      bitmap = createNetworkIconBitmap();
      if (bitmap == null) {
        return;
      }
      iconWidth = bitmap.getWidth();
      iconHeight = bitmap.getHeight();
    }

    int spacing = UIUtil.dip2px(context, 2);
    int deltaY = (textLineHeight - iconHeight) / 2;

    int left = spacing;
    int right = left + iconWidth;
    int top = getHeight() - iconHeight - deltaY;
    int bottom = top + iconHeight;

    if (networkIconHandle == null) {
      session.removeRenderElement(tileId, 5);
      long handleId = session.addRenderElement(tileId,
          5,
          bitmap, 255, 0, left, top, right, bottom);
      if (handleId != 0 && bitmap != null) {
        networkIconHandle =
            new RenderHandle(handleId, bitmap.getWidth(), bitmap.getHeight());
      }
      if (bitmap != null) {
        bitmap.recycle();
      }
    } else {
      session.moveRenderElement(tileId, 5, left, top, right, bottom);
    }
  }

  /**
   * Runs only for a subscribed tile with a host. On stage, the icon id and both states go to the
   * fragment; otherwise they are drawn as element 11 at the right end of the name label. States -1
   * and 0 stop the animation.
   */
  private void updateAudioAnimation() {
    if (destroyed) {
      return;
    }
    if (!isSubscribed()) {
      return;
    }
    if (videoHost == null) {
      return;
    }

    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    statusInFragment = isStageLayout();
    if (statusInFragment != lastStatusInFragment) {
      nameLabelHandle = null;
    }

    if (shown && userId != 0) {
      drawNameLabel();
    }

    int statusIconId = audioStatusIcons[animFrame];
    switch (audioConnectState) {
      case -1:
      case 0:
        stopAudioAnimation();
        return;
      case 1:
        statusIconId = audioStatusIcons[animFrame];
        break;
      case 2:
        statusIconId = R.drawable.ic_audio_connect_status_success;
        break;
      case 3:
        statusIconId = R.drawable.ic_audio_connect_status_fail;
        break;
    }

    if (statusInFragment) {
      VideoFragment videoFragment = videoHost.getVideoFragment();
      if (videoFragment == null) {
        return;
      }
      videoFragment.showAudioConnectStatus(lastAudioConnectState, audioConnectState, statusIconId, userName);
    } else {
      drawStatusIcon(session, statusIconId);
    }
    lastAudioConnectState = audioConnectState;
    lastStatusInFragment = statusInFragment;
  }

  /**
   * Needs the name label handle for its width. The icon's left edge is the label width minus the
   * frame-0 drawable width. The cached bitmap is not recycled here, unlike the bitmaps this class
   * builds.
   */
  private void drawStatusIcon(VideoSessionMgr session, int drawableId) {
    if (nameLabelHandle == null) {
      return;
    }
    Bitmap bitmap = StatusIconCache.getInstance().getBitmap(drawableId);

    if (bitmap == null) {
      return;
    }

    int iconBestWidth = bitmap.getWidth();
    int iconBestHeight = bitmap.getHeight();

    int deltaY = (textLineHeight - iconBestHeight) / 2;
    int left = nameLabelHandle.width - getStatusIconWidth();

    int top = getHeight() - iconBestHeight - deltaY;
    int right = left + iconBestWidth;
    int bottom = top + iconBestHeight;
    session.removeRenderElement(tileId, 11);
    long handleId = session.addRenderElement(tileId,
        11,
        bitmap, 255, 0, left, top, right, bottom);
    if (handleId != 0) {
      statusIconHandle =
          new RenderHandle(handleId, bitmap.getWidth(), bitmap.getHeight());
    }
  }

  /**
   * 125 ms per frame gives eight frames per second.
   */
  private void scheduleAnimation() {
    VideoBoxApp.getMainHandler().postDelayed(animRunnable, 125);
  }

  /**
   * Cancels both runnables and sets the state to -1, so getStatusIconWidth returns 0. Off stage,
   * the status element is removed and the label is rebuilt without the icon space; the stage path
   * calls the host without a null check.
   */
  private void stopAudioAnimation() {
    VideoBoxApp.getMainHandler().removeCallbacks(animRunnable);
    VideoBoxApp.getMainHandler().removeCallbacks(stopRunnable);
    animating = false;
    audioConnectState = -1;
    if (isStageLayout()) {
      VideoFragment videoFragment = videoHost.getVideoFragment();
      if (videoFragment == null) {
        return;
      }
      videoFragment.hideAudioConnectStatus();
    } else {
      VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
      if (session == null) {
        return;
      }
      if (session.removeRenderElement(tileId, 11)) {
        statusIconHandle = null;
      }
      if (shown && userId != 0) {
        nameLabelHandle = null;
        drawNameLabel();
      }
    }
  }

  /**
   * The label is rebuilt when there is no handle or when the icons it reserved space for no longer
   * match the mute or network state. It spans the bottom-left of the tile and is added at alpha
   * 128, where every other element uses 255.
   */
  private void drawNameLabel() {
    if (destroyed) {
      return;
    }
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    Bitmap bitmap = null;
    int labelWidth = 0;
    int labelHeight = 0;
    if (nameLabelHandle == null || pinned && audioIconShown != audioMuted
        || voiceActive && networkIconShown != (networkLevel != -1)) {
      nameLabelHandle = null;
      bitmap = createNameLabelBitmap();
      if (bitmap == null) {
        return;
      }
      labelWidth = bitmap.getWidth();
      labelHeight = bitmap.getHeight();
    } else {
      labelWidth = nameLabelHandle.width;
      labelHeight = nameLabelHandle.height;
    }

    int left = 0;
    int top = getHeight() - labelHeight;
    int right = left + labelWidth;
    int bottom = getHeight();
    if (nameLabelHandle == null) {
      session.removeRenderElement(tileId, 1);
      long handleId = session.addRenderElement(tileId, 1,
          bitmap, 128, 0, left, top, right, bottom);
      if (handleId != 0 && bitmap != null) {
        nameLabelHandle = new RenderHandle(handleId, bitmap.getWidth(), bitmap.getHeight());
      }
      if (bitmap != null) {
        bitmap.recycle();
      }
    } else {
      session.moveRenderElement(tileId, 1, left, top, right, bottom);
    }
  }

  /**
   * Flags are reset only when the session confirms the avatar was removed.
   */
  private void clearAvatar() {
    if (destroyed) {
      return;
    }
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    if (session.removeRenderElement(tileId, 0)) {
      avatarHandle = null;
      avatarShown = false;
    }
  }

  /**
   * Each border handle is dropped only when its own removal succeeds, yet borderShown is cleared
   * regardless.
   */
  private void clearBorders() {
    if (!borderShown) {
      return;
    }
    if (destroyed) {
      return;
    }
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    if (session.removeRenderElement(tileId, 6)) {
      borderLeftHandle = null;
    }
    if (session.removeRenderElement(tileId, 7)) {
      borderTopHandle = null;
    }
    if (session.removeRenderElement(tileId, 8)) {
      borderRightHandle = null;
    }
    if (session.removeRenderElement(tileId, 9)) {
      borderBottomHandle = null;
    }
    borderShown = false;
  }

  /**
   * The handle is kept if removal fails, so the next draw only moves the element.
   */
  private void clearNameLabel() {
    if (destroyed) {
      return;
    }
    VideoSessionMgr session = ConfMgr.getInstance().getVideoSessionMgr();
    if (session == null) {
      return;
    }
    if (session.removeRenderElement(tileId, 1)) {
      nameLabelHandle = null;
    }
  }

  /**
   * Uses the default TextView typeface, 16 sp, white. The line height is the font height plus 4
   * dp, e.g. metrics top -20 and bottom 5 at density 2 give 25 + 8 = 33 px.
   */
  public static void initPaints() {
    labelPaint = new TextPaint();

    VideoBoxApp context = VideoBoxApp.getInstance();

    TextView textView = new TextView(context);
    Typeface typeface = textView.getTypeface();

    labelPaint.setTypeface(typeface);
    labelPaint.setTextSize(UIUtil.sp2px(context, 16));
    labelPaint.setColor(Color.WHITE);
    labelPaint.setAntiAlias(true);

    Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
    textLineHeight = (int) (fontMetrics.bottom - fontMetrics.top)
        + UIUtil.dip2px(context, 4);
    labelMargin = UIUtil.dip2px(context, 8);
  }

  private int getHostTopOffset() {
    if (videoHost == null) {
      return 0;
    }
    VideoFragment videoFragment = videoHost.getVideoFragment();
    if (videoFragment == null) {
      return 0;
    }
    return videoFragment.getTopBarHeight();
  }

  private int getConfToolbarHeight() {
    if (videoHost == null) {
      return 0;
    }
    return ToolbarManager.getInstance().getToolbarHeight();
  }

  /**
   * Pushes the preview below the host's top bar when the tile starts above it. For example, a 100
   * px bar, tile top 40 and margin 16 give 100 - 40 + 16 = 76. On a landscape tablet it clears the
   * status bar instead.
   */
  private int getNameTopMargin() {
    int topOffset = getHostTopOffset();
    int conftoolbar = getConfToolbarHeight();
    int conftoolbar_pad = UIUtil.getStatusBarHeight(context);
    int topmargin = labelMargin;
    if (getTop() < topOffset) {
      topmargin = topOffset - getTop() + labelMargin;
    } else if (conftoolbar + getTop() < conftoolbar_pad && UIUtil.isTablet()
        && UIUtil.isLandscape(context)) {
      topmargin = conftoolbar_pad - getTop() + labelMargin;
    }
    return topmargin;
  }

  /**
   * False outside the conference app or without a fragment; otherwise the fragment's video counter
   * or the app-wide video flag decides.
   */
  private boolean isVideoReady() {
    if (!context.isConfApp()) {
      return false;
    }
    VideoFragment videoFragment = videoHost.getVideoFragment();
    if (videoFragment == null) {
      return false;
    }
    boolean isVideoWorkStarted = videoFragment.getVideoCounter().isStarted();
    if (!isVideoWorkStarted) {
      isVideoWorkStarted = PTApp.getInstance().isVideoStarted();
    }
    return isVideoWorkStarted;
  }

  /**
   * A null user name yields null, so drawNameLabel bails. The left margin reserves the mute and
   * network icon widths and records which were reserved; off stage, while the status icon has
   * width, the name is replaced by the connecting-to-audio text.
   */
  private Bitmap createNameLabelBitmap() {
    if (userName == null) {
      return null;
    }
    int leftMargin = 0;
    if (audioMuted && pinned) {
      leftMargin += getAudioIconWidth();
      audioIconShown = true;
    } else {
      audioIconShown = false;
    }
    int networkWidth = 0;
    if (networkLevel != -1 && voiceActive) {
      networkWidth = getNetworkIconWidth();
      networkIconShown = true;
    } else {
      networkIconShown = false;
    }
    int statusIconWidth = getStatusIconWidth();
    leftMargin += networkWidth;

    boolean showConnectingAudio = !isStageLayout() && statusIconWidth != 0;
    String userNameString = showConnectingAudio ?
            context.getResources().getString(R.string.zm_lbl_connecting_to_audio_123338) : userName;
    return createTextBitmap(userNameString,
        leftMargin, width, statusIconWidth);
  }

  /**
   * Width of the frame-0 icon whenever any audio state is set; 0 only for state -1.
   */
  public int getStatusIconWidth() {
    if (audioConnectState == -1) {
      return 0;
    }
    Drawable icon = context.getResources().getDrawable(
        R.drawable.ic_audio_connect_status_0);
    return icon.getIntrinsicWidth();
  }

  private String getUserName(CmmUser user) {
    if (user == null) {
      return null;
    }
    return user.getScreenName();
  }

  /**
   * Text is ellipsized to the room left after icons and a 6 dp margin. For example, a 300 px box
   * with no icons and a 12 px margin leaves 288 px; 100 px of text gives a 112 px bitmap, never
   * wider than the box. Allocation failure of any kind returns null.
   */
  private Bitmap createTextBitmap(String text, int leftMargin, int boxWidth, int iconWidth) {
    Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();

    int margin = UIUtil.dip2px(context, 6);
    int maxTextWidth = boxWidth - leftMargin - iconWidth - margin;
    String finalText = ellipsizeText(text, labelPaint, maxTextWidth);
    int textWidth = (int) labelPaint.measureText(finalText);
    int finalWidth = leftMargin + margin + textWidth + iconWidth;
    int imgWidth = finalWidth > boxWidth ? boxWidth : finalWidth;
    int imgHeight = textLineHeight;
    Bitmap bitmap = null;
    try {
      bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
    } catch (Throwable e) {
      return null;
    }
    Canvas canvas = new Canvas(bitmap);
    RectF background = new RectF(0, 0, imgWidth, imgHeight);
    Paint backgroundPaint = new Paint();
    backgroundPaint.setColor(Color.BLACK);
    canvas.drawRect(background, backgroundPaint);
    // Text starts half the margin past the icon space; y centers the font box vertically in the
    // line.
    float x = leftMargin + margin / 2;
    float y = canvas.getHeight() / 2
        - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
    canvas.drawText(finalText, x, y, labelPaint);
    return bitmap;
  }

  private String ellipsizeText(String text, TextPaint paint, int maxWidth) {
    return StringUtil.ellipsize(text, maxWidth, paint);
  }

  /**
   * The extra 2 dp matches the spacing used when the icons are placed.
   */
  private int getAudioIconWidth() {
    int id = audioType == 0 ? R.drawable.zm_audio_off_small : R.drawable.zm_phone_off_small;
    Drawable icon = context.getResources().getDrawable(id);
    return icon.getIntrinsicWidth() + UIUtil.dip2px(context, 2);
  }

  private int getNetworkIconWidth() {
    Drawable icon = context.getResources().getDrawable(R.drawable.zm_network_good);
    return icon.getIntrinsicWidth() + UIUtil.dip2px(context, 2);
  }

  /**
   * Phone and H.323 users get a square icon sized to the smallest of tile width, tile height and
   * intrinsic width. Others try the large picture and then the small one, or the reverse when only
   * the small URL is set. Any failure falls through to the default image with avatarSource 0.
   */
  private Bitmap createAvatarBitmap() {
    Bitmap avatarBitmap = null;
    Resources resources = context.getResources();
    if (phoneUser || h323User) {
      int id =
          phoneUser ? R.drawable.zm_phone_inmeeting : R.drawable.zm_h323_inmeeting;
      Drawable drawable = resources.getDrawable(id);
      int actualSize = getWidth();
      actualSize = Math.min(actualSize, getHeight());
      actualSize = Math.min(actualSize, drawable.getIntrinsicWidth());
      avatarBitmap = Bitmap.createBitmap(actualSize, actualSize, Bitmap.Config.ARGB_8888);

      Canvas canvas = new Canvas(avatarBitmap);
      drawable.setBounds(0, 0, actualSize, actualSize);
      drawable.draw(canvas);
      avatarSource = 2;
    } else {
      avatarBitmap = null;

      if (!StringUtil.isEmptyOrNull(largePictureUrl)) {
        avatarBitmap = ImageUtil.decodeFile(largePictureUrl, 400 * 400, false, false);
        if (avatarBitmap != null) {
          avatarSource = 2;
        } else if (!StringUtil.isEmptyOrNull(pictureUrl)) {
          avatarBitmap = ImageUtil.decodeFile(pictureUrl, 400 * 400, false, false);
          avatarSource = 1;
        }
      } else if (!StringUtil.isEmptyOrNull(pictureUrl)) {
        avatarBitmap = ImageUtil.decodeFile(pictureUrl, 400 * 400, false, false);
        if (avatarBitmap != null) {
          avatarSource = 1;
        } else if (!StringUtil.isEmptyOrNull(largePictureUrl)) {
          avatarBitmap = ImageUtil.decodeFile(largePictureUrl, 400 * 400, false, false);
          avatarSource = 2;
        }
      }
    }
    if (avatarBitmap == null) {
      // fall back to the default avatar image

      Drawable drawable = resources.getDrawable(R.drawable.zm_conf_no_avatar);
      int imgWidth = drawable.getIntrinsicWidth();
      int imgHeight = drawable.getIntrinsicHeight();
      try {
        avatarBitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
      } catch (OutOfMemoryError ignored) {
        // ignore Out of Memory error
      }
      if (avatarBitmap != null) {
        Canvas canvas = new Canvas(avatarBitmap);
        drawable.setBounds(0, 0, imgWidth, imgHeight);
        drawable.draw(canvas);
      }
      avatarSource = 0;
    }
    return avatarBitmap;
  }

  private Bitmap createSideBorderBitmap() {
    int thickness = UIUtil.dip2px(context, 2);
    // At least 1 px thick and 1 px tall so createBitmap never gets a zero size.
    if (thickness <= 0) {
      thickness = 1;
    }
    int imgWidth = thickness;
    int imgHeight = getHeight();
    if (imgHeight <= 0) {
      imgHeight = 1;
    }
    Bitmap bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    int colorId = R.color.zm_video_border_normal;
    switch (borderMode) {
      case 1:
        colorId = R.color.zm_video_border_active;
        break;
      case 2:
        colorId = R.color.zm_video_border_locked;
        break;
    }
    canvas.drawColor(context.getResources().getColor(colorId));
    return bitmap;
  }

  /**
   * Full-width strip in the same colour scheme, used for the top and bottom borders.
   */
  private Bitmap createBorderBitmap() {
    int thickness = UIUtil.dip2px(context, 2);
    if (thickness <= 0) {
      thickness = 1;
    }
    int imgWidth = getWidth();
    int imgHeight = thickness;
    Bitmap bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    int colorId = R.color.zm_video_border_normal;
    switch (borderMode) {
      case 1:
        colorId = R.color.zm_video_border_active;
        break;
      case 2:
        colorId = R.color.zm_video_border_locked;
        break;
    }
    canvas.drawColor(context.getResources().getColor(colorId));
    return bitmap;
  }

  private Bitmap createAudioIconBitmap() {
    int drawableId =
        audioType == 0 ? R.drawable.zm_audio_off_small : R.drawable.zm_phone_off_small;
    Drawable drawable = context.getResources().getDrawable(drawableId);
    int imgWidth = drawable.getIntrinsicWidth();
    int imgHeight = drawable.getIntrinsicHeight();
    Bitmap bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, imgWidth, imgHeight);
    drawable.draw(canvas);
    return bitmap;
  }

  /**
   * Picks the drawable from networkLevel at its intrinsic size.
   */
  private Bitmap createNetworkIconBitmap() {
    int drawableId;
    switch (networkLevel) {
      case 0:
        drawableId = R.drawable.zm_network_bad;
        break;
      case 1:
        drawableId = R.drawable.zm_network_normal;
        break;
      default:
        drawableId = R.drawable.zm_network_good;
    }
    Drawable drawable = context.getResources().getDrawable(drawableId);
    int imgWidth = drawable.getIntrinsicWidth();
    int imgHeight = drawable.getIntrinsicHeight();
    Bitmap bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, imgWidth, imgHeight);
    drawable.draw(canvas);
    return bitmap;
  }

  /**
   * On stage the frame is centered horizontally above the toolbar offset plus 60 dp. Otherwise it
   * goes top-left, with margins of 1/12 of the tile size capped at 16 dp; for a 120x90 tile at
   * density 2 that is left 10, top 7.
   */
  private Rect computeRect(int imgWidth, int imgHeight) {
    Rect rect = new Rect();

    if (stageLayout) {
      rect.bottom = height - getToolbarOffset() - UIUtil.dip2px(context, 60);
      rect.top = rect.bottom - imgHeight;
      rect.left = (width - imgWidth) / 2;
      rect.right = rect.left + imgWidth;
    } else {
      int ratio = 12;
      final int MAX_MARGIN_TOP = UIUtil.dip2px(context, 16);
      final int MAX_MARGIN_LEFT = UIUtil.dip2px(context, 16);
      int margin_top = height / ratio;
      margin_top = margin_top < MAX_MARGIN_TOP ? margin_top : MAX_MARGIN_TOP;
      int margin_left = width / ratio;
      margin_left = margin_left < MAX_MARGIN_LEFT ? margin_left : MAX_MARGIN_LEFT;
      rect.top = margin_top;
      rect.bottom = margin_top + imgHeight;
      rect.left = margin_left;
      rect.right = margin_left + imgWidth;
    }

    return rect;
  }

  /**
   * Adds the bar height plus 5 dp only while the bottom toolbar shows.
   */
  private int getToolbarOffset() {
    if (videoHost == null) {
      return 0;
    }
    androidx.fragment.app.Fragment videoFragment = videoHost.getVideoFragment();
    if (videoFragment == null) {
      return 0;
    }
    int offset = 0;
    if (BottomToolbar.isShowing(videoFragment.getView())) {
      offset += UIUtil.dip2px(context, 5);
      offset += BottomToolbar.barHeight;
    }
    return offset;
  }

  /**
   * Null bounds never match, though updateLayout returns on null before calling this.
   */
  private boolean isSameLayout(UnitArea bounds) {
    if (bounds == null) {
      return false;
    }
    return (left == bounds.left) && (top == bounds.top) && (width == bounds.width)
        && (height == bounds.height);
  }
}
