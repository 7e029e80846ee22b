/*
 * Tests the share and set-as-wallpaper paths for each gallery. A share, from the toolbar or the
 * long-press menu, has to start a chooser around ACTION_SEND whose content URI, under the app's
 * ".provider" authority, reads the same bytes as a copy in the files dir and as the asset. Setting
 * a wallpaper needs the storage permission (request code 2): the photo is saved under
 * Pictures/"mini world", found in or added to MediaStore, and offered through an
 * ACTION_ATTACH_DATA chooser, with ACTION_SET_WALLPAPER or a WallpaperManager stream as fallbacks.
 * Before each test an in-memory provider is registered under the MediaStore authority so that its
 * rows can be checked.
 */
package com.ixlerel.dev145147.app697983;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAndWallpaperTest extends GalleryTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    public ShareAndWallpaperTest(Class<?> screen, String id) {
        super(screen, id);
    }

    /**
     * Closes the given stream. The loop copies 4096-byte chunks until read returns -1 at end of
     * stream.
     */
    static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    byte[] photo(int position) throws IOException {
        return read(app.getAssets().open(assetPath(position)));
    }

    String assetPath(int position) {
        return id + "/gallery_" + Arrays.asList(MainActivity.GALLERIES).indexOf(screen) + "/" + array(id + "_photo_files")[position];
    }

    void assertSharesPhoto(Activity activity, int position) throws IOException {
        // getNextStartedActivity removes the intent it returns, so each share needs its own call,
        // and null means nothing was started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant must be on the inner send intent, which is the one the receiving app
        // gets.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        // The URI's last segment is taken as the copy's file name in the files dir; the copy and
        // the resolver stream must both match the asset.
        File copy = new File(app.getFilesDir(), stream.getLastPathSegment());
        assertArrayEquals(photo(position), read(new FileInputStream(copy)));
        assertArrayEquals(photo(position), read(app.getContentResolver().openInputStream(stream)));
    }

    /** Chooses an item of the context menu that a long press on the current photo opens. */
    void chooseContextItem(Activity activity, int item) {
        // Long-pressing the current page makes the menu act on the photo that is shown.
        int position = pager(activity).getCurrentItem();
        page(activity, position).findViewById(R.id.photo).performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position and id are both the item index; the looper is then idled to run the work the
        // click starts.
        items.performItemClick(items.getChildAt(item), item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sharesACopyOfTheCurrentPhotoFromBothMenus() throws IOException {
        Activity activity = open(1).get();
        shadowOf(activity).clickMenuItem(R.id.share);
        assertSharesPhoto(activity, 1);
        // Item 1 of the context menu is share.
        chooseContextItem(activity, 1);
        assertSharesPhoto(activity, 1);
    }

    @Test
    public void aShareThatCannotCopyThePhotoStartsNothing() throws IOException {
        Activity activity = open(1).get();
        File files = app.getFilesDir();
        // a file where the files folder was: the copy for the share fails
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(activity).clickMenuItem(R.id.share);
        chooseContextItem(activity, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    Uri attachedUri(Activity activity) {
        // Consumes the next started intent and returns the data URI of the ACTION_ATTACH_DATA
        // intent inside the chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        return attach.getData();
    }

    static File savedWallpaper(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mini world/" + name);
    }

    /** MediaStore as a device with legacy storage keeps it: rows of _data paths, found by path. */
    static final class MediaStoreProvider extends ContentProvider {
        /**
         * Row ids are 1-based list positions: insert returns the list size after adding, so the
         * first path gets id 1, and query returns index + 1.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(projection);
            // Only selectionArgs[0] is used, as the path to find; the selection text and the URI
            // are ignored. The projection must name exactly one column, because each row holds one
            // value.
            int row = paths.indexOf(selectionArgs[0]);
            if (row >= 0) {
                rows.addRow(new Object[] {row + 1});
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // The app's paths under test call only insert and query; these methods report nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * A new provider for each test instance, so the rows start empty every time.
     */
    private final MediaStoreProvider mediaStore = new MediaStoreProvider();

    @Before
    public void useLegacyMediaStore() {
        // Registered before each test so that the app's resolver calls on the MediaStore authority
        // reach this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
    }

    @Test
    public void savesThePhotoAndOffersItToASetAsChooser() throws IOException {
        // Granted up front, so the menu item saves at once instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = open(2).get();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        File saved = savedWallpaper("wallpaper.png");
        assertArrayEquals(photo(2), read(new FileInputStream(saved)));
        // Exactly one row is added, holding the saved file's absolute path, so its URI ends in id
        // 1.
        assertEquals(Arrays.asList(saved.getAbsolutePath()), mediaStore.paths);
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attachedUri(activity));

        // a name that is taken gets a number; a row that MediaStore has already is reused
        File next = savedWallpaper("wallpaper1.png");
        // Pre-adding the next file's path as row 2 checks that the app queries and reuses id 2
        // instead of inserting; the size stays 2.
        mediaStore.paths.add(next.getAbsolutePath());
        // Item 0 of the context menu is wallpaper. wallpaper.png already exists, so the save must
        // go to wallpaper1.png.
        chooseContextItem(activity, 0);
        assertTrue(next.exists());
        assertEquals(2, mediaStore.paths.size());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), attachedUri(activity));
    }

    @Test
    public void asksForTheStoragePermissionAndSetsTheWallpaperOnlyOnAGrant() {
        Activity activity = open(1).get();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same code 2 must be passed back to onRequestPermissionsResult for the app to act on
        // it.
        assertEquals(2, request.requestCode);
        assertArrayEquals(storage, request.requestedPermissions);
        // The permission request is recorded as a started activity; consuming it here makes the
        // later null check mean that nothing else started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        // A denial and an empty result, as when the request is cancelled, must both do nothing.
        activity.onRequestPermissionsResult(2, storage, new int[] {PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2, storage, new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only a grant saves the photo and starts the chooser.
        activity.onRequestPermissionsResult(2, storage, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(savedWallpaper("wallpaper.png").exists());
        assertNotNull(attachedUri(activity));
    }

    @Test
    public void rationaleDialogRequestsThePermissionOnOk() {
        // With a rationale due, the app must show its explanation dialog first and request nothing
        // until OK.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Activity activity = open(0).get();
        chooseContextItem(activity, 0);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // This dialog is the support-library AlertDialog, unlike the framework one the context
        // menu uses.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button starts the request; idling runs the click's posted work.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void opensTheSystemPickerWhenNoAppTakesTheChooser() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checks on, starting an intent that no registered activity resolves fails,
        // and nothing resolves the chooser here, so the app has to fall back to
        // ACTION_SET_WALLPAPER.
        shadowOf(app).checkActivities(true);
        ComponentName picker = new ComponentName("com.android.wallpaperpicker", "com.android.wallpaperpicker.Picker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // CATEGORY_DEFAULT is needed because implicit startActivity intents match only filters
        // that declare it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        Activity activity = open(0).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    @Config(shadows = ShadowStreamWallpaperManager.class)
    public void streamsThePhotoToTheWallpaperManagerWithoutAPickerAndToastsOnce() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no picker registered and activity checks on, both the chooser and
        // ACTION_SET_WALLPAPER fail to start, leaving the WallpaperManager stream.
        shadowOf(app).checkActivities(true);
        Activity activity = open(0).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertArrayEquals(photo(0), ShadowStreamWallpaperManager.wallpaper);

        // Two change broadcasts must still give a single toast; idling delivers them before the
        // count is read.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
