/*
 * Shows a swipeable pager of photos bundled as app assets, with options and context menu actions
 * to toggle captions, share the current photo and set it as wallpaper. The adapter builds one
 * viewer fragment per entry of the photo file string array and keeps weak references to live
 * fragments, so caption changes from the menu and from page callbacks can reach pages already on
 * screen. Sharing copies the asset into internal storage and exposes it through a provider URI.
 * Setting a wallpaper first checks the storage permission, then either exports the asset to a
 * public Pictures subfolder and offers a media store URI in an attach-data chooser, or streams the
 * asset straight to WallpaperManager. The wallpaperPending flag, set before a direct write, lets
 * the registered broadcast receiver show a success toast.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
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

public class Photogallery_1587731292_ae1f766f29_Content extends AndromoActivity
        implements ViewPager.OnPageChangeListener {

    /**
     * Static helper shared by every instance; created once in the static initializer and read only
     * by isParentReachable.
     */
    private static AndromoActivity.ParentNavigator navHelper = null;

    /**
     * Assigned in onCreate; the menu handlers, permission result and page callbacks all read it
     * afterwards.
     */
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;

    static {
        navHelper = new AndromoActivity.ParentNavigator();
    }

    int selectedIndex = -1;

    /**
     * When true, onCreate jumps to the page given by the launching intent's "index_position"
     * extra.
     */
    private boolean scrollToIntentIndex = true;
    /**
     * Read once when the activity is constructed; it gates the wallpaper menu item, the context
     * menu entry and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsDefault = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper changes
     * while this activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Set just before a direct WallpaperManager write; cleared when that write throws or when the
     * receiver reports the change.
     */
    private boolean wallpaperPending = false;
    /**
     * Caption visibility applied to all pages; it starts from captionsDefault, is saved and
     * restored under "CaptionState", and is flipped by the captions menu item.
     */
    private boolean captionState = captionsDefault;
    /**
     * Obtained before the adapter is created, because getItem hands it to every new fragment.
     */
    private CaptionManager viewerSettings = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1587731292_ae1f766f29_activity_title);
        // Check whether we're recreating a previously destroyed instance
        captionState = savedInstanceState != null
                ? savedInstanceState.getBoolean("CaptionState", true)
                : captionsDefault;
        viewerSettings = CaptionManager.getInstance(this);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);

        // 16 dp converted to pixels for the screen density, e.g. 32 px at density 2.0, so
        // neighbouring photos have a gap between them while swiping.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // The jump is made without animation so the requested photo shows at once; a missing
        // extras bundle or extra yields -1 and leaves the pager on page 0.
        if (scrollToIntentIndex) {
            int index = -1;
            final Bundle extras = getIntent().getExtras();
            if (extras != null)
                index = extras.getInt("index_position", -1);
            if (index != -1)
                pager.setCurrentItem(index, false);
        }
        // The banner goes into the same container here and again in onDelayedAdLoad.
        final LinearLayout adContainerBanner = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adContainerBanner, AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; leaving it out would leak the receiver when the
        // activity is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDelayedAdLoad() {
        // Reloads the banner into the same container when the base activity signals a delayed ad
        // load.
        super.onDelayedAdLoad();
        // Respond when the delayed ad load occurs.
        final LinearLayout adContainerBanner = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adContainerBanner, AdPlacements.CONTENT);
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
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1587731292_ae1f766f29_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected int getDetailOverridesResId() {
        // Only the two unpinned overlays are swapped for their pinned counterparts; any other
        // style from the base class is returned unchanged.
        int themeDetailOverrides = super.getDetailOverridesResId();
        // Use the pinned variant of the unpinned detail theme overlays
        if (themeDetailOverrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeDetailOverrides = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeDetailOverrides == R.style.DetailOverrides_UnpinnedNoImage) {
            themeDetailOverrides = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeDetailOverrides;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper with the "material" key.
        return navHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The candidate parent activities come from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // save custom values into the bundle
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Uses the same key that onCreate and onRestoreInstanceState read, both of which fall
            // back to true when the key is missing.
            savedInstanceState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // restore info from the bundle
        if (savedInstanceState != null) {
            // Restores the flag before calling super, with the same default of true as onCreate.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        // Items are removed after inflation: captions when captionsDefault is false, wallpaper
        // when the feature flag disables it.
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        // Customize ActionBar options
        if (menu != null) {
            if (!captionsDefault) menu.removeItem(R.id.captions);
            if (!wallpaperEnabled) menu.removeItem(R.id.set_as_wallpaper);
        }
        if (shareEnabled) {
            // Share is added in code with R.id.share, so the same switch in onOptionsItemSelected
            // handles it; it is pinned to the action bar with its icon.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkStoragePermissionAndSetWallpaper();
                return true;
            // Flips the state, animates the change on the current page and applies it without
            // animation to any other page whose fragment is still alive.
            case R.id.captions:
                captionState = !captionState;
                final int currentItem = pager.getCurrentItem();
                // instantiateItem returns the existing fragment for a page that is already
                // attached, so this updates the visible page and does not build a new one.
                updateFragmentAt(currentItem, captionState, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment pageFragment = null;
                    // Entries may be missing or cleared weak references and are then skipped; such
                    // pages pick up the new state later, because getItem passes captionState to
                    // each new fragment.
                    WeakReference<Fragment> reference = pagerAdapter.pageFragments.get(i);
                    if (reference != null) {
                        pageFragment = reference.get();
                    }
                    final PhotoViewerFragment fragment = (PhotoViewerFragment) pageFragment;
                    final boolean notCurrentFragment = i != currentItem;
                    if (notCurrentFragment && fragment != null) {
                        fragment.setCaptionsVisible(captionState, false);
                    }
                }
                return true;
            case R.id.share:
                // The chooser is null when sharing is off or the asset copy fails, and then
                // nothing is started.
                Intent chooserIntent = createShareChooser(pager.getCurrentItem());
                if (chooserIntent != null) {
                    startActivity(chooserIntent);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The position comes from the pager, not from the menu info, and is compared with
        // GridView.INVALID_POSITION (-1).
        final int position = pager.getCurrentItem();
        final boolean weHaveIdentity = position != GridView.INVALID_POSITION;
        if (!weHaveIdentity) return super.onContextItemSelected(item);
        // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share; group
        // 2 is consumed without doing anything.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) checkStoragePermissionAndSetWallpaper();
                return true;
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    Intent chooserIntent = createShareChooser(position);
                    if (chooserIntent != null) {
                        startActivity(chooserIntent);
                    }
                }
                return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Both entries use item id 0, so the group id alone tells the actions apart.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the one checkStoragePermissionAndSetWallpaper uses on both of its request
            // paths. An empty or denied result does nothing; a grant sets the page current when
            // the result arrives.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // Refresh the captions of the pages visible while scrolling.
    @Override
    public void onPageScrolled(int pos, float offset, int positionOffsetPixels) {
        // While dragging, pos is the page on the left and pos + 1 the one coming in. Both get the
        // current caption state without animation, and updateFragmentAt ignores pos + 1 past the
        // last page.
        updateFragmentAt(pos, captionState, false);
        updateFragmentAt(pos + 1, captionState, false);
    }

    // Refresh the caption of the newly shown page.
    @Override
    public void onPageSelected(int pos) {
        pager.currentFragment = null;
        updateFragmentAt(pos, captionState, false);
    }

    /**
     * Set to 2 on each call and read by the rationale dialog's listener, so the dialog path and
     * the direct path request with the same code.
     */
    private int storagePermissionRequestCode;

    private void checkStoragePermissionAndSetWallpaper() {
        /**
         * In Api23+, permissions are granted at run-time.
         * If the application haven't been granted the WRITE_EXTERNAL_STORAGE permission,
         * request it.
         */
        this.storagePermissionRequestCode = 2;
        // If the permission is already granted, the wallpaper is set at once. Otherwise a
        // rationale dialog is shown first when the system asks for one, or the request goes out
        // directly; the answer comes back in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String permissionRequest = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        // The Cancel button reports BUTTON_NEGATIVE to this same listener, so no
                        // request is made.
                        if (button == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1587731292_ae1f766f29_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    storagePermissionRequestCode);
                        }
                    }
                };
                showPermissionRationale(permissionRequest, listener);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        // One listener serves both buttons and tells them apart by the button argument.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    private void setWallpaper(int position) {
        // The check also covers the call from onRequestPermissionsResult, which does not go
        // through the menus.
        if (!wallpaperEnabled) return;
        // Old devices set the wallpaper directly; all others go through the chooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
            setWallpaperViaChooser(position);
        } else {
            String fileName = getPhotoPath(position);
            if (fileName != "") {
                // Direct path: pending is set before setStream so the change broadcast that
                // follows produces the success toast; an IOException clears it and shows the
                // failure toast.
                try (InputStream instr = getResources().getAssets().open(fileName)) {
                    wallpaperPending = true;
                    WallpaperManager.getInstance(this).setStream(instr);
                    getActivityTitleForAnalytics();
                } catch (IOException ioEx) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void setWallpaperViaChooser(int position) {
        if (!wallpaperEnabled) return;
        // Exports the asset to the public Pictures folder, resolves a media store content URI for
        // that file, and offers it in an ACTION_ATTACH_DATA chooser with read and write grants.
        String fileName = getPhotoPath(position);
        if (fileName != "") {
            Uri exportedPhoto = exportPhotoToFolder(position, wallpaperEnabled);
            File selectedImage = new File(exportedPhoto.getPath());
            // Null when the exported file is not in the media store and does not exist on disk, in
            // which case nothing is shown.
            Uri imageUri = getMediaStoreUri(this, selectedImage);
            if (imageUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(imageUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                // If no activity can take the chooser, the WallpaperHelper fallback is used when
                // available; otherwise the asset is streamed to WallpaperManager the same way as
                // in setWallpaper.
                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException ex) {
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.showFallback(this);
                    } else {
                        try {
                            if (fileName != "") {
                                try (InputStream instr = getResources().getAssets().open(fileName)) {
                                    wallpaperPending = true;
                                    WallpaperManager.getInstance(this).setStream(instr);
                                    getActivityTitleForAnalytics();
                                } catch (IOException ioEx) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException ignored) {
                        }
                    }
                }
            }
        }
    }

    private void updateFragmentAt(int position, boolean showCaption, boolean animate) {
        // The bounds check keeps positions such as pos + 1 on the last page away from
        // instantiateItem.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(showCaption, animate);
            }
        }
    }

    private String getPhotoPath(int position) {
        // The array index equals the pager position; for example, an entry "sea.png" becomes the
        // gallery_6 asset path ending in "/sea.png", while an out-of-range position or a blank
        // entry gives an empty string.
        final String[] allPhotos = getResources().getStringArray(R.array.Photogallery_1587731292_ae1f766f29_photo_files);
        if (position >= 0 && position < allPhotos.length && !"".equals(allPhotos[position])) {
            return "Photogallery_1587731292_ae1f766f29/gallery_6/" + allPhotos[position];
        } else {
            return "";
        }
    }

    private Intent createShareChooser(int position) {
        // Wraps the send intent in a titled chooser; a null send intent passes through as null.
        if (!shareEnabled) return null;
        Intent shareIntent = createShareIntent(position);
        return shareIntent != null
                ? Intent.createChooser(shareIntent, getString(R.string.share_using))
                : null;
    }

    private Intent createShareIntent(int position) {
        if (!shareEnabled) return null;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        String fileName = getPhotoPath(position);
        if (fileName != "") {
            // The extension is taken from the last dot, e.g. ".png" from ".../sea.png", and the
            // name is the current millisecond count plus that extension, so each share writes a
            // new file in the app's files directory.
            final String ext = fileName.substring(fileName.lastIndexOf("."));
            final String tempName = System.currentTimeMillis() + ext;
            File shareFile = new File(this.getFilesDir(), tempName);
            try (InputStream instr = this.getAssets().open(fileName); FileOutputStream outstr = new FileOutputStream(shareFile)) {
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1 KB chunks until read returns 0 or -1.
                while ((length = instr.read(buffer, 0, buffer.length)) > 0) {
                    outstr.write(buffer, 0, length);
                }
                // The provider authority is the package name plus ".provider". Any exception
                // during the copy or the URI lookup makes the method return null, so no chooser is
                // shown.
                Uri shareUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(),
                        getPackageName() + ".provider",
                        shareFile);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                return shareIntent;
            } catch (Exception ex) {
                return null;
            }
        }
        return null;
    }

    /**
     * Copies through 8 KB buffered streams until end of stream. An IOException is printed and
     * rethrown, and the finally block closes input then output, rethrowing a close failure as
     * well.
     */
    private static void copyAssetToFile(AssetFileDescriptor copyAssetFile, File writeToFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            int length;
            inputStream = new BufferedInputStream(copyAssetFile.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(writeToFile));
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException ioex) {
            ioex.printStackTrace();
            throw ioex;
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException ioex) {
                ioex.printStackTrace();
                throw ioex;
            }
        }
    }

    /**
     * Copies the asset at the given position into a "mini world" folder under the public Pictures
     * directory. Returns null when the position has no photo path. After that it returns the
     * target file URI even if the copy threw; the file is then deleted and a toast shown.
     */
    private Uri exportPhotoToFolder(int position, boolean isWallpaper) {

        Uri outputUri = null;
        File outputFile = null;

        String photoPath = getPhotoPath(position);
        if (photoPath == "") {
            return null;
        }

        Uri photoFileUri = Uri.parse(photoPath);
        if (photoFileUri == null) {
            return null;
        }

        // The name is the last path segment, e.g. "sea.png" with extension ".png"; for a wallpaper
        // the base name becomes "wallpaper", so the target is "wallpaper.png", or a numbered
        // variant if that file exists.
        String fileName = photoFileUri.getLastPathSegment();
        String fileExt = fileName.substring(fileName.lastIndexOf("."));

        if (isWallpaper) {
            if (fileName != null && !"".equals(fileName)) {
                fileExt = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            } else {
                fileName = "wallpaper";
                fileExt = ".jpg";
            }
        } else {
            if (fileName != null && !"".equals(fileName)) {
            } else {
                fileName = "image";
                fileExt = ".jpg";
            }
        }

        File picturesDir;
        // Both branches resolve to the same "mini world" subfolder of the public Pictures
        // directory; the first uses the dedicated public directory API.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "mini world");
        } else {
            picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "mini world");
        }
        if (!picturesDir.exists()) {
            // Creates the folder and any missing parents before the unique name is probed.
            picturesDir.mkdirs();
        }
        String picturesDirPath = picturesDir.getAbsolutePath();
        if (picturesDirPath != null) {
            picturesDirPath = uniqueFileName(picturesDirPath, fileName, fileExt);
        }
        if (picturesDirPath != null) {
            outputUri = Uri.parse(picturesDirPath);
            if (outputUri != null) {
                outputFile = new File(outputUri.getPath());
            }
        }

        if (outputFile != null) {
            try {
                AssetFileDescriptor src = getResources().getAssets().openFd(photoPath);
                copyAssetToFile(src, outputFile);
                // Asks the media scanner to index the new file. getMediaStoreUri can still insert
                // a row itself if the scan has not finished.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
            } catch (IOException ioex) {
                ioex.printStackTrace();
                outputFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return outputUri;
    }

    /**
     * Looks up the _ID of the row whose DATA column equals the file's absolute path. A hit returns
     * EXTERNAL_CONTENT_URI with the id appended, e.g. ".../images/media/42" for id 42. With no
     * hit, an existing file gets a new row holding just its path, and a missing file returns null.
     * The cursor is closed on both branches.
     */
    private static Uri getMediaStoreUri(Context context, File file) {

        // query media store to retrieve the image's content URI rather than 'file://'
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) cursor.close();
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private static String uniqueFileName(String path, String fileName, String fileExtension) {
        int count = 0;
        String candidateFileName = fileName;
        File file = new File(path, candidateFileName+fileExtension);
        while (file.exists()) {
            count++;
            candidateFileName = fileName + count;
            file = new File(path, candidateFileName+fileExtension);
        }
        return "file://"+path+ File.separator+candidateFileName+fileExtension;
    }

    /**
     * The page count is the length of the photo file array. getItem reads the titles and captions
     * arrays at the same index, so they need at least as many entries as the file array.
     * pageFragments maps each position to a weak reference to its live fragment.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> pageFragments;

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

            pageFragments = new HashMap<>();
        }

        @Override
        public int getCount() {
            return getResources().getStringArray(R.array.Photogallery_1587731292_ae1f766f29_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            final Resources resources = getResources();
            if (resources != null) {
                final String[] filenames = resources.getStringArray(R.array.Photogallery_1587731292_ae1f766f29_photo_files);
                final String[] titles = resources.getStringArray(R.array.Photogallery_1587731292_ae1f766f29_photo_titles);
                final String[] captions = resources.getStringArray(R.array.Photogallery_1587731292_ae1f766f29_photo_captions);
                if (filenames != null
                        && titles != null
                        && captions != null) {
                    // The current captionState and viewerSettings are passed in at creation, so
                    // pages built after a toggle already match it.
                    return PhotoViewerFragment.newInstance("Photogallery_1587731292_ae1f766f29/gallery_6/" + filenames[position],
                            titles[position],
                            captions[position],
                            captionState,
                            viewerSettings);
                }
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared but the map entry remains; the captions loop in
            // onOptionsItemSelected then finds a null fragment and skips it.
            WeakReference<Fragment> reference = pageFragments.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment already held for this position or creates one through
            // getItem. The previous reference is cleared and replaced, so the map follows the
            // latest fragment for each page.
            final Object object = super.instantiateItem(container, position);
            if (object != null) {
                final PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> reference = pageFragments.get(position);
                if (reference != null) {
                    reference.clear();
                }
                pageFragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }

    final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads and resets the activity's flag, so a toast appears only for a change that
            // arrives while a direct write is pending.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

}
