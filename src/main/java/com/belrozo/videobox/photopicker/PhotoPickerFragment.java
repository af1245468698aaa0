/*
 * Lets the user choose up to maxCount device images and returns their paths. onCreateView wires
 * three views: the grid adapter owns the selection, the pager is built over previewPaths and the
 * strip over stripPaths, and both lists are copied from the grid when a photo is tapped. This
 * fragment listens to all three, keeping the Done label in step with the selection count and the
 * strip highlight in step with the pager page. Photos come from one MediaStore query, which runs
 * again when the camera returns.
 */
package com.belrozo.videobox.photopicker;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrozo.videobox.R;
import com.belrozo.videobox.photopicker.model.PhotoEntry;
import com.belrozo.videobox.photopicker.model.PhotoItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.BaseFragment;
import us.zoom.androidlib.util.OsUtil;

/**
 * Picker screen (hosted by SimpleActivity): a grid of the device's images, a preview page (pager
 * over the grid's photos, strip of the selected ones) on tapping a photo, and the selected paths
 * as result (RESULT_PATHS) on Done.
 */
public class PhotoPickerFragment extends BaseFragment implements OnItemClickListener,
    OnPhotoActionListener, PreviewActionListener, PreviewClickListener {

  public static final String ARG_MAX_COUNT = "maxCount";
  public static final String ARG_SELECTED_PATHS = "selectedPaths";
  /**
   * Uses the same key as ARG_SELECTED_PATHS, so the argument, the saved state and the result extra
   * all share one name.
   */
  public static final String RESULT_PATHS = "selectedPaths";
  private static final int REQUEST_CAMERA = 1;
  private static final int COLUMNS = 3;

  /**
   * Filled by loadPhotos with one folder and handed to the grid adapter.
   */
  private final List<PhotoItem> folders = new ArrayList<>();
  /**
   * Paths of the grid's photos in grid order, rebuilt on each tap; the pager adapter is built over
   * this list.
   */
  private final List<String> previewPaths = new ArrayList<>();
  /**
   * The paths that were selected when the preview opened; positions in this list are the strip's
   * positions.
   */
  private final List<String> stripPaths = new ArrayList<>();
  private PhotoGridAdapter gridAdapter;
  private HorizontalPhotoAdapter stripAdapter;
  private PreviewPagerAdapter pagerAdapter;
  private View previewPanel;
  private ViewPager pager;
  private Button doneButton;
  private int maxCount;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.zm_picker_photo_picker, container, false);
    // Defaults to 9 when the caller gave no limit.
    maxCount = getArguments().getInt(ARG_MAX_COUNT, 9);
    gridAdapter = new PhotoGridAdapter(getActivity(), Glide.with(this), folders,
        getArguments().getStringArrayList(ARG_SELECTED_PATHS), COLUMNS, maxCount);
    if (savedInstanceState != null) {
      // After recreation, the selection saved in onSaveInstanceState is applied over the one from
      // the arguments.
      gridAdapter.setPaths(savedInstanceState.getStringArrayList(ARG_SELECTED_PATHS));
    }
    gridAdapter.updateCanSelectMore();
    gridAdapter.setItemClickListener(this);
    gridAdapter.setSelectionListener(this);
    // A RESULT_OK from this request triggers a reload in onActivityResult.
    gridAdapter.setCameraClickListener(v -> startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA));
    RecyclerView grid = view.findViewById(R.id.photoGrid);
    grid.setLayoutManager(new GridLayoutManager(getActivity(), COLUMNS));
    grid.setAdapter(gridAdapter);

    previewPanel = view.findViewById(R.id.panelPreview);
    pager = view.findViewById(R.id.pagerPreview);
    pagerAdapter = new PreviewPagerAdapter(Glide.with(this), previewPaths, this);
    pager.setAdapter(pagerAdapter);
    RecyclerView strip = view.findViewById(R.id.stripSelected);
    strip.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    stripAdapter = new HorizontalPhotoAdapter(Glide.with(this), stripPaths, this);
    strip.setAdapter(stripAdapter);
    pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        // indexOf gives -1 when the page's photo is not selected, and that -1 is passed on as the
        // strip position.
        stripAdapter.setSelectedPosition(stripPaths.indexOf(previewPaths.get(position)));
      }
    });

    doneButton = view.findViewById(R.id.btnDone);
    doneButton.setOnClickListener(v -> {
      // Done returns RESULT_OK with the adapter's paths and finishes the host activity.
      getActivity().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(RESULT_PATHS, gridAdapter.getAllPaths()));
      getActivity().finish();
    });
    // Must run after doneButton is found, because it writes the button's label.
    updateDoneButton();
    loadPhotos();
    return view;
  }

  /** Lists the device's images, newest first, as the one folder of the grid. */
  private void loadPhotos() {
    List<PhotoEntry> photos = new ArrayList<>();
    Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    // Sorting by DATE_ADDED descending puts the newest image first; try-with-resources closes the
    // cursor and skips the close when the cursor is null.
    try (Cursor cursor = getActivity().getContentResolver().query(images, new String[] {
        MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
      // A null cursor leaves photos empty instead of throwing.
      while (cursor != null && cursor.moveToNext()) {
        Uri uri = ContentUris.withAppendedId(images, cursor.getLong(0));
        // Column 0 is _ID, which builds the content Uri; column 1 is DATA, the file path used as
        // the path before Android Q.
        photos.add(new PhotoEntry(OsUtil.isAtLeastQ() ? uri.toString() : cursor.getString(1), uri));
      }
    }
    // Replacing the list's contents keeps exactly one folder, the one that adapter mode 0 shows.
    folders.clear();
    folders.add(new PhotoItem(photos));
    gridAdapter.notifyDataSetChanged();
  }

  private void updateDoneButton() {
    // Fills in the selected and maximum counts, for example 3 and 9.
    doneButton.setText(getString(R.string.zm_picker_btn_done, gridAdapter.getSelectedCount(), maxCount));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
      loadPhotos();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved under ARG_SELECTED_PATHS so that onCreateView can restore it.
    outState.putStringArrayList(ARG_SELECTED_PATHS, gridAdapter.getAllPaths());
  }

  /** Opens the preview on the tapped photo. */
  @Override
  public void onItemClick(View view, int position, boolean showCamera) {
    previewPaths.clear();
    for (PhotoEntry photo : gridAdapter.getItems()) {
      previewPaths.add(photo.getPath());
    }
    stripPaths.clear();
    stripPaths.addAll(gridAdapter.getAllPaths());
    pagerAdapter.notifyDataSetChanged();
    // With the camera cell first, adapter position 4 is photo index 3; without it, position and
    // index are the same.
    int index = showCamera ? position - 1 : position;
    pager.setCurrentItem(index, false);
    // Highlights the tapped photo in the strip, or passes -1 when it is not selected.
    stripAdapter.setSelectedPosition(stripPaths.indexOf(previewPaths.get(index)));
    previewPanel.setVisibility(View.VISIBLE);
  }

  @Override
  public void onPhotoSelected(int position, PhotoEntry entry, int count) {
    // Only refreshes the Done label; position, entry and count are not used.
    updateDoneButton();
  }

  /** A selected path can be shown only when the pager holds it. */
  @Override
  public boolean canSelect(String path, int position) {
    // Strip paths are a copy of the selection while pager paths are the folder's photos, so a
    // strip photo missing from the folder is refused.
    return previewPaths.contains(path);
  }

  @Override
  public void onSelected(View view, String path, int position) {
    // When the page changes, the pager's page change listener then moves the strip highlight to
    // this path.
    pager.setCurrentItem(previewPaths.indexOf(path));
  }

  /** Tapping the previewed image closes the preview. */
  @Override
  public void onClick(View view) {
    previewPanel.setVisibility(View.GONE);
  }
}
