/*
 * Shows a swipeable gallery of photos bundled as app assets, one page per entry in a string-array
 * resource of file names, with matching title and caption arrays indexed by the same position. The
 * pager adapter builds a PhotoViewerFragment per page and keeps weak references to live pages, so
 * flipping the caption toggle can push the new state to each page still held. The toggle is kept
 * in captionState and saved and restored under the "CaptionState" key. Sharing copies the current
 * asset into private app storage and hands it out through a provider URI. Setting a wallpaper
 * first checks write permission to external storage, then either streams the asset into
 * WallpaperManager or exports a copy to the public Pictures folder and opens a "set as" chooser; a
 * receiver registered for the activity's lifetime shows a success toast when a direct set is
 * pending.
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

public class Photogallery_1587731494_6b2138cec1_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Shared by every instance and created in the static initializer; isParentReachable asks it
     * whether the parent screen can be reached under the "material" key.
     */
    private static AndromoActivity.ParentNavigator parentNavigator;
    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    int selectedIndex = -1;
    /**
     * When true, onCreate jumps to the page index passed in the launching intent's
     * "index_position" extra.
     */
    private boolean restorePosition = true;
    /**
     * Read once per instance from the feature flag; it gates the wallpaper menu entries, the
     * context menu group and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Set to 2 by requestWallpaper and passed to requestPermissions from the rationale dialog;
     * onRequestPermissionsResult matches on that same 2.
     */
    private int permissionRequestCode;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that was never registered throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set true just before a direct WallpaperManager.setStream call and cleared on failure or once
     * the receiver sees the change. Only wallpaper changes started here therefore produce the
     * success toast.
     */
    private boolean wallpaperPending;
    /**
     * Caption visibility shared by all pages: getItem passes it to each new fragment, and the
     * captions menu item pushes it to fragments that already exist.
     */
    private boolean captionState;
    /**
     * Obtained in onCreate and handed to every fragment the adapter builds.
     */
    private CaptionManager captionManager;

    /**
     * Captions start at captionsEnabled with no wallpaper pending; onCreate may replace
     * captionState with the value from a saved bundle.
     */
    public Photogallery_1587731494_6b2138cec1_Content()
    {
        wallpaperPending = false;
        captionState = captionsEnabled;
        captionManager = null;
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Photogallery_1587731494_6b2138cec1_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }

    /**
     * Maps the two unpinned detail styles to their pinned counterparts, and any other style id
     * passes through unchanged. For example, a base result of UnpinnedNoImage becomes
     * PinnedNoImage.
     */
    @Override
    protected int getDetailOverridesResId()
    {
        int overridesResId = super.getDetailOverridesResId();
        if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage)
        {
            overridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return overridesResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        // Parent class names come straight from a string-array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return true;
    }

    @Override
    protected boolean isParentReachable()
    {
        return Photogallery_1587731494_6b2138cec1_Content.parentNavigator.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem menuItem)
    {
        // If the pager reports -1, the menu item is passed to the base class untouched.
        final int currentItem = this.viewPager.getCurrentItem();
        if (currentItem != -1)
        {
            // Group ids match those added in onCreateContextMenu: 1 sets the wallpaper and 3
            // shares. Group 2 is consumed without doing anything, and any other group goes to the
            // base class.
            switch (menuItem.getGroupId())
            {
                default:
                {
                    return super.onContextItemSelected(menuItem);
                }
                case 1:
                {
                    // The flag is re-checked here even though the item only exists when it was
                    // true at menu creation.
                    if (this.wallpaperEnabled)
                    {
                        this.requestWallpaper();
                    }
                    break;
                }
                case 2:
                {
                    break;
                }
                case 3:
                {
                    if (this.shareEnabled)
                    {
                        // createShareChooser returns null when sharing is off or copying the asset
                        // fails, so nothing is started in those cases.
                        final Intent shareChooser = this.createShareChooser(currentItem);
                        if (shareChooser != null)
                        {
                            this.startActivity(shareChooser);
                        }
                    }
                    break;
                }
            }
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    /**
     * captionState and captionManager are set before the adapter is attached, because getItem
     * passes both into every fragment it creates.
     */
    @Override
    public void onCreate(final Bundle bundle)
    {
        super.onCreate(bundle);
        this.setToolbarTitle(R.string.Photogallery_1587731494_6b2138cec1_activity_title);
        if (bundle != null)
        {
            // On recreation the saved toggle wins, defaulting to true if the key is absent; a
            // fresh start uses captionsEnabled instead.
            this.captionState = bundle.getBoolean("CaptionState", true);
        }
        else
        {
            this.captionState = this.captionsEnabled;
        }
        this.captionManager = CaptionManager.getInstance(this);
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Listens for the system wallpaper-changed broadcast; the receiver acts only while
        // wallpaperPending is set.
        this.registerReceiver(this.wallpaperReceiver, intentFilter);
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        (this.viewPager = this.findViewById(R.id.pager)).setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.pagerAdapter);
        // Page-change callbacks keep the caption state of the visible and incoming pages in line
        // while the user swipes.
        this.viewPager.setOnPageChangeListener(this);
        if (this.restorePosition)
        {
            int position = -1;
            final Bundle extras = this.getIntent().getExtras();
            if (extras != null)
            {
                // The default of -1 means no jump, so the pager stays on page 0.
                position = extras.getInt("index_position", -1);
            }
            if (position != -1)
            {
                // Passing false jumps straight to the page without a smooth-scroll animation.
                this.viewPager.setCurrentItem(position, false);
            }
        }
        // The banner goes into contentAdLayout; onDelayedAdLoad requests it again.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    @Override
    public void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo)
    {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        // Items are added with group ids 1 and 3 and item id 0 for both, so onContextItemSelected
        // must dispatch on the group id, not the item id.
        if (this.wallpaperEnabled)
        {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled)
        {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        final MenuInflater menuInflater = this.getMenuInflater();
        // The inflated menu is trimmed below: the captions and wallpaper entries are removed when
        // their features are off.
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
            if (!this.captionsEnabled)
            {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled)
        {
            // Share is added in code under R.id.share, which onOptionsItemSelected handles; it
            // only exists when shareEnabled is true.
            final MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null)
            {
                // Share always sits in the toolbar.
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null)
                {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * Handles three ids: the captions toggle, share and set-as-wallpaper; anything else goes to
     * the base class.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            default:
            {
                return super.onOptionsItemSelected(menuItem);
            }
            case R.id.captions:
            {
                // Flips the shared state first, so every later apply call and any fragment built
                // later by getItem sees the new value.
                this.captionState = !this.captionState;
                final int currentItem = this.viewPager.getCurrentItem();
                // Only the visible page animates its caption change.
                this.applyCaptionState(currentItem, this.captionState, true);
                // Walks every position and looks up its weak reference. Positions never
                // instantiated, destroyed or already collected yield null and are skipped; those
                // pages pick up captionState from getItem when rebuilt.
                for (int i = 0; i < this.pagerAdapter.getCount(); ++i)
                {
                    final WeakReference<Fragment> weakReference = this.pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment photoViewerFragment;
                    if (weakReference == null)
                    {
                        photoViewerFragment = null;
                    }
                    else
                    {
                        photoViewerFragment = (PhotoViewerFragment) weakReference.get();
                    }
                    // The current page was already updated with animation above, so it is skipped
                    // here to avoid a second, unanimated call.
                    if (i != currentItem && photoViewerFragment != null)
                    {
                        photoViewerFragment.setCaptionsVisible(this.captionState, false);
                    }
                }
                return true;
            }
            case R.id.share:
            {
                final Intent shareChooser = this.createShareChooser(this.viewPager.getCurrentItem());
                if (shareChooser != null)
                {
                    this.startActivity(shareChooser);
                }
                return true;
            }
            case R.id.set_as_wallpaper:
            {
                // requestWallpaper sets the wallpaper at once if permission is held; otherwise it
                // happens only after a grant arrives.
                this.requestWallpaper();
                return true;
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        switch (requestCode)
        {
            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
            case 2:
            {
                // Request code 2 is the one requestWallpaper uses. A denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Uses the page current when the result arrives, which can differ from the
                    // page shown when the request was made.
                    this.setWallpaper(this.viewPager.getCurrentItem());
                    return;
                }
                break;
            }
        }
    }

    /**
     * Reads the toggle with the same key and default as onCreate before the base class restores
     * view state.
     */
    @Override
    protected void onRestoreInstanceState(final Bundle bundle)
    {
        if (bundle != null)
        {
            this.captionState = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        if (bundle != null)
        {
            // Written under the key that onCreate and onRestoreInstanceState read back.
            bundle.putBoolean("CaptionState", this.captionState);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    protected void setContentView()
    {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    public void onPageScrollStateChanged(final int state)
    {
    }

    /**
     * While swiping, the page left of the gap (position) and the page coming in (position + 1)
     * both get the current caption state. Past the last page applyCaptionState ignores the call;
     * with 5 pages and position 4, position 5 is skipped.
     */
    @Override
    public void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels)
    {
        this.applyCaptionState(position, this.captionState, false);
        this.applyCaptionState(position + 1, this.captionState, false);
    }

    @Override
    public void onPageSelected(int position)
    {
        // Resets the pager's currentFragment field each time a new page becomes selected, then
        // applies captions to that page.
        this.viewPager.currentFragment = null;
        this.applyCaptionState(position, this.captionState, false);
    }

    /**
     * Has three paths: with permission held the wallpaper is set now; if the system wants a
     * rationale, a confirm dialog asks and its OK button requests the permission; otherwise the
     * permission is requested directly. Grants come back through onRequestPermissionsResult with
     * code 2.
     */
    private void requestWallpaper()
    {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                this.showConfirmDialog(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialogInterface, final int which) {
                        // Any button but the positive one leaves the permission unrequested.
                        if (which == DialogInterface.BUTTON_POSITIVE)
                        {
                            ActivityCompat.requestPermissions(Photogallery_1587731494_6b2138cec1_Content.this, new String[] {
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, Photogallery_1587731494_6b2138cec1_Content.this.permissionRequestCode);
                        }
                    }
                });
            }
            else
            {
                // Uses the literal 2, the same code stored in permissionRequestCode and matched in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 2);
            }
        }
        else
        {
            this.setWallpaper(this.viewPager.getCurrentItem());
        }
    }

    /**
     * Positions outside 0..count-1 do nothing. Otherwise it goes through the adapter's
     * instantiateItem, which returns the fragment already held for that position or creates one,
     * and records it in fragmentRefs either way.
     */
    private void applyCaptionState(final int position, final boolean visible, final boolean animate)
    {
        if (position >= 0 && position < this.pagerAdapter.getCount())
        {
            final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.viewPager, position);
            if (photoViewerFragment != null)
            {
                photoViewerFragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    /**
     * As a state adapter it lets offscreen page fragments be destroyed with their state saved;
     * fragmentRefs gives the activity a way to reach the pages still alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Keyed by page position. References are weak so destroyed fragments can be collected;
         * entries are cleared but never removed from the map.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(final FragmentManager fragmentManager)
        {
            super(fragmentManager);
            fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public final void destroyItem(final ViewGroup viewGroup, final int position, final Object object)
        {
            // After the base class removes the fragment, its reference is cleared so the caption
            // loop in onOptionsItemSelected sees null for that position.
            super.destroyItem(viewGroup, position, object);
            final WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
            if (weakReference != null)
            {
                weakReference.clear();
            }
        }

        @Override
        public final int getCount()
        {
            // The page count is the length of the file-name array, read from resources on every
            // call. Titles and captions are indexed by the same position, so those arrays must be
            // at least this long.
            return Photogallery_1587731494_6b2138cec1_Content.this.getResources().getStringArray(R.array.Photogallery_1587731494_6b2138cec1_photo_files).length;
        }

        @Override
        public final Fragment getItem(final int position)
        {
            final Resources resources = Photogallery_1587731494_6b2138cec1_Content.this.getResources();
            if (resources != null)
            {
                final String[] fileNames = resources.getStringArray(R.array.Photogallery_1587731494_6b2138cec1_photo_files);
                final String[] titles = resources.getStringArray(R.array.Photogallery_1587731494_6b2138cec1_photo_titles);
                final String[] captions = resources.getStringArray(R.array.Photogallery_1587731494_6b2138cec1_photo_captions);
                if (fileNames != null && titles != null && captions != null)
                {
                    // The asset path is the gallery folder plus the file name, in the same form
                    // photoPath builds; for example, "a.jpg" becomes
                    // "Photogallery_1587731494_6b2138cec1/gallery_9/a.jpg".
                    return PhotoViewerFragment.newInstance("Photogallery_1587731494_6b2138cec1/gallery_9/" + fileNames[position], titles[position], captions[position], Photogallery_1587731494_6b2138cec1_Content.this.captionState, Photogallery_1587731494_6b2138cec1_Content.this.captionManager);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(final ViewGroup viewGroup, final int position)
        {
            // Any earlier reference for this position is cleared and replaced, so the map points
            // at the latest fragment for each position.
            final Object item = super.instantiateItem(viewGroup, position);
            if (item != null)
            {
                final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)item;
                final WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
                if (weakReference != null)
                {
                    weakReference.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }
    }

    /**
     * Receives every wallpaper change while registered, but only toasts when wallpaperPending is
     * set. It then clears the flag, so each pending direct set yields one toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, final Intent intent)
        {
            if (Photogallery_1587731494_6b2138cec1_Content.this.wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1587731494_6b2138cec1_Content.this.wallpaperPending = false;
            }
        }
    }

    static {
        Photogallery_1587731494_6b2138cec1_Content.parentNavigator = new AndromoActivity.ParentNavigator();
    }
    /**
     * Exports a copy of the asset named after "wallpaper", finds or creates its media store row
     * and opens an ACTION_ATTACH_DATA chooser so the user picks an app that applies it. If no
     * activity can take the chooser, the helper's fallback is shown when available; otherwise the
     * asset is streamed straight into WallpaperManager.
     */
    private void setAsWallpaper(int currentItem) {
        if (this.wallpaperEnabled) {
            String photoPath = this.photoPath(currentItem);
            if (photoPath != "") {
                final Uri exportedUri = this.exportPhoto(currentItem, this.wallpaperEnabled);
                String absolutePath = exportedUri.getPath();
                File mediaFile = new File(absolutePath);
                // The receiving app gets a media store content URI rather than the raw file path.
                Uri mediaUri = findMediaUri(this, mediaFile);
                if (mediaUri != null) {
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app is chosen read and write the exported
                    // image through that URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getActivityTitleForAnalytics();
                    try {
                        this.startActivity(chooser);
                    }
                    catch (ActivityNotFoundException ex) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        }
                        else {
                            try {
                                if (photoPath != "") {
                                    try (InputStream inputStream = this.getResources().getAssets().open(photoPath)) {
                                        // The flag is set before setStream so the receiver can
                                        // recognise the resulting broadcast as one started here.
                                        this.wallpaperPending = true;
                                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        wallpaperManager.setStream(inputStream);
                                        this.getActivityTitleForAnalytics();
                                    }
                                    catch (IOException ex2) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException ex3) {}
                        }
                    }
                }
            }
        }
    }
    /**
     * Looks up the image row whose DATA column equals the file's absolute path and builds a
     * content URI from its _ID; for example, _ID 42 gives EXTERNAL_CONTENT_URI/42. If no row
     * matches and the file exists, it inserts a row holding just the path and returns the inserted
     * URI. It returns null when the file is missing, and the cursor is closed on both paths.
     */
    private static Uri findMediaUri(final Context context, final File file) {
        final String absolutePath = file.getAbsolutePath();
        final Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { absolutePath }, null);
        if (query != null && query.moveToFirst()) {
            final Uri mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(query.getInt(query.getColumnIndex(MediaStore.Images.Media._ID))));
            query.close();
            return mediaUri;
        }
        if (query != null) {
            query.close();
        }
        if (!file.exists()) {
            return null;
        }
        final ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }
    // Returns a file:// URI in the directory for a name that is not taken yet, numbering it if needed.
    private static String uniqueFileUri(final String directory, final String baseName, final String extension) {
        // For base name "wallpaper" and extension ".jpg": if wallpaper.jpg exists it tries
        // wallpaper1.jpg, then wallpaper2.jpg and so on, appending the counter with no separator.
        int counter = 0;
        String fileName = baseName + extension;
        File file;
        StringBuilder sb;
        for (file = new File(directory, fileName); file.exists(); file = new File(directory, fileName)) {
            ++counter;
            sb = new StringBuilder();
            sb.append(baseName);
            sb.append(counter);
            sb.append(extension);
            fileName = sb.toString();
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("file://");
        sb2.append(directory);
        sb2.append(File.separator);
        sb2.append(fileName);
        return sb2.toString();
    }
    /**
     * Copies the asset in 8 KB chunks until read returns -1. IO errors are logged and rethrown so
     * exportPhoto can delete the partial file and show its toast, and the finally block closes the
     * input stream before the output stream.
     */
    private static void copyAsset(final AssetFileDescriptor assetFileDescriptor, final File file) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            final byte[] buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                final int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    /**
     * One listener serves both the OK and Cancel buttons, so the listener has to check which
     * button was pressed.
     */
    private void showConfirmDialog(final String message, final DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Copies the asset at the given position into a new, uniquely named file in a "mini world"
     * folder under the public Pictures directory, then asks the media scanner to index it. In
     * wallpaper mode the base name is "wallpaper" with the asset's extension. It returns null when
     * photoPath yields no path.
     */
    private Uri exportPhoto(final int position, final boolean asWallpaper) {

        final String photoPath = this.photoPath(position);
        Uri fileUri = null;
        if (photoPath != "") {
            final Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                final String lastPathSegment = assetUri.getLastPathSegment();
                // The extension runs from the last dot; "sunset.png" gives ".png".
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                String baseName;
                if (asWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                    else {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        baseName = "wallpaper";
                    }
                }
                else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    baseName = "image";
                    extension = ".jpg";
                }
                else {
                    baseName = lastPathSegment;
                }
                File directory;
                // On FROYO and later the public Pictures directory is used; older builds assemble
                // the same layout by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "mini world");
                }
                else {
                    directory = new File(new StringBuilder().append(Environment.getExternalStorageDirectory()).append(File.separator).append("Pictures").append(File.separator).append("mini world").toString());
                }
                if (!directory.exists()) {
                    // Creates the whole folder chain on the first export.
                    directory.mkdirs();
                }
                String uniqueFileUri = directory.getAbsolutePath();
                if (uniqueFileUri != null) {
                    uniqueFileUri = uniqueFileUri(uniqueFileUri, baseName, extension);
                }
                if (uniqueFileUri != null) {
                    fileUri = Uri.parse(uniqueFileUri);
                }
                File targetFile = null;
                if (fileUri != null) {
                    targetFile = new File(fileUri.getPath());
                }
                if (targetFile != null) {
                    try {
                        copyAsset(this.getResources().getAssets().openFd(photoPath), targetFile);
                        // The scan broadcast lets the gallery and media store pick up the new
                        // file.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        // On a copy failure the partial file is removed and the failure toast is
                        // shown.
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return fileUri;
            }
        }
        return null;
    }


    /**
     * Wraps the share intent in a chooser titled with share_using; it returns null when sharing is
     * off or building the intent failed.
     */
    private Intent createShareChooser(final int position)
    {
        if (this.shareEnabled)
        {
            final Intent shareIntent = this.createShareIntent(position);
            if (shareIntent != null)
            {
                return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Copies the asset into the app's private files directory under a name made of the current
     * time in milliseconds plus the asset's extension, for example "123456.jpg". It then exposes
     * the copy through a file provider whose authority is the package name plus ".provider". Any
     * exception during the copy or the URI lookup yields null.
     */
    private Intent createShareIntent(final int position)
    {
        if (this.shareEnabled)
        {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            final String photoPath = this.photoPath(position);
            if (photoPath != "")
            {
                final String extension = photoPath.substring(photoPath.lastIndexOf("."));
                final String fileName = System.currentTimeMillis() + extension;
                final File file = new File(this.getFilesDir(), fileName);
                try (InputStream inputStream = this.getAssets().open(photoPath); FileOutputStream fileOutputStream = new FileOutputStream(file))
                {
                    final byte[] buffer = new byte[1024];
                    while (true)
                    {
                        // Reads up to 1024 bytes at a time and stops as soon as read returns 0 or
                        // -1.
                        final int read = inputStream.read(buffer, 0, 1024);
                        if (read <= 0)
                        {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    final Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                    // The read grant lets the receiving app read the shared file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                }
                catch (Exception ex)
                {
                    return null;
                }
                return intent;
            }
        }
        return null;
    }

    /**
     * Returns the asset-relative path for the position, or "" when the position is out of range or
     * the file name is empty. Callers test for "" before opening anything; with 5 files, position
     * 7 gives "".
     */
    private String photoPath(final int position) {
        final String[] fileNames = this.getResources().getStringArray(R.array.Photogallery_1587731494_6b2138cec1_photo_files);
        if (position >= 0 && position < fileNames.length && !"".equals(fileNames[position])) {
            return "Photogallery_1587731494_6b2138cec1/gallery_9/" + fileNames[position];
        }
        return "";
    }

    /**
     * The asset is streamed straight into WallpaperManager only on builds older than Gingerbread
     * without chooser support; every other case goes through setAsWallpaper and its
     * export-and-chooser path.
     */
    private void setWallpaper(final int position)
    {
        if (this.wallpaperEnabled)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported())
            {
                final String photoPath = this.photoPath(position);
                if (photoPath != "")
                {
                    try (InputStream inputStream = this.getResources().getAssets().open(photoPath))
                    {
                        // Marks the set as pending before setStream, so the receiver's success
                        // toast fires for this change.
                        this.wallpaperPending = true;
                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(inputStream);
                        this.getActivityTitleForAnalytics();
                    }
                    catch (IOException ex)
                    {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
            {
                this.setAsWallpaper(position);
            }
        }
    }
}
