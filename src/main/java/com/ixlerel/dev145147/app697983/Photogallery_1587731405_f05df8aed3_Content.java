/*
 * Shows a swipeable gallery of photos bundled as app assets, with one PhotoViewerFragment per page
 * built from three parallel string-array resources: file names, titles and captions. The activity
 * owns a caption-visibility flag that survives recreation through the saved-state bundle, and it
 * pushes that flag to pages as they scroll into view or when the menu toggles it. Menu and
 * context-menu actions either share the current photo through a copy in internal storage, or set
 * it as wallpaper: they check the storage permission first, then export the photo to the public
 * Pictures directory and offer an attach-data chooser, with a direct WallpaperManager stream as
 * the other route. A broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * shows a success toast only while a direct wallpaper set is pending.
 */
package com.ixlerel.dev145147.app697983;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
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
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own page-change listener, so the caption state follows whichever page is
 * visible or being dragged into view.
 */
public class Photogallery_1587731405_f05df8aed3_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared static helper, used only by isParentReachable with the "material" key.
     */
    private static AndromoActivity.ParentNavigator activityHelper = new AndromoActivity.ParentNavigator();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    /**
     * Current caption visibility. It is passed to every fragment created or updated, and it is
     * saved and restored under the "CaptionState" key.
     */
    boolean captionsVisible = true;

    /**
     * Set in onCreate and handed to each new fragment by getItem; it is null until onCreate runs.
     */
    CaptionManager viewerConfig = null;
    int selectedIndex = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of the
     * first page.
     */
    private boolean useIntentIndex = true;
    /**
     * Read once when the activity is constructed. When false, the wallpaper menu item is removed,
     * the context entry is not added, and setWallpaper and attachAsWallpaper do nothing.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Initial caption state when there is no saved bundle. When false, the captions toggle is also
     * removed from the options menu.
     */
    private boolean captionsByDefault = true;

    /**
     * Set to 2 by checkStoragePermission and used as the request code on the rationale-dialog
     * path; onRequestPermissionsResult only acts on code 2.
     */
    private int permissionRequestCode;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set true just before a direct WallpaperManager.setStream and cleared on IOException or once
     * the receiver has shown its toast, so wallpaper changes from elsewhere produce no message.
     */
    private boolean wallpaperSetPending = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);

    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(com.ixlerel.dev145147.app697983.R.array.activity_000_classes);
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps the parent's unpinned styles for their pinned counterparts and leaves any other
        // style unchanged; for example, UnpinnedNoImage becomes PinnedNoImage.
        int defaultResId = super.getDetailOverridesResId();
        if (defaultResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            defaultResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (defaultResId == R.style.DetailOverrides_UnpinnedNoImage)
            defaultResId = R.style.DetailOverrides_PinnedNoImage;

        return defaultResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1587731405_f05df8aed3_activity_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1587731405_f05df8aed3_activity_title);

        // A saved bundle takes priority over the default, so recreation keeps the user's last
        // toggle; a bundle without the key falls back to true.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsByDefault;

        viewerConfig = CaptionManager.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Each registration here is matched by unregisterReceiver in onDestroy; the platform
        // throws if a receiver is unregistered without having been registered.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current screen density; at density 2.0 this gives a 32
        // px gap between pages.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(margin);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            int index = -1;
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                index = bundle.getInt("index_position", -1);
            }
            // A value of -1 means there was no extras bundle or no index extra. Otherwise the
            // pager jumps to that page without a scroll animation.
            if (index != -1) {
                viewPager.setCurrentItem(index, false);
            }

        }
        // The banner is requested here and again from onDelayedAdLoad.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Written after super so the flag sits alongside the framework's saved state; onCreate
            // and onRestoreInstanceState read it back with the same key and default.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before calling super, with the same default of true that onCreate uses.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isReachable(this, "material");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // The captions toggle only appears when captions start visible by default.
            if (!captionsByDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Share is added in code under the R.id.share id that onOptionsItemSelected handles,
            // shown in the action bar with a share icon.
            final MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Context entries are told apart by group id rather than item id: group 1 is wallpaper and
        // group 3 is share. onContextItemSelected switches on these groups.
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        final int position = viewPager.getCurrentItem();
        // A position of -1 hands the item to the superclass without acting on it.
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        // Group 2 is consumed with no action. Groups other than 1, 2 and 3 fall through to the
        // superclass.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    checkStoragePermission();
                }
                result = true;
                break;
            case 2:
                result = true;
                break;
            case 3:
                if (shareEnabled) {
                    final Intent chooser = createShareChooser(position);
                    if (chooser != null)
                        startActivity(chooser);
                }
                result = true;
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.captions:
                // The visible page is updated with isResume true; every other page gets false in
                // the loop below.
                captionsVisible = !captionsVisible;
                final int position = this.viewPager.getCurrentItem();
                updateFragmentState(position, captionsVisible, true);

                // Only fragments still reachable through the adapter's weak references are updated
                // here. Pages without a live fragment pick up the flag later, from getItem when
                // they are recreated or from updateFragmentState while scrolling.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null)
                        cached = ref.get();
                    // The cast is to PhotoViewerFragment because getItem only ever creates
                    // fragments of that type.
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != position && fragment != null)
                        fragment.setCaptionsVisible(captionsVisible, false);
                }
                result = true;
                break;
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                result = true;
                break;
            case R.id.share:
                final Intent chooser = createShareChooser(this.viewPager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                result = true;
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the page at position and the page to its right are both partly on
        // screen, so both get the current caption state. For example, dragging from page 3 towards
        // page 4 reports position 3 and updates pages 3 and 4. On the last page, position + 1 is
        // rejected by the range check.
        updateFragmentState(position, captionsVisible, false);
        updateFragmentState(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        viewPager.currentFragment = null;
        // After a selection settles, the newly selected page is made consistent with the flag
        // again.
        updateFragmentState(position, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void updateFragmentState(int position, boolean captionState, boolean isResume) {
        // Indices outside 0..count-1 are ignored, such as -1 or the page past the end that
        // onPageScrolled may pass.
        if (position < 0 || position >= pagerAdapter.getCount())
            return; //position was invalid

        // Uses instantiateItem instead of the weak-reference map. It returns the fragment already
        // attached at that position or creates one through getItem, and it refreshes the map entry
        // as a side effect.
        final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
        if (fragment != null)
            fragment.setCaptionsVisible(captionState, isResume);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The wallpaper-changed broadcast fires for any change, so the pending flag decides
            // whether this activity reports success.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Keeps a position-keyed map of weak references, so the caption loop in onOptionsItemSelected
     * can reach live fragments without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Super returns the fragment already held for this position, or builds one with
            // getItem. Any earlier reference for the position is cleared before the new one
            // replaces it.
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) result;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null)
                    ref.clear();
                fragmentRefs.put(position, new WeakReference<>(fragment));
            }
            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays, but its reference is cleared, so later lookups for this
            // position yield null until the page is instantiated again.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null)
                ref.clear();
        }

        /**
         * Reads all three arrays on every call and indexes them by the same position, so they must
         * have the same length and order. The asset path is the gallery folder prefix followed by
         * the file name, and null is returned when resources are unavailable.
         */
        @Override
        public Fragment getItem(int position) {
            Resources r = getResources();
            if (r != null) {
                final String[] fileNames = r.getStringArray(
                        com.ixlerel.dev145147.app697983.R.array.Photogallery_1587731405_f05df8aed3_photo_files);

                final String[] imageTitles = r.getStringArray(
                        com.ixlerel.dev145147.app697983.R.array.Photogallery_1587731405_f05df8aed3_photo_titles);

                final String[] imageCaptions = r.getStringArray(
                        com.ixlerel.dev145147.app697983.R.array.Photogallery_1587731405_f05df8aed3_photo_captions);

                if (fileNames != null && imageTitles != null && imageCaptions != null) {
                    String url = "Photogallery_1587731405_f05df8aed3/gallery_8/" + fileNames[position];
                    return PhotoViewerFragment.newInstance(url, imageTitles[position], imageCaptions[position], captionsVisible, viewerConfig);
                }
            }

            return null;
        }

        @Override
        public int getCount() {
            // The page count is the length of the file-name array, read again on each call.
            return getResources().getStringArray(R.array.Photogallery_1587731405_f05df8aed3_photo_files).length;
        }
    }

    private void checkStoragePermission() {
        // There are three outcomes. If the permission is already granted, the wallpaper is set at
        // once. If a rationale is needed, a dialog is shown and only its positive button requests
        // the permission. Otherwise the permission is requested directly. Both requests use code
        // 2, which onRequestPermissionsResult checks.
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any button but the positive one leaves the permission unrequested.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1587731405_f05df8aed3_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                };
                showPermissionRationale(getString(R.string.file_save_permission_request), listener);

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Only one permission is requested, so only the first result is checked. A
                // cancelled request arrives with empty results and does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(viewPager.getCurrentItem());
                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private void showPermissionRationale(String text, DialogInterface.OnClickListener listener) {
        // The same listener serves both buttons; it tells them apart by the button id it receives.
        new AlertDialog.Builder(this).setMessage(text).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    private Uri exportPhotoToFile(int pos, boolean isWallpaper) {
        Uri fileUri = null;
        File dstFile = null;
        String assetResourceName = getPhotoPath(pos);
        if (assetResourceName != "") {
            Uri srcUri = Uri.parse(assetResourceName);
            if (srcUri != null) {
                String srcFileName = srcUri.getLastPathSegment();
                String fileName = srcFileName;
                // The extension runs from the last dot and includes it, so "sea.jpg" gives ".jpg".
                String fileExt = srcFileName.substring(srcFileName.lastIndexOf("."));

                if (isWallpaper) {
                    fileName = "wallpaper";

                    if (srcFileName != null
                            && !"".equals(srcFileName)) {
                        fileExt = srcFileName.substring(srcFileName.lastIndexOf("."));
                    } else {
                        fileExt = ".jpg";
                    }
                } else if (srcFileName == null || "".equals(srcFileName)) {
                    fileName = "image";
                    fileExt = ".jpg";
                }

                final File directory;
                // API 8 and later use the platform's public Pictures directory; older versions
                // build the same location from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES),
                            File.separator + "mini world");
                } else {
                    directory = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator + "Pictures"
                                    + File.separator + "mini world");
                }

                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String targetFileName = directory.getAbsolutePath();
                if (targetFileName != null) {
                    targetFileName = uniqueFileName(targetFileName, fileName, fileExt);
                }

                if (targetFileName != null) {
                    fileUri = Uri.parse(targetFileName);
                    if (fileUri != null)
                        dstFile = new File(fileUri.getPath());
                }

                if (dstFile != null) {
                    try {
                        AssetFileDescriptor asset = getResources().getAssets().openFd(assetResourceName);
                        copyAssetToFile(asset, dstFile);

                        // The scan broadcast asks the media scanner to index the new file;
                        // getMediaStoreUri later searches the media store by this file's path.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        sendBroadcast(mediaScanIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partly written file is removed before the failure toast is shown.
                        dstFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return fileUri;
    }

    /**
     * Finds the image row whose DATA column equals the file's absolute path and returns its
     * content Uri with _ID appended; for example, id 42 gives the images base Uri plus "/42". If
     * there is no row but the file exists, it inserts a row with that path and returns the new
     * Uri. Otherwise it returns null. The cursor is closed on each branch.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, String.valueOf(id));
        } else if (file.exists()) {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    /**
     * Copies the asset into the app's internal files directory under a name made of the current
     * time in milliseconds plus the source extension. It then exposes the file through the
     * provider whose authority is the package name plus ".provider" and grants the receiver read
     * access. Any exception returns null, so the share action quietly does nothing.
     */
    private Intent createShareIntent(int pos) {
        if (shareEnabled) {
            final Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");

            String assetName = getPhotoPath(pos);
            if (assetName != "") {
                String fileExt = assetName.substring(assetName.lastIndexOf("."));
                String fileName = String.valueOf(System.currentTimeMillis()) + fileExt;

                File file = new File(getFilesDir(), fileName);
                try (InputStream assetInputStream = getAssets().open(assetName); FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    int size = 0;
                    byte[] buffer = new byte[1024];

                    // Copies in chunks of up to 1024 bytes until read reports the end of the
                    // stream.
                    while ((size = assetInputStream.read(buffer, 0, 1024)) > 0) {

                        fileOutputStream.write(buffer, 0, size);
                    }

                    Uri photoUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // Without the read grant, the receiving app could not open the provider Uri.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, photoUri);

                    return share;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a titled chooser. A null from createShareIntent is passed on, and
     * callers skip startActivity when they get null.
     */
    private Intent createShareChooser(int pos) {
        if (shareEnabled) {
            final Intent share = createShareIntent(pos);
            if (share != null) {
                Intent chooser = Intent.createChooser(share, getString(R.string.share_using));
                return chooser;
            }
        }
        return null;
    }

    /**
     * Maps a page index to its asset path, or to "" when the index is outside the array or the
     * entry is empty; callers test for that value before using the path. For example, index 0 with
     * entry "a.jpg" gives the gallery folder prefix followed by "a.jpg".
     */
    private String getPhotoPath(int pos) {
        final String[] imageFileNames = getResources().getStringArray(
                com.ixlerel.dev145147.app697983.R.array.Photogallery_1587731405_f05df8aed3_photo_files);

        String fileName = "";
        if (pos >= 0 && pos < imageFileNames.length) {
            if (!"".equals(imageFileNames[pos]))
                fileName = "Photogallery_1587731405_f05df8aed3/gallery_8/" + imageFileNames[pos];
        }
        return fileName;
    }

    private static String uniqueFileName(String dir, String baseName, String ext) {
        String suffix = "";
        File file = new File(dir, baseName + suffix + ext);
        for (int i = 1; file.exists(); i++) {
            suffix = Integer.toString(i);
            file = new File(dir, baseName + suffix + ext);
        }

        return "file://" + dir + File.separator + baseName + suffix + ext;
    }

    private void setWallpaper(int pos) {
        if (wallpaperEnabled) {
            // On API 9 and later, or when WallpaperHelper reports chooser support, the attach-data
            // chooser route is used. Otherwise the asset is streamed straight to WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
                attachAsWallpaper(pos);
            } else {
                String assetName = getPhotoPath(pos);
                if (assetName != "") {
                    try (InputStream ins = getResources().getAssets().open(assetName)) {
                        // The flag is set before setStream so the wallpaper-changed broadcast the
                        // call triggers finds it set and shows the success toast.
                        wallpaperSetPending = true;
                        WallpaperManager.getInstance(this).setStream(ins);
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo, resolves the file to a media-store content Uri, and offers an
     * ACTION_ATTACH_DATA chooser with read and write grants. If no activity can handle the
     * chooser, it uses WallpaperHelper's fallback when one exists, or otherwise streams the asset
     * to WallpaperManager as setWallpaper does.
     */
    private void attachAsWallpaper(int pos) {
        if (wallpaperEnabled) {
            String assetName = getPhotoPath(pos);
            if (assetName != "") {
                // wallpaperEnabled is true inside this guard, so the exported file always gets the
                // "wallpaper" base name.
                Uri extFileUri = exportPhotoToFile(pos, wallpaperEnabled);
                File file = new File(extFileUri.getPath());
                Uri contentUri = getMediaStoreUri(this, file);
                // A null content Uri, meaning the file could neither be found in the media store
                // nor inserted, ends the action silently.
                if (contentUri != null) {

                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser starts in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if (assetName != "") {
                                    try (InputStream ins = getResources().getAssets().open(assetName)) {
                                        // Same pending-flag handling as the direct route in
                                        // setWallpaper, so the receiver can show success and a
                                        // failure shows the error toast.
                                        wallpaperSetPending = true;
                                        WallpaperManager.getInstance(this).setStream(ins);
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e1) {
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Copies the asset through 8 KB buffered streams until read returns -1. Both streams are
     * closed in finally, and IOExceptions are printed and rethrown, so exportPhotoToFile can
     * delete the partial file and show its toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File dstFile)
            throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(asset.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(dstFile));

            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                // The input is closed first. If closing it throws, the output close is skipped and
                // the exception goes to the caller.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

}
