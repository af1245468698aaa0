/*
 * A fake MediaStore image provider for Robolectric tests. register() keeps the files whose names
 * give an image/ type in a static list, gives each one the content Uri with id index+1, backs that
 * Uri with a stream supplier on the shadow content resolver, and then installs this class as the
 * provider for MediaStore's authority. query() lists rows of id and path only for the external
 * images Uri, and getType() maps a Uri's id back to a file and guesses its type from the name.
 * register() must run before anything queries the provider, and each call replaces the earlier
 * images.
 */
package com.belrozo.videobox.photopicker;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: the device's images (MediaStore's provider under Robolectric), served from files. */
public class MediaImages extends ContentProvider {
    /**
     * Static so that the provider instance Robolectric creates reads the files that the static
     * register() filled in; the file at index i has id i+1.
     */
    private static final List<File> files = new ArrayList<>();

    /** The given image files become the device's images; other files are left out. */
    public static void register(File... images) {
        // Clearing first means a later call, as after the camera test, starts the ids again at 1
        // with only the new files.
        files.clear();
        for (File file : images) {
            // The type comes from the extension alone: "anim.gif" gives image/gif, and a name with
            // an unknown extension gives null and is skipped.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            if (type != null && type.startsWith("image/")) {
                // Once the file has been added, files.size() - 1 is its index, so its stream sits
                // under the same Uri that query reports for its row.
                files.add(file);
                // a provider's file descriptor would stay open under Robolectric: streams instead
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                        Uri.parse(uri(files.size() - 1)), () -> {
                            // The supplier opens a fresh stream on each read;
                            // FileNotFoundException for a missing file cannot leave the lambda as
                            // a checked exception, so it is rethrown unchecked.
                            try {
                                return new FileInputStream(file);
                            } catch (IOException e) {
                                throw new UncheckedIOException(e);
                            }
                        });
            }
        }
        // This runs after the loop even when no file qualified, so the provider is always
        // installed; its state lives in the static list.
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
    }

    /** The content Uri of the nth registered image. */
    public static String uri(int n) {
        // Ids start at 1, so uri(0) is EXTERNAL_CONTENT_URI with "/1" appended.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, n + 1).toString();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The cursor always has these two columns, whatever the projection asks for; selection and
        // sort order are not applied.
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        // Any Uri other than the collection itself, such as a single image's Uri, gives an empty
        // cursor.
        for (int i = 0; uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && i < files.size(); i++) {
            cursor.addRow(new Object[] {i + 1, files.get(i).getPath()});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return URLConnection.guessContentTypeFromName(file(uri).getName());
    }

    private static File file(Uri uri) {
        // Id 1 gives index 0; an id outside 1..size throws IndexOutOfBoundsException, and getType
        // passes that on.
        return files.get((int) ContentUris.parseId(uri) - 1);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing can be written: insert returns null, and delete and update both report 0 rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
