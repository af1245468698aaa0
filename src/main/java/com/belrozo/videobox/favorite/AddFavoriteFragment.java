package com.belrozo.videobox.favorite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.R;

import com.belrozo.videobox.SearchHostActivity;
import com.belrozo.videobox.ptapp.FavoriteMgr;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.util.ActivityUtil;
import com.belrozo.videobox.view.AddFavoriteListView;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.BuddyItem;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.BaseDialogFragment;
import us.zoom.androidlib.app.TipFragment;
import us.zoom.androidlib.util.NetworkUtil;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.UIUtil;
import us.zoom.androidlib.widget.AppAlertDialog;
import us.zoom.androidlib.widget.TipView;
import us.zoom.androidlib.widget.ZMHorizontalListView;
import us.zoom.androidlib.widget.ZMKeyboardDetector;

public class AddFavoriteFragment extends TipFragment
  implements View.OnClickListener, AddFavoriteListView.AddFavoriteListener, PTUI.PTUIListener, ZMKeyboardDetector.KeyboardListener, TextView.OnEditorActionListener
{

  private Button btnConfigAccount;

  private Button btnInvite;

  private Button btnSearch;

  private Button clearButton;

  private AddFavoriteListView listView;

  private EditText searchEdit;

  private ZMHorizontalListView selectedListView;

  private AddFavoriteFragment.SelectedBuddyAdapter selectedListViewAdapter;

  private View panelConfigAccount;

  private View panelFailureMsg;

  private View panelLoading;

  private View panelSearch;
  private Handler handler = new Handler();
  private boolean isInviteInprogress = false;
  private boolean isLoadFav = false;
  private boolean isLoadFailure = false;
  private int anchorId = 0;

  // Runs the search with the current text once typing has paused
  private Runnable searchRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      AddFavoriteFragment.this.listView.search(AddFavoriteFragment.this.searchEdit.getText().toString());
    }
  };

  private void OnInviteSuccess(List<BuddyItem> paramList)
  {
    // In tip mode success only hides the tip. Otherwise the host activity must be a
    // SearchHostActivity for the cast to hold.
    if (isShowAsTip())
    {
      setTipVisible(false);
      return;
    }
    SearchHostActivity localSearchHostActivity = (SearchHostActivity)getActivity();
    if (localSearchHostActivity != null)
      localSearchHostActivity.onBuddiesInvited(paramList.size());
  }

  private void checklistView()
  {
    this.listView.refresh();
  }

  private boolean isTipVisible()
  {
    LinearLayout localLinearLayout = getTipLayout();
    return (localLinearLayout != null) && (localLinearLayout.getVisibility() == 0);
  }

  private void processBack()
  {
    UIUtil.closeSoftKeyboard(getActivity(), this.searchEdit);
    if (isShowAsTip())
    {
      setTipVisible(false);
      return;
    }
    onBack();
  }

  private void processClearBtn()
  {
    this.searchEdit.setText("");
    UIUtil.closeSoftKeyboard(getActivity(), this.searchEdit);
  }

  private void processConfigAccount()
  {
    PTApp.getInstance().openWebPage(8, null);
  }

  private void processInvite()
  {
    List<BuddyItem> localList = this.listView.getSelectedBuddies();
    // A null or empty selection behaves like Back instead of sending an empty request.
    if ((localList == null) || (localList.size() == 0))
    {
      processBack();
      return;
    }
    FavoriteMgr localFavoriteMgr = PTApp.getInstance().getFavoriteMgr();
    // Without a manager nothing happens: no success and no failure dialog.
    if (localFavoriteMgr == null)
      return;
    List<ZoomBuddy> localArrayList = new ArrayList<>();
    for (BuddyItem localBuddyItem : localList)
      localArrayList.add(localBuddyItem.getBuddy());
    if (localFavoriteMgr.addFavorites(localArrayList))
    {
      OnInviteSuccess(localList);
      return;
    }
    processInviteFailure();
  }

  private void processInviteFailure()
  {
    new InviteFailedDialog().show(getFragmentManager(), InviteFailedDialog.class.getName());
  }

  private void addFavoriteByEmail()
  {
    String str = this.searchEdit.getText().toString();
    if (StringUtil.isEmptyOrNull(str))
      return;
    FavoriteMgr localFavoriteMgr = PTApp.getInstance().getFavoriteMgr();
    if (localFavoriteMgr == null)
      return;
    // Search is disabled and the spinner shown only when the manager accepted the request.
    if (!localFavoriteMgr.addFavoriteByEmail(str))
      return;
    this.btnSearch.setEnabled(false);
    this.isInviteInprogress = true;
    updateSearchLoadingView();
  }

  private void processSearch()
  {
    // Below that threshold the search button does nothing, since typing already filters the list.
    if (isOverFavoriteLimit())
    {
      UIUtil.closeSoftKeyboard(getActivity(), this.searchEdit);
      addFavoriteByEmail();
    }
  }

  private void resetInvitedButton(int paramInt)
  {
    // Zero or fewer selections disable the button and drop the count. With 3 selected, the label
    // is the done text followed by "(3)".
    if (paramInt <= 0)
    {
      this.btnInvite.setText(getResources().getString(R.string.zm_btn_done));
      this.btnInvite.setEnabled(false);
      return;
    }
    this.btnInvite.setText(getResources().getString(R.string.zm_btn_done) + "(" + paramInt + ")");
    this.btnInvite.setEnabled(true);
  }

  private int resetSelectedAdapter()
  {
    List<BuddyItem> localList = this.listView.getSelectedBuddies();
    // A null list counts as empty: the strip is hidden (GONE) and 0 is returned.
    this.selectedListView.setVisibility((localList != null) && (localList.size() > 0) ? 0 : 8);
    this.selectedListViewAdapter.setBuddies(localList);
    return localList != null ? localList.size() : 0;
  }

  private void setTipVisible(boolean paramBoolean)
  {
    LinearLayout localLinearLayout = getTipLayout();
    if (localLinearLayout == null)
      return;
    // Returns early when the tip is already in the requested state, so the refresh and fade-in run
    // only on a hidden-to-shown change. Hiding uses INVISIBLE (4), not GONE, so the layout keeps
    // its space.
    if ((localLinearLayout.getVisibility() == 0) == paramBoolean)
      return;
    localLinearLayout.setVisibility(paramBoolean ? 0 : 4);
    if (paramBoolean)
    {
      checklistView();
      localLinearLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.zm_tip_fadein));
    }
  }

  private void updateClearBtn()
  {
    this.clearButton.setVisibility(this.searchEdit.getText().length() > 0 ? 0 : 8);
  }

  private void updateFailureMsg()
  {
    this.panelFailureMsg.setVisibility(this.isLoadFailure ? 0 : 8);
  }

  private void updateHint()
  {
    if (isOverFavoriteLimit())
    {
      this.searchEdit.setHint(R.string.zm_hint_add_favorite_email_address);
      // 3 is IME_ACTION_SEARCH and 6 is IME_ACTION_DONE. onEditorAction treats only 3 as a search
      // request.
      this.searchEdit.setImeOptions(3);
    }
    else
    {
      this.searchEdit.setHint(R.string.zm_hint_search);
      this.searchEdit.setImeOptions(6);
    }
    // The search button stays hidden in both modes; searching goes through the keyboard action.
    this.btnSearch.setVisibility(8);
  }

  private void updateSearchLoadingView()
  {
    // A load failure hides the spinner even while an invite is in progress.
    if (this.isLoadFailure)
    {
      this.panelLoading.setVisibility(8);
      return;
    }
    int i = 8;
    if ((this.isInviteInprogress) || (this.isLoadFav))
      i = 0;
    this.panelLoading.setVisibility(i);
  }

  private void updateViewState()
  {
    // A load failure hides every panel regardless of account type. Invite is made INVISIBLE rather
    // than GONE, keeping its space in the layout.
    if (this.isLoadFailure)
    {
      this.panelConfigAccount.setVisibility(8);
      this.panelSearch.setVisibility(8);
      this.btnInvite.setVisibility(4);
      return;
    }
    FavoriteMgr localFavoriteMgr = PTApp.getInstance().getFavoriteMgr();
    if (localFavoriteMgr == null)
      return;
    // The config panel shows only for account type 1 when not loading. Search and invite show only
    // when neither config nor loading applies.
    if ((localFavoriteMgr.getAccountType() == 1) && (!this.isLoadFav))
    {
      this.panelConfigAccount.setVisibility(0);
    }
    else
    {
      this.panelConfigAccount.setVisibility(8);
      if (!this.isLoadFav)
      {
        this.panelSearch.setVisibility(0);
        this.btnInvite.setVisibility(0);
        return;
      }
    }
    this.panelSearch.setVisibility(8);
    this.btnInvite.setVisibility(4);
  }

  /**
   * True only when a manager exists and its account type exceeds 200. This switches the search
   * field to email entry.
   */
  private boolean isOverFavoriteLimit()
  {
    FavoriteMgr localFavoriteMgr = PTApp.getInstance().getFavoriteMgr();
    return (localFavoriteMgr != null) && (localFavoriteMgr.getAccountType() > 200);
  }

  @Override
  public void onBack()
  {
    UIUtil.closeSoftKeyboard(getActivity(), this.searchEdit);
    // In tip mode Back is handled by the tip base class; otherwise the whole activity is finished.
    if (isShowAsTip())
    {
      super.onBack();
      return;
    }
    Activity localActivity = getActivity();
    if (localActivity != null)
      localActivity.finish();
  }

  @Override
  public void onClick(View paramView)
  {
    int i = paramView.getId();
    if (i == R.id.btnInvite)
      processInvite();
    else if (i == R.id.btnBack)
      processBack();
    else if (i == R.id.btnClearSearchView)
      processClearBtn();
    else if (i == R.id.btnSearch)
      processSearch();
    else if (i == R.id.btnConfigAccount)
      processConfigAccount();
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView;
    // Only the small-screen layout has a keyboard detector, so onKeyboardShown and
    // onKeyboardHidden fire only there.
    if (ActivityUtil.isLargeMode(getActivity()))
    {
      localView = paramLayoutInflater.inflate(R.layout.zm_add_favorite, null);
    }
    else
    {
      localView = paramLayoutInflater.inflate(R.layout.zm_add_favorite_main_screen, null);
      ((ZMKeyboardDetector)localView.findViewById(R.id.keyboardDetector)).setKeyboardListener(this);
    }
    this.listView = ((AddFavoriteListView)localView.findViewById(R.id.buddyListView));
    this.searchEdit = ((EditText)localView.findViewById(R.id.edtSearch));
    this.selectedListView = ((ZMHorizontalListView)localView.findViewById(R.id.listSelected));
    this.btnInvite = ((Button)localView.findViewById(R.id.btnInvite));
    this.clearButton = ((Button)localView.findViewById(R.id.btnClearSearchView));
    this.btnSearch = ((Button)localView.findViewById(R.id.btnSearch));
    this.btnConfigAccount = ((Button)localView.findViewById(R.id.btnConfigAccount));
    this.panelLoading = localView.findViewById(R.id.panelLoading);
    this.panelConfigAccount = localView.findViewById(R.id.panelConfigAccount);
    this.panelSearch = localView.findViewById(R.id.panelSearch);
    this.panelFailureMsg = localView.findViewById(R.id.panelFailureMsg);
    Button btnBack = (Button)localView.findViewById(R.id.btnBack);
    this.selectedListViewAdapter = new SelectedBuddyAdapter(getActivity());
    this.selectedListView.setAdapter(this.selectedListViewAdapter);
    this.selectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
      {
        BuddyItem localBuddyItem = (BuddyItem)AddFavoriteFragment.this.selectedListViewAdapter.getItem(paramInt);
        AddFavoriteFragment.this.listView.unselectBuddy(localBuddyItem);
      }
    });
    this.btnInvite.setOnClickListener(this);
    this.clearButton.setOnClickListener(this);
    this.btnSearch.setOnClickListener(this);
    this.btnConfigAccount.setOnClickListener(this);
    btnBack.setOnClickListener(this);
    this.listView.setListener(this);
    this.searchEdit.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable paramEditable)
      {
        // Cancelling the pending search before re-posting means only the last edit within 300 ms
        // triggers a search. Typing "abc" quickly runs one search for "abc", not three.
        AddFavoriteFragment.this.handler.removeCallbacks(AddFavoriteFragment.this.searchRunnable);
        AddFavoriteFragment.this.handler.postDelayed(AddFavoriteFragment.this.searchRunnable, 300L);
        AddFavoriteFragment.this.updateClearBtn();
      }

      @Override
      public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
      {
      }

      @Override
      public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
      {
      }
    });
    this.searchEdit.setOnEditorActionListener(this);
    PTUI.getInstance().addPTUIListener(this);
    // Favorites load only with a data network, and isLoadFav is set only when the manager exists.
    // Offline, the list reloads from what it already holds.
    if (NetworkUtil.isNetworkAvailable(getActivity()))
    {
      FavoriteMgr localFavoriteMgr = PTApp.getInstance().getFavoriteMgr();
      if (localFavoriteMgr != null)
      {
        localFavoriteMgr.loadFavorites();
        this.isLoadFav = true;
      }
    }
    else
    {
      this.listView.reload();
    }
    // The selection strip must be updated before the button, since its return value is the count
    // shown on the button.
    resetInvitedButton(resetSelectedAdapter());
    updateHint();
    updateSearchLoadingView();
    updateViewState();
    updateFailureMsg();
    return localView;
  }

  @Override
  public TipView createTipView(Context paramContext, LayoutInflater paramLayoutInflater, Bundle paramBundle)
  {
    Object localObject = getView();
    if (localObject == null)
      return null;
    // Tip width is the smaller of 400 dp and the display width. At density 2.0, 400 dp is 800 px,
    // so a 720 px wide display gets 720 px.
    int i = UIUtil.dip2px(paramContext, 400.0F);
    if (UIUtil.getDisplayWidth(paramContext) < i)
      i = UIUtil.getDisplayWidth(paramContext);
    ((View)localObject).setLayoutParams(new LinearLayout.LayoutParams(i, -2));
    TipView localTipView = new TipView(paramContext);
    localTipView.setArrowSize(UIUtil.dip2px(paramContext, 30.0F), UIUtil.dip2px(paramContext, 11.0F));
    localTipView.setCornerArcSize(0);
    localTipView.addView((View)localObject);
    // With no arguments no tip view is returned at all. An anchorId of 0 or less leaves the tip
    // unanchored.
    Bundle localBundle = getArguments();
    if (localBundle == null)
      return null;
    this.anchorId = localBundle.getInt("anchorId", 0);
    if (this.anchorId > 0)
    {
      localObject = getActivity();
      if (localObject == null)
        return null;
      View localView = ((Activity)localObject).findViewById(this.anchorId);
      if (localView != null)
        localTipView.setAnchor(localView, 1);
    }
    // Restores the flag written in onSaveInstanceState. It defaults to visible when the key is
    // absent.
    if (paramBundle != null)
    {
      boolean bool = paramBundle.getBoolean("isTipVisible", true);
      int j = 0;
      if (!bool)
        j = 4;
      localTipView.setVisibility(j);
    }
    return localTipView;
  }

  @Override
  public void onDestroy()
  {
    // Drops a search still queued by the 300 ms delay so it cannot run against this fragment's
    // views after destruction.
    this.handler.removeCallbacks(this.searchRunnable);
    super.onDestroy();
  }

  @Override
  public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    if (paramTextView.getId() == R.id.edtSearch)
    {
      if (paramInt == 3)
        processSearch();
      else
        UIUtil.closeSoftKeyboard(getActivity(), this.btnSearch);
      // Any action from the search field is consumed, so the default IME handling never runs for
      // it.
      return true;
    }
    return false;
  }

  @Override
  public void onKeyboardHidden()
  {
    this.searchEdit.setCursorVisible(false);
    this.searchEdit.setBackgroundResource(R.drawable.zm_search_bg_normal);
  }

  @Override
  public void onKeyboardShown()
  {
    this.searchEdit.setCursorVisible(true);
    this.searchEdit.setBackgroundResource(R.drawable.zm_search_bg_focused);
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Registration is removed here and added again in onResume, so updates arrive only while
    // resumed.
    PTUI.getInstance().removePTUIListener(this);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Reapplies the current search text as the list filter when returning to the screen.
    this.listView.setFilter(this.searchEdit.getText().toString());
    updateClearBtn();
    PTUI.getInstance().addPTUIListener(this);
  }

  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // Read back in createTipView under the same key, so both names must match.
    paramBundle.putBoolean("isTipVisible", isTipVisible());
  }

  @Override
  public void onPTAppEvent(int event, long result)
  {
    // The favorites service answers a load or an add by email; a result of 0 is success.
    if (event == PTUI.EVENT_FAVORITES_LOADED)
    {
      this.isLoadFav = false;
      this.isLoadFailure = result != 0;
      this.listView.reload();
      updateViewState();
      updateFailureMsg();
    }
    else if (event == PTUI.EVENT_FAVORITE_ADDED_BY_EMAIL)
    {
      this.isInviteInprogress = false;
      this.btnSearch.setEnabled(true);
      if (result != 0)
        processInviteFailure();
      else
        processClearBtn();
      this.listView.reload();
    }
    updateSearchLoadingView();
  }

  public boolean onSearchRequested()
  {
    this.searchEdit.requestFocus();
    UIUtil.openSoftKeyboard(getActivity(), this.searchEdit);
    return true;
  }

  @Override
  public void onSelectedBuddiesChanged()
  {
    resetInvitedButton(resetSelectedAdapter());
  }

  public static class InviteFailedDialog extends BaseDialogFragment
  {
    public InviteFailedDialog()
    {
      // The dialog can be dismissed with Back or by touching outside; OK only closes it.
      setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle paramBundle)
    {
      AppAlertDialog.Builder localBuilder = new AppAlertDialog.Builder(getActivity());
      localBuilder.setTitle(R.string.zm_alert_invite_failed);
      localBuilder.setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface paramDialogInterface, int paramInt)
        {
        }
      });
      return localBuilder.create();
    }

    @Override
    public void onStart()
    {
      super.onStart();
    }
  }

  public class SelectedBuddyAdapter extends BaseAdapter
  {

    private List<BuddyItem> buddies;

    private Context context;

    public SelectedBuddyAdapter(Context paramContext)
    {
      this.context = paramContext;
    }

    @Override
    public int getCount()
    {
      if (this.buddies == null)
        return 0;
      return this.buddies.size();
    }

    @Override
    public Object getItem(int paramInt)
    {
      if (this.buddies == null)
        return null;
      return this.buddies.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt)
    {
      // Ids come from the hash of the user id, so getItem must return non-null for every valid
      // position.
      return ((BuddyItem)getItem(paramInt)).getUserId().hashCode();
    }

    @Override
    public int getItemViewType(int paramInt)
    {
      return 0;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      BuddyItem localBuddyItem = (BuddyItem)getItem(paramInt);
      View localView = paramView;
      if (localView == null)
        localView = View.inflate(this.context, R.layout.zm_invite_selected_listview_item, null);
      AvatarView localAvatarView = (AvatarView)localView.findViewById(R.id.avatarView);
      if (localAvatarView == null)
      {
        localView = View.inflate(this.context, R.layout.zm_invite_selected_listview_item, null);
        localAvatarView = (AvatarView)localView.findViewById(R.id.avatarView);
      }
      if (localBuddyItem == null)
        return localAvatarView;
      localAvatarView.show(localBuddyItem.getAvatar());
      int i = UIUtil.dip2px(this.context, 45.0F);
      int j = UIUtil.dip2px(this.context, 50.0F);
      // Every selected item is fixed at 45 x 50 dp.
      localView.setLayoutParams(new ViewGroup.LayoutParams(i, j));
      return localView;
    }

    @Override
    public int getViewTypeCount()
    {
      return 1;
    }

    public void setBuddies(List<BuddyItem> paramList)
    {
      // The adapter keeps the given list itself, so later changes to it show after the next
      // notify.
      this.buddies = paramList;
      notifyDataSetChanged();
    }
  }
}
