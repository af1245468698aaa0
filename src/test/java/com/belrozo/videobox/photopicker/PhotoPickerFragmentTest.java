/*
 * Robolectric tests of PhotoPickerFragment, hosted in SimpleActivity through intent extras and fed
 * the three device images that MediaImages serves. The helpers open the fragment with an argument
 * bundle and idle the main looper before each lookup, so that posted adapter and layout work has
 * run. They then find a view inside a RecyclerView cell by adapter position, or a ViewPager page
 * by its offset from the shown page. The tests check selection across recreation and the Done
 * result, the preview strip and pager, GIF pages, the camera round trip, the selection cap, and
 * how PreviewPagerAdapter handles GIF files and a lack of network.
 */
package com.belrozo.videobox.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerFragmentTest {
    /**
     * The rule deletes the folder after each test, so every test writes its own files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File gif;

    @Before
    public void deviceImages() throws Exception {
        gif = tmp.newFile("anim.gif");
        // The file holds only the GIF header bytes. That is enough for the preview to treat it as
        // a GIF, unlike the empty "still.gif" in the last test.
        Files.write(gif.toPath(), "GIF89a".getBytes());
        // the device's images: 0 and 1 PNG, 2 GIF; grid cells 1-3 (0 is the camera)
        MediaImages.register(new File("src/main/res/drawable/zm_image_placeholder.png"),
                new File("src/main/res/drawable/zm_picker_camera.png"), gif);
    }

    /**
     * setup() takes the activity through create, start and resume to visible. The fragment's class
     * name and the args bundle travel as SimpleActivity extras, and the controller is returned so
     * that a test can call recreate().
     */
    static ActivityController<SimpleActivity> open(Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class)
                .putExtra(SimpleActivity.ARG_FRAGMENT_CLASS, PhotoPickerFragment.class.getName())
                .putExtra(SimpleActivity.ARG_FRAGMENT_ARGUMENTS, args);
        return Robolectric.buildActivity(SimpleActivity.class, intent).setup();
    }

    static View cell(Activity page, int list, int position, int view) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, which
        // ends in a NullPointerException here, so only cells that are on screen can be asked for.
        ShadowLooper.idleMainLooper();
        RecyclerView recycler = page.findViewById(list);
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    static void tapMarker(Activity page, int position) {
        // v_selected is the cell's selection marker; tapping the photo itself (iv_photo) opens the
        // preview instead.
        cell(page, R.id.photoGrid, position, R.id.v_selected).performClick();
    }

    /** The pager's page of the given index: pages lie side by side, the shown one in view. */
    static View page(ViewPager pager, int index) {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each page lies at its index times the width; for example, with the current item 2
            // and a width of 480, page 1 sits at -480 from the scroll. Pages the ViewPager has not
            // kept as children give null.
            if (pager.getChildAt(i).getLeft() - pager.getScrollX() == (index - pager.getCurrentItem()) * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void selectedPhotosSurviveRecreationAndReturnOnDone() {
        ActivityController<SimpleActivity> controller = open(new Bundle());
        // Cells 1 and 3 are images 0 and 2.
        tapMarker(controller.get(), 1);
        tapMarker(controller.get(), 3);
        // recreate() destroys and rebuilds the activity, so the selection and the button text must
        // come back through saved state; 9 is the cap when ARG_MAX_COUNT is absent.
        SimpleActivity page = controller.recreate().get();
        assertEquals("Done (2/9)", ((Button) page.findViewById(R.id.btnDone)).getText().toString());
        assertTrue(cell(page, R.id.photoGrid, 3, R.id.v_selected).isSelected());

        page.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result holds content Uris in the order the photos were picked.
        assertEquals(Arrays.asList(MediaImages.uri(0), MediaImages.uri(2)),
                shadowOf(page).getResultIntent().getStringArrayListExtra(PhotoPickerFragment.RESULT_PATHS));
        assertTrue(page.isFinishing());
    }

    @Test
    public void previewStripMovesThePagerAndRefusesPathsThePagerLacks() {
        Bundle args = new Bundle();
        // A preselected path that the device lacks: it goes into the strip but not the pager.
        args.putStringArrayList(PhotoPickerFragment.ARG_SELECTED_PATHS, new ArrayList<>(Arrays.asList("/gone.png")));
        SimpleActivity page = open(args).get();
        // The strip now holds "/gone.png" and then image 2; tapping cell 1's photo opens the pager
        // on image 0.
        tapMarker(page, 3);
        cell(page, R.id.photoGrid, 1, R.id.iv_photo).performClick();
        ViewPager pager = page.findViewById(R.id.pagerPreview);
        assertEquals(View.VISIBLE, page.findViewById(R.id.panelPreview).getVisibility());
        assertEquals(0, pager.getCurrentItem());

        // The missing path's strip entry is covered, and the device image's entry is not.
        assertEquals(View.VISIBLE, cell(page, R.id.stripSelected, 0, R.id.cover).getVisibility());
        assertEquals(View.GONE, cell(page, R.id.stripSelected, 1, R.id.cover).getVisibility());
        cell(page, R.id.stripSelected, 1, R.id.iv_photo).performClick();
        // Item 2 is the GIF's place among the device images.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(cell(page, R.id.stripSelected, 1, R.id.iv_photo).isSelected());
        // Tapping the covered entry leaves the pager where it is.
        cell(page, R.id.stripSelected, 0, R.id.iv_photo).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void previewShowsGifsByContentTypeAndRebuildsPagesForNewPhotos() {
        SimpleActivity page = open(new Bundle()).get();
        // Opening the preview from the GIF cell makes item 2 the shown page and item 1 its
        // neighbour.
        cell(page, R.id.photoGrid, 3, R.id.iv_photo).performClick();
        ViewPager pager = page.findViewById(R.id.pagerPreview);
        View gifPage = page(pager, 2);
        // The type MediaImages reports for the GIF's Uri is image/gif.
        assertEquals(View.VISIBLE, gifPage.findViewById(R.id.viewGif).getVisibility());
        View pngPage = page(pager, 1);
        assertEquals(View.VISIBLE, pngPage.findViewById(R.id.viewImage).getVisibility());

        // Tapping the shown image closes the preview panel.
        pngPage.findViewById(R.id.viewImage).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.panelPreview).getVisibility());

        // the camera cell takes a photo; the grid lists the device's images again on return
        cell(page, R.id.photoGrid, 0, R.id.iv_photo).performClick();
        Intent capture = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Only the GIF is registered before the result arrives, so the reloaded grid has it at
        // cell 1 and pager item 0.
        MediaImages.register(gif);
        shadowOf(page).receiveResult(capture, Activity.RESULT_OK, null);
        cell(page, R.id.photoGrid, 1, R.id.iv_photo).performClick();
        assertEquals(View.VISIBLE, page(pager, 0).findViewById(R.id.viewGif).getVisibility());
        // The old GIF page has been detached, so the pages were built anew rather than reused.
        assertNull(gifPage.getParent());
    }

    @Test
    public void capCoversTheOthersUntilOneIsDroppedAndSingleChoiceReplacesThePick() {
        Bundle args = new Bundle();
        // With a cap of 2, the third tap is refused: the listener reports a count of 2 again, the
        // cell stays unselected, and the cells not picked are covered.
        args.putInt(PhotoPickerFragment.ARG_MAX_COUNT, 2);
        SimpleActivity page = open(args).get();
        List<Integer> counts = new ArrayList<>();
        ((PhotoGridAdapter) ((RecyclerView) page.findViewById(R.id.photoGrid)).getAdapter())
                .setSelectionListener((position, entry, count) -> counts.add(count));
        tapMarker(page, 1);
        tapMarker(page, 2);
        tapMarker(page, 3);
        assertEquals(Arrays.asList(1, 2, 2), counts);
        assertFalse(cell(page, R.id.photoGrid, 3, R.id.v_selected).isSelected());
        assertEquals(View.VISIBLE, cell(page, R.id.photoGrid, 3, R.id.cover).getVisibility());
        assertEquals(View.GONE, cell(page, R.id.photoGrid, 2, R.id.cover).getVisibility());
        // Dropping one pick uncovers the rest.
        tapMarker(page, 1);
        assertEquals(View.GONE, cell(page, R.id.photoGrid, 3, R.id.cover).getVisibility());

        // A fresh activity with a cap of 1: a second tap moves the pick from cell 1 to cell 2, and
        // nothing is covered.
        args.putInt(PhotoPickerFragment.ARG_MAX_COUNT, 1);
        page = open(args).get();
        tapMarker(page, 1);
        tapMarker(page, 2);
        assertFalse(cell(page, R.id.photoGrid, 1, R.id.v_selected).isSelected());
        assertTrue(cell(page, R.id.photoGrid, 2, R.id.v_selected).isSelected());
        assertEquals(View.GONE, cell(page, R.id.photoGrid, 3, R.id.cover).getVisibility());
    }

    @Test
    public void fileGifsShowOnlyWhenTheEngineAllowsThemAndNothingLoadsOffline() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File notGif = tmp.newFile("still.gif");
        // The adapter is built straight from file paths: the GIF, and an empty file that has only
        // a .gif name.
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(Glide.with(context), Arrays.asList(gif.getPath(), notGif.getPath()), null);
        FrameLayout container = new FrameLayout(context);
        // The pages are instantiated into a plain FrameLayout, outside any ViewPager.
        View allowed = (View) adapter.instantiateItem(container, 0);
        assertEquals(View.VISIBLE, allowed.findViewById(R.id.viewGif).getVisibility());
        ImageView refused = ((View) adapter.instantiateItem(container, 1)).findViewById(R.id.viewImage);
        // The empty .gif gets the error drawable in the still image view, read back through the
        // shadow's resource id.
        assertEquals(R.drawable.zm_image_download_error, shadowOf(refused.getDrawable()).getCreatedFromResId());

        // A null active network makes the device look offline; the same GIF page then shows
        // neither the GIF view nor any image.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View offline = (View) adapter.instantiateItem(container, 0);
        assertEquals(View.GONE, offline.findViewById(R.id.viewGif).getVisibility());
        assertNull(((ImageView) offline.findViewById(R.id.viewImage)).getDrawable());
    }
}
