/*
 * Screen where the user picks buddies from a searchable list and adds them to favorites, or, when
 * the account type is above 200, adds one by typing an email. onCreateView binds the views, then
 * either starts a favorites load (which sets isLoadFav) or reloads the list offline; onPTAppEvent
 * later clears the isLoadFav and isInviteInprogress flags and records failure. The update* methods
 * turn those three flags into panel visibility, so each flag change is followed by calls to them.
 * Selection changes come back from the list through onSelectedBuddiesChanged and are mirrored into
 * the horizontal strip and the Done button. The fragment can appear as an anchored tip or full
 * screen, and back handling and invite success branch on which.
 */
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
import android.view.inputmethod.EditorInfo;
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

/**
 * Acts as the listener for its own buttons, the buddy list, app events, the keyboard detector and
 * the search field's editor actions, so all callbacks land on this one instance.
 */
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
  /**
   * Created with no looper argument, so it posts to the looper of the thread that constructs the
   * fragment; used only to delay searchRunnable.
   */
  private Handler handler = new Handler();
  /**
   * True from a successful addFavoriteByEmail call until the add-by-email event arrives; keeps the
   * loading panel shown.
   */
  private boolean isInviteInprogress = false;
  /**
   * True from loadFavorites until the favorites-loaded event; hides the search panel and shows
   * loading.
   */
  private boolean isLoadFav = false;
  /**
   * Set from a non-zero load result; overrides every other state by hiding loading, search and
   * config panels.
   */
  private boolean isLoadFailure = false;
  /**
   * Id of the view the tip points at, read from the "anchorId" argument; 0 or less means no
   * anchor.
   */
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

  /**
   * In tip mode success just hides the tip; otherwise the host activity is told how many buddies
   * were added, which assumes the activity is a SearchHostActivity.
   */
  private void OnInviteSuccess(List<BuddyItem> buddies)
  {
    if (isShowAsTip())
    {
      setTipVisible(false);
      return;
    }
    SearchHostActivity activity = (SearchHostActivity)getActivity();
    if (activity != null)
      activity.onBuddiesInvited(buddies.size());
  }

  private void checklistView()
  {
    this.listView.refresh();
  }

  /**
   * A missing tip layout counts as hidden, and so does INVISIBLE.
   */
  private boolean isTipVisible()
  {
    LinearLayout tipLayout = getTipLayout();
    return (tipLayout != null) && (tipLayout.getVisibility() == View.VISIBLE);
  }

  /**
   * Closes the keyboard first in both modes; in tip mode the tip is only hidden, not removed,
   * unlike onBack.
   */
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

  /**
   * An empty or null selection acts like Back rather than calling the favorites manager, and a
   * missing manager makes the tap do nothing.
   */
  private void processInvite()
  {
    List<BuddyItem> selectedBuddies = this.listView.getSelectedBuddies();
    if ((selectedBuddies == null) || (selectedBuddies.size() == 0))
    {
      processBack();
      return;
    }
    FavoriteMgr favoriteMgr = PTApp.getInstance().getFavoriteMgr();
    if (favoriteMgr == null)
      return;
    // Unwraps each selected item into its buddy so the whole selection is added in one
    // addFavorites call; a false result shows the failure dialog.
    List<ZoomBuddy> zoomBuddies = new ArrayList<>();
    for (BuddyItem buddyItem : selectedBuddies)
      zoomBuddies.add(buddyItem.getBuddy());
    if (favoriteMgr.addFavorites(zoomBuddies))
    {
      OnInviteSuccess(selectedBuddies);
      return;
    }
    processInviteFailure();
  }

  private void processInviteFailure()
  {
    new InviteFailedDialog().show(getFragmentManager(), InviteFailedDialog.class.getName());
  }

  /**
   * Nothing changes when the text is empty, the manager is missing or the request is refused; only
   * an accepted request disables the search button and shows loading until onPTAppEvent reports
   * the add.
   */
  private void addFavoriteByEmail()
  {
    String email = this.searchEdit.getText().toString();
    if (StringUtil.isEmptyOrNull(email))
      return;
    FavoriteMgr favoriteMgr = PTApp.getInstance().getFavoriteMgr();
    if (favoriteMgr == null)
      return;
    if (!favoriteMgr.addFavoriteByEmail(email))
      return;
    this.btnSearch.setEnabled(false);
    this.isInviteInprogress = true;
    updateSearchLoadingView();
  }

  /**
   * Only in email mode (account type above 200) does Search add by email; otherwise it does
   * nothing, since filtering already runs as the user types.
   */
  private void processSearch()
  {
    if (isOverFavoriteLimit())
    {
      UIUtil.closeSoftKeyboard(getActivity(), this.searchEdit);
      addFavoriteByEmail();
    }
  }

  /**
   * With zero or fewer selected the button shows the plain Done text and is disabled; with 3
   * selected it shows that text followed by "(3)" and is enabled.
   */
  private void resetInvitedButton(int count)
  {
    if (count <= 0)
    {
      this.btnInvite.setText(getResources().getString(R.string.zm_btn_done));
      this.btnInvite.setEnabled(false);
      return;
    }
    this.btnInvite.setText(getResources().getString(R.string.zm_btn_done) + "(" + count + ")");
    this.btnInvite.setEnabled(true);
  }

  /**
   * Shows the strip only when something is selected, hands the same list to its adapter, and
   * returns the count for resetInvitedButton; null counts as 0.
   */
  private int resetSelectedAdapter()
  {
    List<BuddyItem> selectedBuddies = this.listView.getSelectedBuddies();
    this.selectedListView.setVisibility((selectedBuddies != null) && (selectedBuddies.size() > 0) ? View.VISIBLE : View.GONE);
    this.selectedListViewAdapter.setBuddies(selectedBuddies);
    return selectedBuddies != null ? selectedBuddies.size() : 0;
  }

  /**
   * Returns early when the layout is already in the requested state, so the refresh and fade-in
   * happen only on a real hidden-to-shown change; hiding uses INVISIBLE.
   */
  private void setTipVisible(boolean visible)
  {
    LinearLayout tipLayout = getTipLayout();
    if (tipLayout == null)
      return;
    if ((tipLayout.getVisibility() == View.VISIBLE) == visible)
      return;
    tipLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    if (visible)
    {
      checklistView();
      tipLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.zm_tip_fadein));
    }
  }

  private void updateClearBtn()
  {
    this.clearButton.setVisibility(this.searchEdit.getText().length() > 0 ? View.VISIBLE : View.GONE);
  }

  private void updateFailureMsg()
  {
    this.panelFailureMsg.setVisibility(this.isLoadFailure ? View.VISIBLE : View.GONE);
  }

  /**
   * In email mode the keyboard action becomes Search so onEditorAction routes it to processSearch;
   * otherwise it is Done and only closes the keyboard. btnSearch stays hidden either way.
   */
  private void updateHint()
  {
    if (isOverFavoriteLimit())
    {
      this.searchEdit.setHint(R.string.zm_hint_add_favorite_email_address);
      this.searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }
    else
    {
      this.searchEdit.setHint(R.string.zm_hint_search);
      this.searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }
    this.btnSearch.setVisibility(View.GONE);
  }

  /**
   * A load failure hides the loading panel even if a load or add is still flagged.
   */
  private void updateSearchLoadingView()
  {
    if (this.isLoadFailure)
    {
      this.panelLoading.setVisibility(View.GONE);
      return;
    }
    int visibility = View.GONE;
    if ((this.isInviteInprogress) || (this.isLoadFav))
      visibility = View.VISIBLE;
    this.panelLoading.setVisibility(visibility);
  }

  /**
   * Failure hides all three; account type 1 with no load pending shows only the config panel; any
   * load pending hides search and invite; otherwise search and invite show. With no manager the
   * views keep their current state.
   */
  private void updateViewState()
  {
    if (this.isLoadFailure)
    {
      this.panelConfigAccount.setVisibility(View.GONE);
      this.panelSearch.setVisibility(View.GONE);
      this.btnInvite.setVisibility(View.INVISIBLE);
      return;
    }
    FavoriteMgr favoriteMgr = PTApp.getInstance().getFavoriteMgr();
    if (favoriteMgr == null)
      return;
    if ((favoriteMgr.getAccountType() == 1) && (!this.isLoadFav))
    {
      this.panelConfigAccount.setVisibility(View.VISIBLE);
    }
    else
    {
      this.panelConfigAccount.setVisibility(View.GONE);
      if (!this.isLoadFav)
      {
        this.panelSearch.setVisibility(View.VISIBLE);
        this.btnInvite.setVisibility(View.VISIBLE);
        return;
      }
    }
    this.panelSearch.setVisibility(View.GONE);
    this.btnInvite.setVisibility(View.INVISIBLE);
  }

  private boolean isOverFavoriteLimit()
  {
    FavoriteMgr favoriteMgr = PTApp.getInstance().getFavoriteMgr();
    return (favoriteMgr != null) && (favoriteMgr.getAccountType() > 200);
  }

  /**
   * Full-screen mode finishes the whole activity instead of popping the fragment.
   */
  @Override
  public void onBack()
  {
    UIUtil.closeSoftKeyboard(getActivity(), this.searchEdit);
    if (isShowAsTip())
    {
      super.onBack();
      return;
    }
    Activity activity = getActivity();
    if (activity != null)
      activity.finish();
  }

  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    if (id == R.id.btnInvite)
      processInvite();
    else if (id == R.id.btnBack)
      processBack();
    else if (id == R.id.btnClearSearchView)
      processClearBtn();
    else if (id == R.id.btnSearch)
      processSearch();
    else if (id == R.id.btnConfigAccount)
      processConfigAccount();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view;
    // Large mode uses the compact layout without a keyboard detector, so the keyboard callbacks
    // below only fire on the main-screen layout.
    if (ActivityUtil.isLargeMode(getActivity()))
    {
      view = inflater.inflate(R.layout.zm_add_favorite, null);
    }
    else
    {
      view = inflater.inflate(R.layout.zm_add_favorite_main_screen, null);
      ((ZMKeyboardDetector)view.findViewById(R.id.keyboardDetector)).setKeyboardListener(this);
    }
    this.listView = ((AddFavoriteListView)view.findViewById(R.id.buddyListView));
    this.searchEdit = ((EditText)view.findViewById(R.id.edtSearch));
    this.selectedListView = ((ZMHorizontalListView)view.findViewById(R.id.listSelected));
    this.btnInvite = ((Button)view.findViewById(R.id.btnInvite));
    this.clearButton = ((Button)view.findViewById(R.id.btnClearSearchView));
    this.btnSearch = ((Button)view.findViewById(R.id.btnSearch));
    this.btnConfigAccount = ((Button)view.findViewById(R.id.btnConfigAccount));
    this.panelLoading = view.findViewById(R.id.panelLoading);
    this.panelConfigAccount = view.findViewById(R.id.panelConfigAccount);
    this.panelSearch = view.findViewById(R.id.panelSearch);
    this.panelFailureMsg = view.findViewById(R.id.panelFailureMsg);
    Button btnBack = (Button)view.findViewById(R.id.btnBack);
    this.selectedListViewAdapter = new SelectedBuddyAdapter(getActivity());
    this.selectedListView.setAdapter(this.selectedListViewAdapter);
    // Tapping a buddy in the strip deselects it in the main list, which is the list the strip
    // mirrors.
    this.selectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        BuddyItem buddyItem = (BuddyItem)AddFavoriteFragment.this.selectedListViewAdapter.getItem(position);
        AddFavoriteFragment.this.listView.unselectBuddy(buddyItem);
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
      public void afterTextChanged(Editable editable)
      {
        // Cancelling the pending run before reposting debounces typing: keys at 0, 100 and 200 ms
        // give one search at about 500 ms with the final text.
        AddFavoriteFragment.this.handler.removeCallbacks(AddFavoriteFragment.this.searchRunnable);
        AddFavoriteFragment.this.handler.postDelayed(AddFavoriteFragment.this.searchRunnable, 300L);
        AddFavoriteFragment.this.updateClearBtn();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after)
      {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count)
      {
      }
    });
    this.searchEdit.setOnEditorActionListener(this);
    PTUI.getInstance().addPTUIListener(this);
    // With a network the list waits for the load event; offline it reloads at once from what is
    // already held and isLoadFav stays false.
    if (NetworkUtil.isNetworkAvailable(getActivity()))
    {
      FavoriteMgr favoriteMgr = PTApp.getInstance().getFavoriteMgr();
      if (favoriteMgr != null)
      {
        favoriteMgr.loadFavorites();
        this.isLoadFav = true;
      }
    }
    else
    {
      this.listView.reload();
    }
    // Runs every derived view state once so the first frame matches the flags set just above.
    resetInvitedButton(resetSelectedAdapter());
    updateHint();
    updateSearchLoadingView();
    updateViewState();
    updateFailureMsg();
    return view;
  }

  /**
   * Wraps the already-created content view in a TipView; returns null when there is no content
   * view, no arguments, or an anchor id is set but the activity is gone.
   */
  @Override
  public TipView createTipView(Context context, LayoutInflater inflater, Bundle savedInstanceState)
  {
    View contentView = getView();
    if (contentView == null)
      return null;
    // Width is 400 dp capped to the display, so on a display narrower than 400 dp the tip spans
    // the full width.
    int width = UIUtil.dip2px(context, 400.0F);
    if (UIUtil.getDisplayWidth(context) < width)
      width = UIUtil.getDisplayWidth(context);
    contentView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
    TipView tipView = new TipView(context);
    tipView.setArrowSize(UIUtil.dip2px(context, 30.0F), UIUtil.dip2px(context, 11.0F));
    tipView.setCornerArcSize(0);
    tipView.addView(contentView);
    Bundle args = getArguments();
    if (args == null)
      return null;
    this.anchorId = args.getInt("anchorId", 0);
    if (this.anchorId > 0)
    {
      Activity activity = getActivity();
      if (activity == null)
        return null;
      View anchor = activity.findViewById(this.anchorId);
      if (anchor != null)
        tipView.setAnchor(anchor, 1);
    }
    // Restores the visibility saved by onSaveInstanceState; a missing key defaults to visible.
    if (savedInstanceState != null)
    {
      boolean tipVisible = savedInstanceState.getBoolean("isTipVisible", true);
      int visibility = View.VISIBLE;
      if (!tipVisible)
        visibility = View.INVISIBLE;
      tipView.setVisibility(visibility);
    }
    return tipView;
  }

  @Override
  public void onDestroy()
  {
    // Drops any pending debounced search so it cannot run against the list after the fragment is
    // destroyed.
    this.handler.removeCallbacks(this.searchRunnable);
    super.onDestroy();
  }

  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
  {
    // Every action from the search field is consumed; only Search triggers processSearch, any
    // other closes the keyboard.
    if (textView.getId() == R.id.edtSearch)
    {
      if (actionId == EditorInfo.IME_ACTION_SEARCH)
        processSearch();
      else
        UIUtil.closeSoftKeyboard(getActivity(), this.btnSearch);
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
    // App events are only listened for while resumed; onResume adds the listener back.
    PTUI.getInstance().removePTUIListener(this);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Reapplies the current search text to the list on every resume so the filter matches the
    // field.
    this.listView.setFilter(this.searchEdit.getText().toString());
    updateClearBtn();
    PTUI.getInstance().addPTUIListener(this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Read back in createTipView so a recreated tip keeps its hidden or shown state.
    outState.putBoolean("isTipVisible", isTipVisible());
  }

  @Override
  public void onPTAppEvent(int event, long result)
  {
    // The favorites service answers a load or an add by email; a result of 0 is success.
    if (event == PTUI.EVENT_FAVORITES_LOADED)
    {
      this.isLoadFav = false;
      // Any non-zero result marks failure, which then hides the loading, search and config panels.
      this.isLoadFailure = result != 0;
      this.listView.reload();
      updateViewState();
      updateFailureMsg();
    }
    else if (event == PTUI.EVENT_FAVORITE_ADDED_BY_EMAIL)
    {
      // Re-enables Search and clears the in-progress flag whatever the result; success clears the
      // field, failure shows the dialog, and the list is reloaded in both cases.
      this.isInviteInprogress = false;
      this.btnSearch.setEnabled(true);
      if (result != 0)
        processInviteFailure();
      else
        processClearBtn();
      this.listView.reload();
    }
    // Runs for every event, so loading visibility always follows the flags just changed.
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

  /**
   * Declared static with a public no-argument constructor so the fragment manager can recreate it;
   * it shows only a title and an OK button that just closes.
   */
  public static class InviteFailedDialog extends BaseDialogFragment
  {
    public InviteFailedDialog()
    {
      setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
      AppAlertDialog.Builder builder = new AppAlertDialog.Builder(getActivity());
      builder.setTitle(R.string.zm_alert_invite_failed);
      builder.setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
        }
      });
      return builder.create();
    }

    @Override
    public void onStart()
    {
      super.onStart();
    }
  }

  /**
   * Backs the horizontal strip of selected buddies; it keeps the list given to setBuddies, and a
   * null list reads as empty.
   */
  public class SelectedBuddyAdapter extends BaseAdapter
  {

    private List<BuddyItem> buddies;

    private Context context;

    public SelectedBuddyAdapter(Context context)
    {
      this.context = context;
    }

    @Override
    public int getCount()
    {
      if (this.buddies == null)
        return 0;
      return this.buddies.size();
    }

    @Override
    public Object getItem(int position)
    {
      if (this.buddies == null)
        return null;
      return this.buddies.get(position);
    }

    @Override
    public long getItemId(int position)
    {
      // Ids come from the hash of the buddy's user id.
      return ((BuddyItem)getItem(position)).getUserId().hashCode();
    }

    @Override
    public int getItemViewType(int position)
    {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      BuddyItem buddyItem = (BuddyItem)getItem(position);
      View view = convertView;
      // Reuses the recycled view when it has an avatar view; a view without one is replaced by a
      // fresh inflation.
      if (view == null)
        view = View.inflate(this.context, R.layout.zm_invite_selected_listview_item, null);
      AvatarView avatarView = (AvatarView)view.findViewById(R.id.avatarView);
      if (avatarView == null)
      {
        view = View.inflate(this.context, R.layout.zm_invite_selected_listview_item, null);
        avatarView = (AvatarView)view.findViewById(R.id.avatarView);
      }
      if (buddyItem == null)
        return avatarView;
      avatarView.show(buddyItem.getAvatar());
      // Each strip cell is fixed at 45 by 50 dp whatever the parent asks for.
      int width = UIUtil.dip2px(this.context, 45.0F);
      int height = UIUtil.dip2px(this.context, 50.0F);
      view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
      return view;
    }

    @Override
    public int getViewTypeCount()
    {
      return 1;
    }

    /**
     * The only way to change the data; notifyDataSetChanged makes the strip redraw with the new
     * list.
     */
    public void setBuddies(List<BuddyItem> buddies)
    {
      this.buddies = buddies;
      notifyDataSetChanged();
    }
  }
}
