/*
 * Shows a fixed set of bundled asset photos in a swipeable pager, one fragment per photo, and lets
 * the user share the current photo, set it as wallpaper, or toggle captions. Photo file names,
 * titles and captions come from parallel string-array resources, and each asset path is built by
 * prefixing a fixed gallery folder. Sharing copies the asset into app-private storage and hands it
 * out through a file provider URI. Setting a wallpaper first checks storage write permission, then
 * either streams the asset to WallpaperManager or exports it to the public Pictures folder,
 * registers it in MediaStore and opens an attach-data chooser. Caption visibility is one
 * activity-wide flag that is saved across recreation and pushed into fragments as pages are
 * created, scrolled and selected.
 */
package com.ixlerel.dev145147.app697983;

import android.Manifest.permission;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixlerel.dev145147.app697983.ads.AdPlacements;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1587731590_feaa5aa06a_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    int selectedIndex = -1;

    PhotoViewPager photoPager;

    PhotoPagerAdapter pagerAdapter;

    private static final int PERMISSION_REQUEST_CODE_WRITE = 2;
    /**
     * Set just before a permission request so that the rationale dialog's delayed request uses the
     * same code that onRequestPermissionsResult handles.
     */
    private int storagePermissionRequestCode;
    /**
     * When true, onCreate moves the pager to the page given by the "index_position" intent extra.
     */
    private boolean handleIntentIndex = true;

    /**
     * Read from the feature flag once per instance; it gates the wallpaper menu entries and both
     * wallpaper paths.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsDefault = true;

    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true just before a stream-based WallpaperManager set, and cleared on failure or when
     * the receiver shows the success toast, so wallpaper changes made some other way stay silent.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Starts from captionsDefault, but onCreate overwrites it from saved state before any fragment
     * is built.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Null until onCreate assigns it, which happens before the adapter is attached, so every
     * fragment built by getItem receives the instance.
     */
    private CaptionManager captionManager = null;

    /**
     * Static, so all instances of this activity share it; it is used only by isParentReachable.
     */
    private static ParentNavigator navigationHelper = new ParentNavigator();

    /**
     * Builds the asset path for a page, or returns "" when the index is out of range or the entry
     * is empty. For example, index 2 with entry "c.jpg" gives the gallery folder plus "/c.jpg",
     * while -1 or the array length gives "". The resource array is read again on each call.
     */
    private String getPhotoAssetPath(int index) {
        String photoFiles[] = getResources().getStringArray(R.array.Photogallery_1587731590_feaa5aa06a_photo_files);
        String path = (index >= 0 && index < photoFiles.length && !"".equals(photoFiles[index])) ?
                "Photogallery_1587731590_feaa5aa06a/gallery_10/" + photoFiles[index] : "";
        return path;
    }

    private Uri exportPhotoToPictures(int index, boolean isForWallpaper) {
        String assetPath = getPhotoAssetPath(index);
        if (assetPath == "") return null;

        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null) return null;
        String filename = assetUri.getLastPathSegment();
        // The extension keeps its dot, so "sunset.png" gives ".png".
        String extension = filename.substring(filename.lastIndexOf("."));
        if (isForWallpaper) {
            if (filename != null && !"".equals(filename)) {
                extension = filename.substring(filename.lastIndexOf("."));
            } else {
                extension = ".jpg";
            }
            filename = "wallpaper";
        }
        else if (filename == null || "".equals(filename)) {
            filename = "image";
            extension = ".jpg";
        }

        // Uses the platform's public Pictures directory from API 8 on, and otherwise builds the
        // same path by hand under the external storage root; both use the same fixed subfolder.
        File pictureDirectory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ?
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "mini world")
                :
                new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                        + File.separator + "mini world");

        // Creates the folder tree on the first export so that the uniqueness check and the copy
        // have a target.
        if (!pictureDirectory.exists()) {
            pictureDirectory.mkdirs();
        }
        String directory = pictureDirectory.getAbsolutePath();
        File newAssetFile = null;
        Uri newAssetUri = null;

        if (directory != null)
        {
            directory = buildUniqueFileUri(directory, filename, extension);
        }

        if (directory != null)
        {
            // The URI is parsed back so that its path yields a plain File for the copy.
            newAssetUri = Uri.parse(directory);
            if(newAssetUri != null){
                newAssetFile = new File(newAssetUri.getPath());
            }
        }

        if (newAssetFile != null) {
            AssetManager assetManager = getResources().getAssets();
            try {
                AssetFileDescriptor assetFileDescriptor = assetManager.openFd(assetPath);
                copyAssetToFile(assetFileDescriptor, newAssetFile);

                // The scan broadcast makes the new file visible to the gallery and MediaStore,
                // which getMediaStoreUri relies on.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newAssetUri);
                sendBroadcast(scanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                newAssetFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return newAssetUri;
    }

    /**
     * Looks for the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content URI; for example, _ID 42 gives the images content URI with "/42"
     * appended. If there is no row but the file exists, it inserts a row holding only DATA and
     * returns the insert's URI. Otherwise it returns null. The cursor is closed on every branch.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String whereClause = MediaStore.Images.Media.DATA + "=? ";
        String[] fileMatch = new String[] {file.getAbsolutePath()};
        String[] columnName = new String[]{MediaStore.Images.Media._ID};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columnName,
                whereClause,
                fileMatch,
                null);
        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(idIndex);
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            if (cursor != null) cursor.close();
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) cursor.close();
            return null;
        }
    }

    private static String buildUniqueFileUri(String directory, String baseName, String extension)
    {
        String fileName = baseName + extension;
        File pictureFile = new File(directory, fileName);

        int counter = 0;
        while (pictureFile.exists()) {
            counter += 1;
            fileName = baseName + counter + extension;
            pictureFile = new File(directory, fileName);
        }

        String pictureFileUri = "file://" + directory + File.separator + fileName;
        return pictureFileUri;
    }

    /**
     * If write permission is already granted, sets the current page as wallpaper at once.
     * Otherwise it requests the permission, showing a rationale dialog first when the system asks
     * for one. A grant comes back through onRequestPermissionsResult with code 2, which makes the
     * same setWallpaperAt call.
     */
    private void requestStoragePermissionAndSetWallpaper()
    {
        storagePermissionRequestCode = PERMISSION_REQUEST_CODE_WRITE;

        if (ContextCompat.checkSelfPermission(this,
                permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK and Cancel share this listener, so only the positive button
                                // leads to a request; Cancel just closes the dialog.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Photogallery_1587731590_feaa5aa06a_Content.this, new String[]{permission.WRITE_EXTERNAL_STORAGE},
                                        storagePermissionRequestCode);
                                }
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE_WRITE);
            }
        } else {
            setWallpaperAt(photoPager.getCurrentItem());
        }
    }

    /**
     * The same listener is attached to both buttons, so callers tell them apart by the which
     * argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create().show();
    }

    /**
     * Copies the asset into getFilesDir under a name made from the current millisecond count plus
     * the asset's extension, and returns an ACTION_SEND intent carrying a file provider URI with a
     * read grant. The provider authority is the package name plus ".provider". Returns null when
     * sharing is off, when the index has no asset, or when any exception is thrown during the copy
     * or URI lookup.
     */
    private Intent createShareIntent(int index)
    {
        if (!shareEnabled) return null;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        String assetPath = getPhotoAssetPath(index);
        if (assetPath == "") return null;

        String extension = assetPath.substring(assetPath.lastIndexOf("."));
        String filename = String.valueOf(System.currentTimeMillis()) + extension;
        File cacheFile = new File(getFilesDir(), filename);

        try (InputStream in = getAssets().open(assetPath); FileOutputStream out = new FileOutputStream(cacheFile)) {
            byte[] bytes = new byte[1024];

            int len;
            // Copies in 1 KB chunks and stops once read returns 0 or -1.
            while ((len = in.read(bytes, 0, bytes.length)) > 0) {
                out.write(bytes, 0, len);
            }

            Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName()+".provider", cacheFile);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        catch (Exception e) {
            return null;
        }

        return shareIntent;
    }

    /**
     * Wraps the share intent in a system chooser titled by share_using; it returns null whenever
     * createShareIntent does, so callers must check before starting it.
     */
    private Intent createShareChooser(int index)
    {
        if (!shareEnabled) return null;

        Intent shareIntent = createShareIntent(index);
        Intent chooserIntent = null;
        if (shareIntent != null) chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
        return chooserIntent;
    }

    /**
     * Runs for each ACTION_WALLPAPER_CHANGED broadcast while the activity is registered. It shows
     * the success toast only when this activity marked a stream set as pending, then clears the
     * flag.
     */
    class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Picks a wallpaper path. The direct stream path is used only below Gingerbread when
     * WallpaperHelper reports no chooser support; every other case goes through attachAsWallpaper.
     */
    private void setWallpaperAt(int index)
    {
        if (!wallpaperEnabled) return;

        String assetPath;

        boolean useStreamFallback;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
            useStreamFallback = true;
        }
        else {
            useStreamFallback = false;
        }

        if (useStreamFallback) {
            assetPath = getPhotoAssetPath(index);
            if (assetPath == "") return;

            try (InputStream in = getResources().getAssets().open(assetPath)) {
                // The pending flag is raised before setStream so that the broadcast that setStream
                // triggers finds it set.
                wallpaperSetPending = true;
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                wallpaperManager.setStream(in);

                getActivityTitleForAnalytics();
            }
            catch (IOException e) {
                wallpaperSetPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        else
            attachAsWallpaper(index);
    }

    /**
     * Exports the asset to Pictures, resolves a MediaStore content URI for it, and starts a "set
     * as" chooser for ACTION_ATTACH_DATA with read and write grants. If no activity can handle it,
     * WallpaperHelper's fallback is shown when one exists; otherwise the asset is streamed
     * straight into WallpaperManager, as the old-platform branch of setWallpaperAt does. Nothing
     * happens when no content URI can be obtained.
     */
    private void attachAsWallpaper(int index)
    {
        if (!wallpaperEnabled) return;

        String assetPath = getPhotoAssetPath(index);
        if (assetPath == "") return;

        // wallpaperEnabled is always true past the guard above, so this export is always named
        // "wallpaper", plus a counter when needed.
        Uri fileUri = exportPhotoToPictures(index, wallpaperEnabled);
        Uri contentUri = getMediaStoreUri(this, new File(fileUri.getPath()));
        if (contentUri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(contentUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            // NEW_TASK lets the chooser start even when it is launched outside the usual activity
            // task flow.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();

            try {
                startActivity(chooserIntent);
                return;
            } catch (ActivityNotFoundException e) {
                if (WallpaperHelper.hasFallback())
                    WallpaperHelper.showFallback(this);
                else {
                    try {
                        if (assetPath == "") return;
                        wallpaperSetPending = true;
                        try (InputStream in = getResources().getAssets().open(assetPath)) {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(in);
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException _e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } catch (NullPointerException _e) {
                    }
                }
            }
        }
    }

    /**
     * Copies the asset descriptor's stream to the file in 8 KB chunks until read returns -1. An
     * IOException is printed and rethrown to the caller, who deletes the partial file. Both
     * streams are closed in the finally block, and a failure while closing is rethrown as well.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e1) {
                e1.printStackTrace();
                throw e1;
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // Each item is told apart by its group ID (1 for wallpaper, 3 for share), because every
        // item here uses item ID 0.
        super.onCreateContextMenu(menu,v,menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }


    /**
     * Menu selection handling method.
     * @return boolean true or false indicates whether the menu selection was handled.
     *
     *    true = selection was  handled, keep handling false = selection was
     *    not handled, send to next handler.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Works on the page showing now, not on the view the menu was opened from.
        int index = photoPager.getCurrentItem();
        if (index != -1) {
            // Dispatches on the group ID set in onCreateContextMenu. Each handled group consumes
            // the event even when its feature is switched off.
            switch (item.getGroupId()) {
                case 1: // wallpaper
                    if (wallpaperEnabled)
                        requestStoragePermissionAndSetWallpaper();
                    return true;

                case 2: // captions
                    return true;

                case 3: // share
                    if (shareEnabled) {
                        Intent chooserIntent = createShareChooser(index);
                        if (chooserIntent != null)
                            startActivity(chooserIntent);
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.share: {
                Intent chooserIntent = createShareChooser(photoPager.getCurrentItem());
                if (chooserIntent != null)
                    startActivity(chooserIntent);
                return true;
            }

            case R.id.set_as_wallpaper: {
                requestStoragePermissionAndSetWallpaper();
                return true;
            }

            case R.id.captions: {
                // The new value is read by getItem too, so pages created later start in the new
                // state.
                captionsVisible = !captionsVisible;

                int visibleIndex = photoPager.getCurrentItem();
                // Only the visible page animates; the loop below updates every other live fragment
                // without animation.
                applyCaptionState(visibleIndex, captionsVisible, true);

                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // The adapter keeps only weak references, so an entry can be missing or
                    // already collected, and both cases are skipped.
                    PhotoViewerFragment fragment = (PhotoViewerFragment) (pagerAdapter.fragmentRefs.get(i) != null ?
                            pagerAdapter.fragmentRefs.get(i).get() : null);
                    if (i != visibleIndex && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }

                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Pushes the caption state into one page and ignores indexes outside the adapter, such as
     * position + 1 on the last page. instantiateItem returns the existing fragment for that
     * position, or creates one through getItem, and records a new weak reference to it.
     */
    private void applyCaptionState(int index, boolean captionsVisible, boolean animate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(photoPager, index);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionsVisible, animate);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // Removes the inflated captions and wallpaper items when those features are off; the share
        // item is added in code instead, pinned to the action bar with its icon.
        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (menuItem != null) {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    menuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Page count equals the number of entries in the file-name array. getItem reads the title and
     * caption arrays at the same position, so they need at least as many entries as the file
     * array.
     */
    public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Maps each position to a weak reference to the latest fragment made for it, so that the
         * caption toggle can reach live pages without keeping them in memory.
         */
        private Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        @Override
        public int getCount() {
            String photoFiles[] = getResources().getStringArray(R.array.Photogallery_1587731590_feaa5aa06a_photo_files);
            return photoFiles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                String photoFiles[] = resources.getStringArray(R.array.Photogallery_1587731590_feaa5aa06a_photo_files);
                String photoTitles[] = resources.getStringArray(R.array.Photogallery_1587731590_feaa5aa06a_photo_titles);
                String photoCaptions[] = resources.getStringArray(R.array.Photogallery_1587731590_feaa5aa06a_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    return PhotoViewerFragment.newInstance("Photogallery_1587731590_feaa5aa06a/gallery_10/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, captionManager);
                }
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            PhotoViewerFragment fragment = (PhotoViewerFragment) super.instantiateItem(container, position);
            if (fragment != null) {
                WeakReference<Fragment> weakRef = fragmentRefs.get(position);
                // The old reference is cleared before being replaced, so only the newest fragment
                // is reachable for that position.
                if (weakRef != null) weakRef.clear();
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The key stays in the map after its page is destroyed; later lookups get a cleared
            // reference, and get() on it returns null.
            WeakReference<Fragment> weakRef = fragmentRefs.get(position);
            if (weakRef != null) weakRef.clear();
        }
    }

    // Page scrolled: keep captions of the visible pages in sync.
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both the page at position and the one after it can be partly on screen during a drag, so
        // both are updated without animation.
        applyCaptionState(position, captionsVisible, false);
        applyCaptionState(position + 1, captionsVisible, false);
    }

    // Page selected.
    @Override
    public void onPageSelected(int position)
    {
        photoPager.currentFragment = null;
        // Makes sure the newly selected page matches the activity's caption flag.
        applyCaptionState(position, captionsVisible, false);
    }

    // Page scroll state changed.
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the write-storage code is handled here. A grant sets the current page as wallpaper,
        // while a denial or an empty result array, as from a cancelled request, does nothing.
        switch (requestCode) {

            case PERMISSION_REQUEST_CODE_WRITE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperAt(photoPager.getCurrentItem());
                }
                return;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The order of the steps below matters: the caption flag and captionManager must be set
        // before the adapter is attached so that fragments read them, and the adapter must be
        // attached before setCurrentItem.
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1587731590_feaa5aa06a_activity_title);

        // A saved bundle without the "CaptionState" key falls back to true, not to
        // captionsDefault.
        captionsVisible = savedInstanceState != null ?
                savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;
        captionManager = CaptionManager.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver stays registered for the whole
        // life of the activity.
        registerReceiver( wallpaperChangeReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        photoPager = findViewById(R.id.pager);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts 16 dp to pixels, so a screen with density 2.0 gets a 32-pixel gap between
        // pages.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, metrics);
        photoPager.setPageMargin(margin);
        photoPager.setAdapter(pagerAdapter);
        photoPager.setOnPageChangeListener(this);

        if (handleIntentIndex) {

            Bundle extras = getIntent().getExtras();
            int index = -1;

            if (extras != null) {
                // A missing extra or an intent with no extras leaves the index at -1, which keeps
                // the pager on its first page.
                index = extras.getInt("index_position", -1);
            }

            if (index != -1)
                photoPager.setCurrentItem(index, false);
        }

        // Loads the content banner into the layout's ad container.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Undoes the registration made in onCreate; without it the receiver would stay registered
        // with the system after the activity is destroyed.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same "CaptionState" key and default as onCreate, before the superclass
        // restores the view state.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Writes under the key that onCreate and onRestoreInstanceState read.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1587731590_feaa5aa06a_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Reloads the content banner when the base activity signals a delayed ad load.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Uses the shared static helper, passing the fixed key "material".
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps each unpinned detail style for its pinned counterpart; any other style ID is
        // returned unchanged.
        int resId = super.getDetailOverridesResId();

        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }

        return resId;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
