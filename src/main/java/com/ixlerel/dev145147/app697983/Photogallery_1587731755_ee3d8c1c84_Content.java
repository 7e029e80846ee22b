/*
 * Shows a swipeable gallery of bundled asset images in a ViewPager, one PhotoViewerFragment per
 * page, with menus to share the current image, set it as wallpaper or toggle captions. File names,
 * titles and captions come from three string arrays read at the same position, and both the
 * adapter and getPhotoAssetPath prefix file names with the same asset folder. Sharing copies the
 * asset into app-private storage and hands a FileProvider Uri to a chooser. Setting a wallpaper
 * first checks the storage write permission, then either streams the asset to WallpaperManager or
 * exports it to a public Pictures folder and offers an ACTION_ATTACH_DATA chooser. Caption
 * visibility lives in captionState, is saved under the "CaptionState" key and is pushed to
 * fragments when pages change or captions are toggled.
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
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class Photogallery_1587731755_ee3d8c1c84_Content extends AndromoActivity
        implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity shares one navigator; it is read only by
     * isParentReachable.
     */
    private static ParentNavigator navigationHelper = new ParentNavigator();

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    int selectedPosition = -1;
    /**
     * Gates reading the "index_position" extra in onCreate; while true, the launching intent can
     * choose the first page shown.
     */
    private boolean useIntentIndex = true;

    /**
     * Fixed when the activity is constructed; it gates the context menu entry, the options item
     * and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    /**
     * Set to 2 before a rationale dialog requests permission; onRequestPermissionsResult checks
     * the literal 2, so the two values must stay equal.
     */
    private int permissionRequestCode;
    /**
     * Final, so the instance registered in onCreate is the same one unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    /**
     * True only from just before a direct WallpaperManager.setStream call until the next
     * wallpaper-changed broadcast, so the success toast appears only for wallpapers set by that
     * path.
     */
    private boolean wallpaperPending = false;
    /**
     * Field initialisers run in declaration order, so captionsEnabled is already true when this
     * copies it; onCreate may then overwrite it from saved state.
     */
    private boolean captionState = captionsEnabled;
    /**
     * Stays null until onCreate; getItem passes it to every new fragment, so the adapter must not
     * build pages before onCreate assigns it.
     */
    private CaptionManager captionManager = null;

    /**
     * Inner class so it can read and clear the activity's wallpaperPending flag; the toast shows
     * only once per pending set.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri exportPhotoToGallery(int position, boolean forWallpaper) {
        String assetPath = getPhotoAssetPath(position);
        Uri exportUri = null;
        File file = null;
        if (assetPath != "") {
            Uri imageUri = Uri.parse(assetPath);
            if (imageUri != null) {
                String imageFileName = imageUri.getLastPathSegment();
                // Takes everything from the last dot on, dot included, so "beach.png" gives
                // ".png".
                String fileExtension = imageFileName.substring(imageFileName.lastIndexOf("."));
                if (forWallpaper) {
                    if (imageFileName != null && !"".equals(imageFileName)) {
                        fileExtension = imageFileName.substring(imageFileName.lastIndexOf("."));
                        imageFileName = "wallpaper"; //Set file name (custom)
                    } else {
                        imageFileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                }
                else if (imageFileName == null || "".equals(imageFileName)) {
                    imageFileName = "image"; //Set file name (custom)
                    fileExtension = ".jpg";
                }
                File f;
                // From API 8 the public Pictures directory comes from Environment; older builds
                // assemble the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    f = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES),
                            File.separator + "mini world");
                } else {
                    f = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "mini world");
                }
                // mkdirs also creates any missing parent folders; its result is not checked, so a
                // failure shows up later as an IOException in the copy.
                if (!f.exists()) {
                    f.mkdirs();
                }
                String imageUriString = f.getAbsolutePath();
                if (imageUriString != null)
                    imageUriString = buildUniqueFileUri(imageUriString, imageFileName, fileExtension);
                if (imageUriString != null) {
                    exportUri = Uri.parse(imageUriString);
                    if (exportUri != null) file = new File(exportUri.getPath());
                }
                if (file != null) {
                    try {
                        AssetManager am = this.getResources().getAssets();
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // APK; for others it throws FileNotFoundException, which the catch below
                        // handles like any failed copy.
                        copyAssetToFile(am.openFd(assetPath), file);
                        // Asks the media scanner to index the new file so it appears in MediaStore
                        // and the gallery; the scan runs asynchronously, which is why
                        // findOrInsertMediaUri can still insert a row itself.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                exportUri));
                    } catch (IOException e) {
                        // A failed copy is logged, its file deleted and the user told. The Uri
                        // built above is still returned.
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }

        }
        return exportUri;
    }

    /** Looks up the MediaStore image Uri whose _data column matches the given file,
     * inserting a new MediaStore entry if none exists and the file is present.
     *
     * @param context The context. */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        // The query matches the image's _data column against the absolute path; a hit with _ID 42
        // gives EXTERNAL_CONTENT_URI with "/42" appended.
        final String path = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns._ID },
                MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { path }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            int imageId = cursor.getInt(idx);
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        } else {
            // The cursor is closed on both branches; the insert runs only for a file that exists,
            // otherwise the method returns null.
            if (cursor != null) cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return null;
    }

    private static String buildUniqueFileUri(String imagePath, String imageFileName, String fileExtension) {
        String resultImageFileName = imageFileName + fileExtension;
        File file = new File(imagePath, resultImageFileName);
        int suffixCount = 0;
        while (file.exists()) {
            suffixCount++;
            resultImageFileName = imageFileName + suffixCount + fileExtension;
            file = new File(imagePath, resultImageFileName);
        }
        return "file://" + imagePath + File.separator + resultImageFileName;
    }

    /**
     * Streams the asset through an 8 KiB buffer into the target file, replacing any content the
     * file already has.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File targetFile) throws IOException {
        java.io.InputStream in = null;
        OutputStream out = null;
        try {

            final int BYTE_BUFF_SIZE = 8192;
            byte[] buffer = new byte[BYTE_BUFF_SIZE];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // Logged and rethrown, so the caller still sees the failure and can delete the partial
            // file.
            e.printStackTrace();
            throw e;
        } finally {
            // The output stream is closed in the finally block; closing the buffered stream
            // flushes its last bytes, so a failure there is rethrown like a copy failure.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Besides building pages, keeps weak references to live fragments keyed by position, so the
     * activity can reach existing pages to change their captions without keeping destroyed
     * fragments in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            PhotoViewerFragment fragment = null;
            Resources r = getResources();
            if (r != null) {
                // The titles and captions arrays are indexed with the same position, so they must
                // be at least as long as photo_files.
                String[] picFiles = r.getStringArray(R.array.Photogallery_1587731755_ee3d8c1c84_photo_files);
                String[] picTitles = r.getStringArray(R.array.Photogallery_1587731755_ee3d8c1c84_photo_titles);
                String[] picCaptions = r.getStringArray(R.array.Photogallery_1587731755_ee3d8c1c84_photo_captions);
                if (picFiles != null && picTitles != null && picCaptions != null) {
                    // The same folder prefix as getPhotoAssetPath, so both build identical asset
                    // paths for a position.
                    String assetPath = "Photogallery_1587731755_ee3d8c1c84/gallery_11/" + picFiles[position];
                    fragment = PhotoViewerFragment.newInstance(assetPath, picTitles[position], picCaptions[position], captionState, captionManager);
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Reads the array on every call; the page count equals the number of photo file
            // entries.
            String[] picFiles = getResources().getStringArray(R.array.Photogallery_1587731755_ee3d8c1c84_photo_files);
            return picFiles.length;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            Object ret = super.instantiateItem(container, position);
            if (ret != null) {
                PhotoViewerFragment fr = (PhotoViewerFragment) ret;
                WeakReference<Fragment> ref = fragments.get(position);
                if (ref != null)
                    ref.clear();
                fragments.put(position, new WeakReference<Fragment>(fr));
            }
            return ret;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The map entry is cleared but not removed, so later lookups get a reference whose
            // get() returns null, and callers must check for that.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragments.get(position);
            if (ref != null)
                ref.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1587731755_ee3d8c1c84_activity_title);
        captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        captionManager = CaptionManager.getInstance(this);
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, wallpaperFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // 16dp is converted to pixels for the current screen, e.g. 32 pixels at a density of 2.0.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // An index of -1, or no extras at all, leaves the pager on page 0; otherwise it jumps to
        // the requested page without a smooth scroll.
        if (useIntentIndex) {
            int idx = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                idx = extras.getInt("index_position", -1);
            }
            if (idx != -1) {
                viewPager.setCurrentItem(idx, false);
            }
        }
        LinearLayout adContentLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adContentLayout, AdPlacements.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Acts on the page showing when the item is picked; group 2 is consumed with no action,
        // and other groups go to the superclass.
        int position = viewPager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        checkStoragePermissionThenSetWallpaper();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent chooser = createShareChooser(position);
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Copies the asset into getFilesDir under a millisecond timestamp plus the original extension,
     * then returns an ACTION_SEND intent carrying a FileProvider Uri with a read grant. It returns
     * null when sharing is disabled, the position has no asset or any exception occurs.
     */
    private Intent buildShareIntent(int position) {

        if (shareEnabled) {

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                String fileExtension = assetPath.substring(assetPath.lastIndexOf("."));
                String imageFileName = System.currentTimeMillis() + fileExtension;
                File file = new File(getFilesDir(), imageFileName);
                try (java.io.InputStream inputStream = getAssets().open(assetPath); OutputStream outputStream = new FileOutputStream(file)) {
                    int size = 0;
                    byte[] buffer = new byte[1024];
                    // The loop ends when read returns 0 or -1, copying 1024 bytes at a time.
                    while ((size = inputStream.read(buffer, 0, 1024)) > 0) {
                        outputStream.write(buffer, 0, size);
                    }
                    // The authority is the package name plus ".provider" and must match a provider
                    // declared in the manifest.
                    Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider",
                            file);

                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    return sharingIntent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns "" for a negative or too large position or an empty entry; with five files, position
     * 5 gives "".
     */
    private String getPhotoAssetPath(int position) {
        String[] picFiles = getResources().getStringArray(R.array.Photogallery_1587731755_ee3d8c1c84_photo_files);
        if (position < 0 || position >= picFiles.length || "".equals(picFiles[position])) {
            return "";
        }
        return "Photogallery_1587731755_ee3d8c1c84/gallery_11/" + picFiles[position];
    }

    /**
     * Wraps the share intent in a chooser titled share_using; returns null when sharing is
     * disabled or the intent could not be built, and callers then skip startActivity.
     */
    private Intent createShareChooser(int position) {
        Intent sharingIntent;
        if (shareEnabled) {
            sharingIntent = buildShareIntent(position);
        } else return null;
        if (sharingIntent != null) {
            return Intent.createChooser(sharingIntent, getString(R.string.share_using));
        } else return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // Share and wallpaper act on the current page. The caption toggle flips captionState,
        // animates the change on the current page and applies it without animation to every other
        // page whose fragment is still live.
        switch (item.getItemId()) {
            case R.id.share:
                Intent intent = createShareChooser(viewPager.getCurrentItem());
                if (intent != null) {
                    startActivity(intent);
                }
                return true;
            case R.id.set_as_wallpaper:
                checkStoragePermissionThenSetWallpaper();
                return true;
            case R.id.captions:
                captionState = !captionState;
                int currentPos = viewPager.getCurrentItem();
                setFragmentCaptions(currentPos, captionState, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragments.get(i);
                    if (ref != null) {
                        cached = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != currentPos && fragment != null) {
                        fragment.setCaptionsVisible(captionState, false);
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected( item );
    }

    /**
     * Sets the wallpaper at once when the permission is held. Otherwise it requests the permission
     * with code 2, first showing a rationale dialog when the system asks for one; in that dialog
     * only OK requests the permission, and Cancel does nothing.
     */
    private void checkStoragePermissionThenSetWallpaper() {
        permissionRequestCode = 2;
        int permissionCheckResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheckResult != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1587731755_ee3d8c1c84_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                });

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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 is handled here; on a grant the wallpaper is set for whichever page is
        // current when the result arrives, not when the request was made.
        if(requestCode == 2) {
            //  If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int position = viewPager.getCurrentItem();
                setWallpaper(position);
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * OK and Cancel share one listener, which tells them apart by the button value it receives.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * The direct WallpaperManager stream is used only below API 9 when WallpaperHelper reports no
     * chooser support; every other case goes through the exported file and a chooser.
     * wallpaperPending is set before setStream so the broadcast that follows shows the success
     * toast.
     */
    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.isChooserSupported()) {
                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    try (java.io.InputStream is = getResources().getAssets().open(assetPath)) {
                        wallpaperPending = true;
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(is);
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else setAsWallpaperFromUri(position);
        }
    }

    /**
     * Exports the image under the name "wallpaper", resolves or creates its MediaStore Uri and
     * offers an ACTION_ATTACH_DATA chooser with read and write grants. If no activity handles the
     * chooser, a WallpaperHelper fallback is shown when there is one; otherwise the asset is
     * streamed straight to WallpaperManager.
     */
    private void setAsWallpaperFromUri(int position) {
        if (wallpaperEnabled) {
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                Uri exportedUri = exportPhotoToGallery(position, wallpaperEnabled);
                Uri fileUri = findOrInsertMediaUri(this, new File(exportedUri.getPath()));
                if (fileUri != null) {
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(fileUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                            return;
                        }
                        try {
                            if (assetPath != "") {
                                try (java.io.InputStream is = getResources().getAssets().open(assetPath)) {
                                    wallpaperPending = true;
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    wallpaperManager.setStream(is);
                                    getActivityTitleForAnalytics();
                                }
                                catch (IOException ex) {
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

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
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
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adContentLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adContentLayout, AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy() {
        // Balances the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }

    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * The photo_main layout must contain the R.id.pager and R.id.contentAdLayout views that
     * onCreate looks up.
     */
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1587731755_ee3d8c1c84_activity_title);
    }

    /**
     * Positions outside 0 to count minus 1 are ignored. instantiateItem returns the existing
     * fragment or builds one, so a page not yet attached can still receive the caption state.
     */
    private void setFragmentCaptions(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setFragmentCaptions(position, captionState, false);
        setFragmentCaptions(position + 1, captionState, false);

    }

    @Override
    public void onPageSelected(int position) {
        // Clears viewPager.currentFragment on every call, then applies captions to the given
        // page without animation.
        viewPager.currentFragment = null;
        setFragmentCaptions(position, captionState, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
