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
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1587731060_4abc640b5a_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    //<editor-fold defaultstate="collapsed" desc="Variables">

    /**
     * Checks whether the parent activity can be reached.
     */
    private static AndromoActivity.ParentNavigator parentChecker = new AndromoActivity.ParentNavigator();
    ContentPagerAdapter pagerAdapter;

    /**
     * Pager that shows one photo per page.
     */
    PhotoViewPager pager;
    int currentIndex = -1;

    /** True to start at the index position passed in the intent extras, if one is given. */
    private boolean useIntentIndex = true;
    /**
     * True to enable the 'set as wallpaper' feature, false disables this feature.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * True to enable the standard 'share photos' feature, false disables this feature.
     */
    private boolean shareEnabled = true;
    /**
     * True to display captions when first displaying this activity, false to hide captions
     */
    private boolean captionsDefault = true;
    /**
     * Listens for when a wallpaper has successfully been set and shows a 'success' message to the user.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set while the wallpaper is applied directly, so the receiver can show a success message.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Whether or not to display caption text if they exist
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Settings handed to each photo fragment.
     */
    private CaptionManager viewerSettings = null;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Helper: Save Photo, Unique Name, Copy File">

    /**
     * Save the photo to the public external storage photos directory for use as a wallpaper
     *
     * @return Uri of the saved file, or null if nothing was saved
     */
    private Uri exportPhotoToPictures(int index, boolean setAsWallpaper) {
        String sourceFile = null;    // File to copy from
        String baseName = null;     // Final file name
        String fileExtension = null;     // Final file extension
        String path = null;         // Final file path and name
        Uri fileDst = null;
        File dirFile = null;
        File file = null;

        int slashIndex = 0;
        int dotIndex = 0;

        sourceFile = getPhotoAssetPath(index);
        if (sourceFile != "") {
            Uri fileSrc = Uri.parse(sourceFile);
            if (fileSrc != null) {
                String lastSegment = fileSrc.getLastPathSegment();
                // The last path segment must contain a dot. The extension is everything from the
                // last dot, e.g. ".jpg" for "beach.jpg".
                slashIndex = lastSegment.lastIndexOf(".");
                fileExtension = lastSegment.substring(slashIndex);
                if (setAsWallpaper) {
                    if (lastSegment == null || "".equals(lastSegment)) {
                        baseName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        baseName = "wallpaper";
                        dotIndex = lastSegment.lastIndexOf(".");
                        fileExtension = lastSegment.substring(dotIndex);
                    }
                }
                else {
                    if (lastSegment == null || "".equals(lastSegment)) {
                        baseName = "image";
                        fileExtension = ".jpg";
                    } else {
                        baseName = lastSegment;
                        dotIndex = lastSegment.lastIndexOf(".");
                        fileExtension = lastSegment.substring(dotIndex);
                    }
                }

                // getExternalStoragePublicDirectory exists only from API 8. Older devices get the
                // same Pictures/mini world folder built by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            , File.separator + "mini world");
                } else {
                    dirFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "mini world");
                }

                // create the directory
                if(!dirFile.exists()){
                    // mkdirs also creates any missing parent folders.
                    dirFile.mkdirs();
                }

                path = dirFile.getAbsolutePath();
                if (path != null) {
                    path = uniqueFileName(path, baseName, fileExtension);
                }
                if (path != null) {
                    fileDst = Uri.parse(path);
                    if (fileDst != null) {
                        file = new File(fileDst.getPath());
                    }
                }
                if (file != null) {
                    try {
                        AssetFileDescriptor fileDescriptor = this.getResources().getAssets().openFd(sourceFile);
                        copyAssetToFile(fileDescriptor, file);

                        // Asks the media scanner to index the new file so it shows up in gallery
                        // apps and in MediaStore queries.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileDst);
                        this.sendBroadcast(mediaScanIntent);
                    }
                    catch (IOException ioex) {
                        ioex.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            // fileDst is set before the copy, so it is returned even if the failed copy was deleted.
            return fileDst;
        }
	    return null;
    }

    /**
     * Get a content Uri from the Media Content provider that corresponds to the given external file,
     * or insert a new entry.
     *
     * @param context
     * @param file
     * @return content Uri of the file, or null if it is not known and does not exist
     */
    private static Uri findOrInsertMediaUri(Context context, File file){
        String path = file.getAbsolutePath();
        Uri photoUri = null;

        // Looks up an existing MediaStore row by its DATA path and uses the first match's _ID.
        Cursor ca = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA+"=? ",new String[]{path},null);
        if(ca!=null && ca.moveToFirst()) {
            int id = ca.getInt(ca.getColumnIndex(MediaStore.MediaColumns._ID));
            photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

        } else if(file.exists()){
            // Insert the entry into the media store
            ContentValues values=new ContentValues();
            values.put(MediaStore.MediaColumns.DATA,path);
            // The new row holds only the DATA path. The branch runs only when the file exists, so
            // a missing file yields null.
            photoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        // The cursor is closed on both branches, after its _ID has been read.
        if(ca!=null) {
            ca.close();
        }
        return photoUri;
    }

    /**
     * Find a unique file name in the given directory
     *
     * @param directory
     * @param name
     * @param extension
     * @return file Uri string of the unique file
     */
    private static String uniqueFileName(String directory, String name, String extension){
        // See if the file already exists
        String newName = name + extension;
        File newFile = new File(directory, newName);
        int nonUniqueFileAddition = 0;
        // Generate a unique name
        while (newFile.exists()){
            nonUniqueFileAddition++;
            newName = name + nonUniqueFileAddition + extension;
            newFile = new File(directory, newName);
        }
        String result = "file://" + directory + File.separator + newName;
        return result;
    }

    /**
     * Copy an asset to a file.
     *
     * @param src
     * @param dst
     * @throws IOException
     */
    private static void copyAssetToFile(AssetFileDescriptor src, File dst)
        throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Copies in 8 KB chunks until read returns -1.
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(src.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(dst));
            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                outputStream.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    // Closing the buffered output stream flushes it, so a write error can first
                    // surface here; it is logged and rethrown.
                    outputStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Shows a dialog containing the given message and positive and negative option handlers.
     * @param message
     * @param clickHandler
     */
    private void showPermissionRationale(String message,
                                         DialogInterface.OnClickListener clickHandler)
    {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, clickHandler)
                .setNegativeButton(android.R.string.cancel, clickHandler)
                .create()
                .show();
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Helper: Share Feature">

    /**
     * Creates an intent that shares a copy of the photo at the given index.
     * Returns NULL if the photo does not exist or could not be copied.
     *
     * @return Share Intent if the photo could be prepared, NULL otherwise.
     */
    private Intent createShareIntent(int index)
    {
        if (shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            String path = getPhotoAssetPath(index);

            if (path != "") {
                // The copy keeps the asset's extension, with the current time in milliseconds as
                // its name, e.g. "<millis>.png" for a ".png" asset.
                String extension = path.substring(path.lastIndexOf("."));
                String filename = System.currentTimeMillis() + extension;
                // The copy goes into the app's private files directory, so it can only be shared
                // through the content Uri below.
                File file = new File(getFilesDir(), filename);
                try (InputStream inputStream = getAssets().open(path); FileOutputStream fos = new FileOutputStream(file)) {
                    int i = -1;
                    byte[] buf = new byte[1024];

                    while ((i = inputStream.read(buf, 0, 1024)) > 0) {
                        fos.write(buf, 0, i);
                    }

                    // The authority is the package name plus ".provider".
                    Uri uri = FileProviderWrapper.getUriForFile(
                            getApplicationContext(),
                            getPackageName() + ".provider",
                            file);
                    // The flag lets the receiving app read the content Uri without holding any
                    // storage permission.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                } catch (Exception ex) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Creates a chooser for sharing the photo using apps that support sharing.
     *
     * @return Share Chooser Intent if the photo exists, NULL otherwise.
     */
    private Intent createShareChooser(int index)
    {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Helper: Set as Wallpaper">

    /**
     * Makes sure the app may write to external storage before setting the current photo as the
     * wallpaper. Without the permission, it shows a rationale or requests the permission; with it,
     * the wallpaper is applied right away.
     */
    private void setWallpaperWithPermission()
    {
        // The field is read later by the rationale dialog's click handler. It must keep the value
        // 2 used in case 2 of onRequestPermissionsResult.
        permissionRequestCode = 2;
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED)
        {
            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            if (shouldShowRationale)
            {
                showPermissionRationale(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            /**
                             * Called when the user clicks either Positive or Negative buttons on the displayed dialog
                             * @param dialog dialog object that's being displayed
                             * @param which which button is being clicked
                             */
                            @Override
                            public final void onClick(DialogInterface dialog, int which)
                            {
                                // Only BUTTON_POSITIVE requests the permission. The negative button
                                // leaves the permission unrequested and does nothing else.
                                if (which == DialogInterface.BUTTON_POSITIVE)
                                    ActivityCompat.requestPermissions(Photogallery_1587731060_4abc640b5a_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                            }
                        });
                return;
            }

            // This request code must match case 2 in onRequestPermissionsResult, or the wallpaper
            // is never applied after the grant.
            ActivityCompat.requestPermissions(this, new String[] { permission }, 2);
            return;
        }

        applyWallpaper(this.pager.getCurrentItem());
    }

    /**
     * Saves the photo to the public Pictures directory and offers it through an "attach data"
     * chooser. When no activity can handle the chooser, either the helper's fallback is started or
     * the photo is set directly through the WallpaperManager.
     *
     * @param index
     */
    @SuppressWarnings("deprecation")
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            String path = getPhotoAssetPath(index);
            if (path != "") {

                // wallpaperEnabled is always true at this point, so the export always uses the
                // base name "wallpaper".
                Uri exportedPhoto = exportPhotoToPictures(index, wallpaperEnabled);
                File photoFile = new File(exportedPhoto.getPath());

                // ACTION_ATTACH_DATA is given a MediaStore content Uri, not the file path. When no
                // Uri can be found or inserted, nothing further happens.
                Uri mediaUri = findOrInsertMediaUri(this, photoFile);
                if (mediaUri != null) {
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Both grants let the app that handles the chooser open the MediaStore Uri.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {

                        // If no activity can handle the chooser, the helper's fallback is
                        // preferred. The photo is set directly only when no fallback is available.
                        if(WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                            return;
                        }

                        // No chooser available: set the wallpaper directly and flag it so the
                        // receiver can confirm success.
                        try {
                            if (path != "") {
                                try (InputStream inputStream = getResources().getAssets().open(path)) {
                                    // The flag must be set before setStream. The WALLPAPER_CHANGED
                                    // broadcast it triggers is what WallpaperSetReceiver uses to
                                    // show the success message.
                                    wallpaperSetPending = true;
                                    WallpaperManager.getInstance(this).setStream(inputStream);

                                    getActivityTitleForAnalytics();
                                } catch (IOException e1) {
                                    // Notify the user about the failure
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch (NullPointerException e2) {

                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the photo at the given index as the wallpaper. Below API 9, unless the helper reports
     * chooser support, the photo is set directly through the WallpaperManager; otherwise
     * setAsWallpaper(int) is used.
     * @param index
     */
    @SuppressWarnings("deprecation")
    private void applyWallpaper(int index){
        if(wallpaperEnabled) {
            // Chooser support is used from API 9 on, or earlier when the helper reports it.
            // Otherwise the asset is streamed straight to the WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
                setAsWallpaper(index);
            } else {
                String path = getPhotoAssetPath(index);
                if (path != "") {
                    try (InputStream inputStream = getResources().getAssets().open(path)) {
                        // The flag must be set before setStream so the receiver can confirm the
                        // change. It is reset below if opening the asset fails.
                        wallpaperSetPending = true;
                        WallpaperManager.getInstance(this).setStream(inputStream);

                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Notify the user about the failure
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The current page is read again here, so the wallpaper used is whichever
                    // photo shows when the grant arrives.
                    applyWallpaper(this.pager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Helper: Caption Management">

    /**
     * Tells the fragment associated to the given page to show or hide its captions. This function
     * is used while scrolling, when a page is selected and when the user toggles the caption
     * visibility from the options menu.
     *
     * @param position page position
     * @param animateCaptions
     */
    private void updateFragmentCaptions(int position, boolean captionsVisible, boolean animateCaptions) {
        // The bounds check matters because the scroll callback also passes position + 1, which
        // equals getCount() on the last page. instantiateItem may build a fragment for a page that
        // was not yet created.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) pagerAdapter
                    .instantiateItem(pager, position);

            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionsVisible(captionsVisible, animateCaptions);
            }
        }
    }

    /**
     * Returns the asset path of the photo at the given index, or an empty string if there is none.
     */
    private String getPhotoAssetPath(int index) {
        String[] photoFiles = getResources()
                .getStringArray(R.array.Photogallery_1587731060_4abc640b5a_photo_files);
        // Out-of-range indexes give an empty string, which every caller checks before using the
        // path.
        if (index >= 0 && index < photoFiles.length && !"".equals(photoFiles[index])) {
            // This prefix must stay identical to the one in ContentPagerAdapter.getItem, so that
            // the shown, shared and saved photos are the same file.
            return "Photogallery_1587731060_4abc640b5a/gallery_2/" + photoFiles[index];
        }
        return "";
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="AndromoActivity override">

    /** See {@link AndromoActivity} for details */
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /** See {@link AndromoActivity} for details */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /** See {@link AndromoActivity} for details */
    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Photogallery_1587731060_4abc640b5a_activity_title);
    }

    /** See {@link AndromoActivity} for details */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /** See {@link AndromoActivity} for details */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    /** See {@link AndromoActivity} for details */
    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /** See AndromoActivity for details */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /** See AndromoActivity for details */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        // Unpinned detail styles are swapped for their pinned variants; any other style is
        // returned unchanged.
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Lifecycle">

    /**
     * Sets up the caption state, the wallpaper receiver, the photo pager and the ad layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1587731060_4abc640b5a_activity_title);

        // When no saved state exists, the default applies; when the key is missing from saved
        // state, captions show.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true)
                : captionsDefault;

        viewerSettings = CaptionManager.getInstance(this);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This registration is paired with unregisterReceiver in onDestroy. Unregistering a
        // receiver that was never registered throws IllegalArgumentException, so both calls must
        // move together.
        this.registerReceiver(this.wallpaperReceiver, wallpaperFilter);
        this.pagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);
        this.pager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        // The adapter must be set before setCurrentItem below, or there is no page to select.
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);

        if (useIntentIndex)
        {
            int intentIndex = -1;

            Bundle extras = getIntent().getExtras();
            if (extras != null)
                intentIndex = extras.getInt("index_position", -1);

            // -1 means no index was passed. false jumps to the page without a scroll animation.
            if (intentIndex != -1)
                this.pager.setCurrentItem(intentIndex, false);
        }
        
        // The same ad load runs again in onDelayedAdLoad into the same layout.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout),
                AdPlacements.CONTENT);
    }

    /**
     * {@link AndromoActivity#onDelayedAdLoad()}
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout),
                AdPlacements.CONTENT);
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
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same key as onCreate. This runs after onStart, so it can override the value
        // set there.
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Saves the caption visibility state.
     * @see Photogallery_1587731060_4abc640b5a_Content#onCreate
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // The key must match the one read in onCreate and onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.unregisterReceiver(this.wallpaperReceiver);
    }
    //</editor-fold>

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    //<editor-fold defaultstate="collapsed" desc="UI Callbacks">

    /**
     * Called while a page is scrolling; keeps the captions of the current and the next page in
     * line with the caption state.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        updateFragmentCaptions(position, this.captionsVisible, false);
        // The next page is updated too, because it becomes partly visible while swiping. On the
        // last page, position + 1 is out of range and updateFragmentCaptions ignores it.
        updateFragmentCaptions(position + 1, this.captionsVisible, false);
    }

    /**
     * Invoked when a new page becomes selected. This is where caption status is enforced when the
     * user selects a new page.
     */
    @Override
    public void onPageSelected(int position)
    {
        this.pager.currentFragment = null;
        updateFragmentCaptions(position, this.captionsVisible, false);
    }

    /**
     * Invoked when the scroll state changes. Nothing to do here.
     * @param state
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Handles callbacks from selected context menu items, grouped by feature.
     *
     * @param item The selected option item.
     * @return True when the item was handled here, otherwise the result of the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = pager.getCurrentItem();
        // Context menu groups match those added in onCreateContextMenu: 1 is wallpaper and 3 is
        // share. Group 2 is never added here but is still consumed.
        if (index != -1) {

            switch (item.getGroupId()) {

                /**
                 * Group ID 1 is used for the 'Set as wallpaper' option
                 */
                case 1:
                    if (wallpaperEnabled) {
                        setWallpaperWithPermission();
                    }
                    break;

                /**
                 * Group ID 2 is consumed without any action
                 */
                case 2:
                    break;

                /**
                 * Group ID 3 is used for the 'Share' option
                 */
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(index);
                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }
                    break;

                /**
                 * Pass unknown groups to the super so they can be handled elsewhere
                 */
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }

        return super.onContextItemSelected(item);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Menu">

    /**
     * Builds the options menu from XML, removes the disabled features and adds the Share item
     * when sharing is enabled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null)
        {
            // With captions off by default, the toggle item is removed entirely.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // Allow the user to share the current photo with any other apps that support sharing.
        if (shareEnabled) {
            // The share item is added in code rather than from XML; its id R.id.share is handled
            // in onOptionsItemSelected.
            MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE,
                    R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                if (shareMenuItem != null)
                {
                    shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Adds Share and Set as Wallpaper options into the context menu when these features are enabled.
     *
     * @param menu
     * @param v (View)
     * @param menuInfo
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        /**
         * Set the Title using Resource String
         */
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled)
        {
            // Dispatch in onContextItemSelected uses the group id; every item id is 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Handle available options_menu items: Captions, Set as Wallpaper and Share.
     * Context menu selections are handled in onContextItemSelected(MenuItem).
     *
     * @param item
     * @return true when the item was handled here, otherwise the result of the superclass
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Integer itemId = item.getItemId();
        if (itemId == R.id.captions) {
            captionsVisible = !captionsVisible;
            int index = this.pager.getCurrentItem();

            // Only the page on screen animates its caption change. The loop below updates every
            // other live fragment at once and skips this index, so the current page is not updated
            // twice.
            updateFragmentCaptions(index, captionsVisible, true);

            for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                Fragment fragment = null;
                // The map is keyed by Integer; get(i) boxes the int, so it matches the keys put by
                // instantiateItem. An entry can hold a reference emptied by destroyItem or by the
                // garbage collector, so a null fragment is simply skipped.
                WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                if (fragmentRef != null) {
                    fragment = fragmentRef.get();
                }
                final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                if (i != index && photoViewerFragment != null) {
                    photoViewerFragment.setCaptionsVisible(captionsVisible, false);
                }
            }

            return true;
        } else if (itemId == R.id.set_as_wallpaper) {
            setWallpaperWithPermission();
            return true;
        } else if (itemId == R.id.share) {
            // Shares the photo on the page showing now.
            Intent shareIntent = createShareChooser(this.pager.getCurrentItem());
            if (shareIntent != null)
                startActivity(shareIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    //</editor-fold>

    /**
     * Adapter that creates one PhotoViewerFragment per photo and keeps weak references to the
     * fragments it has instantiated.
     */
    public final class ContentPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The entry stays in the map with an emptied reference. Readers must therefore check
            // get() for null as well as the entry itself.
            WeakReference<Fragment> fragmentRef = this.fragmentRefs.get(Integer.valueOf(position));
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final int getCount() {
            // The count is read from resources on every call and always matches the photo_files
            // array.
            return Photogallery_1587731060_4abc640b5a_Content.this
                    .getResources().getStringArray(R.array.Photogallery_1587731060_4abc640b5a_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Photogallery_1587731060_4abc640b5a_Content.this.getResources();
            if (resources != null) {
                String[] photoFiles = resources
                        .getStringArray(R.array.Photogallery_1587731060_4abc640b5a_photo_files);
                String[] photoTitles = resources
                        .getStringArray(R.array.Photogallery_1587731060_4abc640b5a_photo_titles);
                String[] photoCaptions = resources
                        .getStringArray(R.array.Photogallery_1587731060_4abc640b5a_photo_captions);
                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null))
                {
                    // The titles and captions arrays must be at least as long as the files array,
                    // since getCount uses only the files array's length.
                    return PhotoViewerFragment.newInstance(
                            "Photogallery_1587731060_4abc640b5a/gallery_2/" + photoFiles[position],
                            photoTitles[position], photoCaptions[position],
                            Photogallery_1587731060_4abc640b5a_Content.this.captionsVisible,
                            viewerSettings);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter hands back the fragment it already holds for this
            // position, or builds one through getItem. The old weak reference is cleared and
            // replaced, so the map always keeps at most one entry per position.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> fragmentRef = this.fragmentRefs.get(Integer.valueOf(position));
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                this.fragmentRefs.put(Integer.valueOf(position), new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }

    //<editor-fold defaultstate="collapsed" desc="Constants">

    /**
     * Request code used to ask for the permission to write to external storage.
     */
    private int permissionRequestCode;

    /**
     * Listens for wallpaper changes and shows a success message when the wallpaper was set
     * directly by this activity.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // A message appears only for a set started here. Clearing the flag keeps it to one
            // message per set, and changes made by other apps show nothing.
            if (wallpaperSetPending == true)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    //</editor-fold>

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
