/*
 * Shows the gallery's bundled photo assets as a swipeable pager with toggleable captions, sharing
 * and a set-as-wallpaper action. The pager adapter builds one viewer fragment per entry of the
 * photo-file string array and keeps weak references to live fragments, so a caption toggle can
 * reach pages that already exist. Sharing copies the asset into app-private storage and hands it
 * out through a file provider URI. Setting a wallpaper first passes through the storage permission
 * check, then copies the asset into the public pictures folder, registers it with the media store
 * and offers a set-as chooser, with a direct WallpaperManager write as the other route. The
 * wallpaperSetPending flag is shared between those write paths and the broadcast receiver
 * registered in onCreate and unregistered in onDestroy.
 */
package com.ixlerel.dev145147.app697983;

import android.Manifest;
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

public class Photogallery_1587729496_3f5d2fd49d_Content
        extends AndromoActivity implements ViewPager.OnPageChangeListener {
    int currentIndex = -1;
    Photogallery_1587729496_3f5d2fd49d_Content.PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Static, so one navigator is shared by every instance of this screen.
     */
    private static AndromoActivity.ParentNavigator parentHelper = new AndromoActivity.ParentNavigator();
    /**
     * The same code is passed to requestPermissions and matched in onRequestPermissionsResult; the
     * two must stay equal for the result to be routed back to setWallpaper.
     */
    private final static int permissionRequestCodeExternalStorage = 2;
    private int permissionRequestCode;
    /**
     * When true, onCreate jumps the pager to the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Read once when the activity is constructed; it gates the menu item, the context-menu entry
     * and both wallpaper methods.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Also decides whether the captions toggle appears in the options menu at all.
     */
    private boolean captionsDefault = true;
    private boolean captionsVisible = captionsDefault;
    /**
     * One shared instance obtained in onCreate and handed to every fragment that getItem creates.
     */
    private CaptionManager viewSettings = null;
    /**
     * Final so that the exact instance registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperReceiver();

    /**
     * Raised just before this screen writes a wallpaper itself; while it is true, the next
     * wallpaper-changed broadcast shows the success toast and clears it, and an IOException during
     * the write clears it as well.
     */
    private boolean wallpaperSetPending = false;


    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1587729496_3f5d2fd49d_activity_title);
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return Photogallery_1587729496_3f5d2fd49d_Content.parentHelper.isReachable(this, "material");
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart, e.g.
     * DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage; any other style id
     * passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int overridesResId = super.getDetailOverridesResId();
        if(overridesResId ==
                R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            overridesResId =
                    R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if(overridesResId ==
                R.style.DetailOverrides_UnpinnedNoImage) {
            overridesResId =
                    R.style.DetailOverrides_PinnedNoImage;
        }
        return overridesResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1587729496_3f5d2fd49d_activity_title);

        // Caption state is set before the adapter is built so the first fragments are created with
        // the right visibility; a saved bundle that lacks the key yields true rather than
        // captionsDefault.
        this.captionsVisible =
                savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState",
                        true) : this.captionsDefault;
        this.viewSettings = CaptionManager.getInstance(this);

        // Registered here and unregistered in onDestroy; the pairing must be kept or the receiver
        // leaks or the unregister call fails.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperChangeReceiver, intentFilter);

        this.pagerAdapter = new Photogallery_1587729496_3f5d2fd49d_Content.PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);
        // Converts 16dp to pixels for the gap between pages, e.g. 32px at a display density of
        // 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.useIntentIndex) {
            int index = -1;
            Bundle parameters = getIntent().getExtras();
            if (parameters != null) {
                index = parameters.getInt("index_position", -1);
            }
            // -1 means no usable extra, so the pager stays on its first page; false skips the
            // scroll animation on the initial jump.
            if (index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }
        // The same banner load is repeated in onDelayedAdLoad.
        AdLoader.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperChangeReceiver);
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the caption visibility state
        if (outState != null) {
            // "CaptionState" is the key read back in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore the caption visibility state
        if (savedInstanceState != null) {
            // Defaults to true when the key is missing, matching onCreate.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState",
                    true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        // Items from the XML menu are pruned according to the feature flags, while share is added
        // in code under R.id.share so that onOptionsItemSelected can route it.
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Actions are identified by group id (1 wallpaper, 3 share) because every item id is 0;
        // onContextItemSelected switches on the group.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The current page gets the new caption state with immediate set to true, every other
            // cached page with false; pages not yet created read captionsVisible when getItem
            // builds them.
            case R.id.captions:
                this.captionsVisible = !this.captionsVisible;
                int currentIndex = this.pager.getCurrentItem();
                this.refreshFragmentAt(currentIndex, this.captionsVisible, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); ++i) {
                    // Entries whose weak reference was cleared by destroyItem or collected yield
                    // null and are skipped.
                    Fragment viewerFragment = this.pagerAdapter.fragmentCache.get(i) != null ?
                            this.pagerAdapter.fragmentCache.get(i).get() : null;
                    PhotoViewerFragment pageFragment =
                            (PhotoViewerFragment) viewerFragment;

                    if (i != currentIndex && pageFragment != null) {
                        pageFragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                }

                return true;
            case R.id.set_as_wallpaper:
                // Wallpaper always goes through the permission check, which calls setWallpaper
                // either at once or after the permission result.
                this.checkStoragePermission();
                return true;
            case R.id.share:
                // A null chooser (sharing off or the copy failed) leaves the tap without effect.
                Intent shareIntent = this.createShareChooser(this.pager.getCurrentItem());
                if (shareIntent != null) {
                    this.startActivity(shareIntent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent shareIntent;
        int currentIndex = this.pager.getCurrentItem();
        // Guards against the pager reporting no current page before any action is dispatched.
        if (currentIndex == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1: {
                if (!this.wallpaperEnabled) break;
                this.checkStoragePermission();
                break;
            }
            // Group 2 is never added by onCreateContextMenu; it is consumed without action.
            case 2: {
                break;
            }
            case 3: {
                // The assignment inside the condition builds the chooser only when sharing is
                // enabled.
                if (!this.shareEnabled || (shareIntent = this.createShareChooser(currentIndex)) == null)
                    break;
                this.startActivity(shareIntent);
                break;
            }
            default: {
                return super.onContextItemSelected(item);
            }
        }
        return true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int page) {
        // Forget the fragment remembered for the previous page
        this.pager.currentFragment = null;
        // Applies the current caption state to the newly selected page without animation.
        this.refreshFragmentAt(page, this.captionsVisible, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both the page at position and the one entering from the right are
        // visible, so both get the caption state; on the last page position + 1 equals the count
        // and is dropped by the bounds check.
        this.refreshFragmentAt(position, this.captionsVisible, false);
        this.refreshFragmentAt(position + 1, this.captionsVisible, false);
    }

    /**
     * Ignores indexes outside 0..count-1; instantiateItem returns the adapter's existing fragment
     * or creates it through getItem, refreshing the weak cache either way.
     */
    private void refreshFragmentAt(int index, boolean captionsVisible, boolean immediate) {
        if (index >= 0 && index < this.pagerAdapter.getCount()) {
            PhotoViewerFragment viewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, index);
            if (viewerFragment != null) {
                viewerFragment.setCaptionsVisible(captionsVisible, immediate);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private String getPhotoAssetPath(int index) {
        String[] photos = getResources().getStringArray(
                R.array.Photogallery_1587729496_3f5d2fd49d_photo_files);

        // Builds the same prefix that getItem uses, e.g. index 2 with entry "c.jpg" gives
        // "Photogallery_1587729496_3f5d2fd49d/gallery_1/c.jpg"; an out-of-range index or an empty
        // entry returns "", which every caller checks to skip its work.
        return (index >= 0 && index < photos.length
                && !"".equals(photos[index]) ? "Photogallery_1587729496_3f5d2fd49d" + "/"
                + "gallery_1" + "/" + photos[index] : "");
    }

    private void setWallpaper(int index) {
        if (!this.wallpaperEnabled) {
            return;
        }
        // Chooses between the set-as chooser route and writing the asset straight into
        // WallpaperManager.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
            this.launchSetAsWallpaper(index);
        } else {
            String assetPath = this.getPhotoAssetPath(index);
            if (assetPath != "") {
                try (InputStream bis = this.getResources().getAssets().open(assetPath)) {
                    // The flag is raised before setStream so that the resulting wallpaper-changed
                    // broadcast shows the success toast.
                    this.wallpaperSetPending = true;
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(bis);
                    this.getActivityTitleForAnalytics();
                }
                catch (IOException e) {
                    this.wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void launchSetAsWallpaper(int index) {
        if (!this.wallpaperEnabled) {
            return;
        }
        String assetPath = this.getPhotoAssetPath(index);
        if (assetPath != "") {
            // Copies the asset into the public pictures folder under a "wallpaper" base name, then
            // looks up or creates the media store row for that file so the chooser receives a
            // content URI.
            Uri uri = Photogallery_1587729496_3f5d2fd49d_Content.this.copyPhotoToPictures(index,
                    Photogallery_1587729496_3f5d2fd49d_Content.this.wallpaperEnabled);
            Uri imageUri = Photogallery_1587729496_3f5d2fd49d_Content.findOrInsertMediaUri(Photogallery_1587729496_3f5d2fd49d_Content.this, new File(uri.getPath()));
            if (imageUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(imageUri, "image/*");

                intent.putExtra("mimeType", "image/*");
                // Receiving apps are granted read and write access to the image URI.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chooser start in its own task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.getActivityTitleForAnalytics();
                try {
                    this.startActivity(chooserIntent);
                    return;
                }
                catch (ActivityNotFoundException e) {
                    // ActivityNotFoundException means no app took the chooser; a helper fallback
                    // is preferred, otherwise the asset is written directly.
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.showFallback(this);

                    } else {
                        // No app can handle the chooser, so set the wallpaper directly
                        try {
                            if (assetPath != "") {
                                // Raised before the write so the broadcast can report success; the
                                // IOException branch lowers it again and shows the failure toast.
                                this.wallpaperSetPending = true;
                                try (InputStream bis = this.getResources().getAssets().open(assetPath)) {
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    wallpaperManager.setStream(bis);
                                }
                                this.getActivityTitleForAnalytics();
                                return;
                            }

                        }
                        catch (NullPointerException e2) {
                            return;
                        }
                        catch (IOException e3) {
                            this.wallpaperSetPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                return;
            }
        }
    }

    private Intent createShareIntent(int index) {
        if (this.shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                //Copy to local dir.
                {
                    // Get the file name parts.
                    String fileNameExt = assetPath.substring(assetPath.lastIndexOf("."));
                    String fileName = System.currentTimeMillis() + fileNameExt;

                    // Create file to copy to.
                    File imageFile = new File(getFilesDir(), fileName);

                    // Copy file bytes.
                    try (InputStream is = getAssets().open(assetPath); FileOutputStream fos = new FileOutputStream(imageFile)) {
                        byte[] buffer = new byte[1024];
                        int size = -1;

                        // Copies in 1024-byte chunks until read returns -1 at end of stream.
                        while ((size = is.read(buffer, 0, 1024)) > 0) {
                            fos.write(buffer, 0, size);
                        }

                        // The file is exposed through a file provider whose authority is the
                        // package name plus ".provider", and the intent grants read access to it.
                        Uri uri = FileProviderWrapper.getUriForFile(
                                this.getApplicationContext(),
                                this.getPackageName() + ".provider",
                                imageFile);

                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        return intent;
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
         }
         return null;
    }

    private Intent createShareChooser(int index) {
        if (this.shareEnabled) {
            Intent intent = this.createShareIntent(index);
            if (intent != null) {
                // Wraps the send intent in a chooser titled with R.string.share_using; null
                // propagates when the share intent could not be built.
                Intent chooser = Intent.createChooser(intent, getString(R.string.share_using));
                return chooser;
            }
        }
        return null;
    }

    /**
     * Maps page position to a weak reference of its fragment so the activity can reach live pages
     * without keeping destroyed ones alive; keys are never removed, only cleared.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache;

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Resources resources = Photogallery_1587729496_3f5d2fd49d_Content.this.getResources();
            // The file, title and caption arrays are indexed by the same position, so all three
            // must have at least as many entries as the file array that getCount uses.
            String[] photoFiles = resources != null ? resources.getStringArray(R.array.Photogallery_1587729496_3f5d2fd49d_photo_files) : null;
            String[] photoTitles = resources != null ? resources.getStringArray(R.array.Photogallery_1587729496_3f5d2fd49d_photo_titles) : null;
            String[] photoCaptions = resources != null ? resources.getStringArray(R.array.Photogallery_1587729496_3f5d2fd49d_photo_captions) : null;
            if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                // Fragments are built with the activity's current caption state and shared caption
                // settings, so pages created after a toggle already match it.
                fragment = PhotoViewerFragment.newInstance("Photogallery_1587729496_3f5d2fd49d" + "/" + "gallery_1" + "/" + photoFiles[position],
                        photoTitles[position], photoCaptions[position], Photogallery_1587729496_3f5d2fd49d_Content.this.captionsVisible, Photogallery_1587729496_3f5d2fd49d_Content.this.viewSettings);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            Resources resources = Photogallery_1587729496_3f5d2fd49d_Content.this.getResources();

            String[] photoFiles = resources.getStringArray(R.array.Photogallery_1587729496_3f5d2fd49d_photo_files);
            // The length of the photo-file array bounds every index used by the pager,
            // refreshFragmentAt and getPhotoAssetPath.
            return photoFiles.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                // The cast means any fragment other than PhotoViewerFragment throws
                // ClassCastException here.
                Fragment castedFragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> weakRef = this.fragmentCache.get(position);
                if (weakRef != null) {
                    // The previous reference for this position is cleared before being replaced so
                    // only one live entry exists per position.
                    weakRef.clear();
                }
                this.fragmentCache.put(position, new WeakReference<Fragment>(castedFragment));
            }
            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakObj = this.fragmentCache.get(position);
            if (weakObj != null) {
                // Cleared rather than removed, so the caption loop in onOptionsItemSelected sees
                // null for this position.
                weakObj.clear();
            }
        }
    }

    final class WallpaperReceiver
            extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any wallpaper change, including one made outside this screen, triggers the toast
            // while the flag is raised; the flag is reset so only one toast is shown.
            if (Photogallery_1587729496_3f5d2fd49d_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1587729496_3f5d2fd49d_Content.this.wallpaperSetPending = false;
            }
        }
    }

    private void checkStoragePermission() {
        this.permissionRequestCode = Photogallery_1587729496_3f5d2fd49d_Content.permissionRequestCodeExternalStorage;
        // Three outcomes: already granted sets the wallpaper at once; not granted without a
        // rationale requests the permission; otherwise a dialog explains first and its OK button
        // requests it, and in the latter two cases onRequestPermissionsResult continues.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCodeExternalStorage);
            } else {

                // Show an explanation to the user; the permission is
                // requested again once the user confirms the dialog.
                final DialogInterface.OnClickListener onClick = new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                if (id == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Photogallery_1587729496_3f5d2fd49d_Content.this,
                                            new
                                                    String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCodeExternalStorage);
                                }
                            }
                        };
                showPermissionRationale(getString(R.string.file_save_permission_request), onClick);
            }

        } else {

            // The permission has already been granted; continue
            this.setWallpaper(this.pager.getCurrentItem());

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCodeExternalStorage: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Applies to the page current when the result arrives, which may differ from
                    // the page current when the request was made.
                    this.setWallpaper(this.pager.getCurrentItem());
                }
                return;
            }
            default: {
                break;
            }
        }
        // Only request codes not handled above reach the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder
                (this);
        // The same listener serves both buttons; it acts only on BUTTON_POSITIVE, so Cancel just
        // closes the dialog.
        builder.setMessage(message).setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    /**
     * Copies the photo at the specified index into the public pictures
     * folder and returns the file URI of the copy.
     *
     * @param index
     *            Index of the photo in the gallery.
     * @param insertInImages
     *            Whether the copy is named as a wallpaper.
     */
    private Uri copyPhotoToPictures(int index, boolean insertInImages) {
        String assetPath = getPhotoAssetPath(index);

        File imageFile = null;
        Uri contentUri = null;

        if (assetPath != "") {
            // The asset path is parsed as a URI only to take its last segment, e.g. "c.jpg", and
            // the extension ".jpg" from it.
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                // Get the file name parts.

                String pathValue = uri.getLastPathSegment();
                String pathSegment = pathValue;
                String fileNameExt = pathValue.substring(pathValue.lastIndexOf("."));

                // With insertInImages true the copy is named "wallpaper" plus the original
                // extension; otherwise the asset's own file name is reused, and "image.jpg" is the
                // name used when the segment is empty.
                if (insertInImages) {
                    if (pathValue != null && !"".equals(pathValue)) {
                        fileNameExt = pathValue.substring(pathValue.lastIndexOf("."));
                        pathSegment = "wallpaper";
                    } else {
                        pathSegment = "wallpaper";
                        fileNameExt = ".jpg";
                    }
                } else {
                    if (pathValue == null || "".equals(pathValue)) {
                        pathSegment = "image";
                        fileNameExt = ".jpg";
                    }
                }

                File fileStorage = null;
                // The copy goes into a "mini world" folder under the public pictures directory,
                // built either through getExternalStoragePublicDirectory or by joining "Pictures"
                // to the external storage root.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    fileStorage = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "mini world");
                } else {
                    String folderName = File.separator + "Pictures"
                            + File.separator + "mini world";
                    fileStorage = new File(Environment.getExternalStorageDirectory(),
                            folderName);
                }
                // 1. Create the directory if it does not exist
                if (!fileStorage.exists()) {
                    fileStorage.mkdirs();
                }
                // 2. Pick a file name that is not taken in this directory
                String uniqueImageFilePath = uniqueFilePath(fileStorage.getAbsolutePath(),
                        pathSegment,
                        fileNameExt);
                uri = uniqueImageFilePath != null ?
                    Uri.parse(uniqueImageFilePath) :
                    null;

                imageFile = uri != null ? new File(uri.getPath()) : null;
                contentUri = imageFile != null ?
                        uri :
                        null;
            }
        }
        if (imageFile != null) {
            try {
                // AssetManager.openFd works only on assets stored uncompressed; for a compressed
                // asset it throws, which lands in the catch below.
                AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
                if (assetFd != null)
                    copyAssetToFile(assetFd, imageFile);
                // Asks the media scanner to index the new file so it appears in the gallery and
                // the media store.
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
            }
            catch (IOException e) {
                e.printStackTrace();
                // The partial copy is deleted and a failure toast shown, but contentUri is still
                // returned to the caller.
                imageFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return contentUri;
    }

    /**
     * Streams the asset into destPath through buffered streams with an 8 KB buffer; both streams
     * are closed in finally and any IOException is logged and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File destPath) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destPath));

            int bytesRead = -1;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private static String uniqueFilePath(String basePath, String filename, String extension) {
        int i = 0;
        File file = new File(basePath, filename + extension);

        while (file.exists()) {
            i++;
            file = new File(basePath, filename + i + extension);
        }

        return "file://" + basePath + File.separator + filename + (i > 0 ? Integer.toString(i) : "") + extension;
    }

    private static Uri findOrInsertMediaUri(final Context context, final File file) {
        String filePath = file.getAbsolutePath();

        final ContentResolver resolver = context.getContentResolver();
        // Looks up an existing media store row whose DATA column equals the file's absolute path.
        final Cursor fileCursor = resolver
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID},
                        MediaStore.MediaColumns.DATA + "=? ",
                        new String[]{filePath}, null);
        Uri mediaUri = null;
        if (fileCursor != null && fileCursor.moveToFirst()) {
            final int columnIndex = fileCursor.getColumnIndex(MediaStore.MediaColumns._ID);
            int id = fileCursor.getInt(columnIndex);
            // A match gives a content URI of the form EXTERNAL_CONTENT_URI/<id>.
            mediaUri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            // With no match, a row holding only the path is inserted if the file exists; otherwise
            // null is returned.
            if (file.exists()) {
                ContentValues fileValues = new ContentValues();
                fileValues.put(MediaStore.MediaColumns.DATA, filePath);
                mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileValues);
            }
        }
        if (fileCursor != null) {
            // The cursor is closed on both branches before returning.
            fileCursor.close();
        }
        return mediaUri;
    }
}
