/*
 * Shows a swipeable gallery of image assets, one fragment per page, with titles and captions that
 * are shown or hidden together, and lets the user share the current image or set it as wallpaper.
 * Sharing copies the asset into internal storage and sends it through a provider URI in a send
 * chooser. Setting a wallpaper first checks the storage write permission, then copies the asset
 * into a public Pictures folder, registers it with MediaStore and opens an attach-data chooser,
 * with a direct WallpaperManager write as the fallback. captionsVisible is shared by the options
 * menu, the pager listener and the adapter, and is kept across recreation under the "CaptionState"
 * key. A receiver that lives from onCreate to onDestroy shows a success toast only while
 * wallpaperPending is set.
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

public class Photogallery_1587731126_818130e851_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity uses the same helper; isParentReachable is its
     * only caller here.
     */
    private static ParentNavigator parentHelper = new ParentNavigator();

    int currentIndex = -1;
    private boolean useIndexExtra = true;
    /**
     * Read once per instance from the feature flags; it gates the menu entries and both wallpaper
     * paths.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsDefault = true;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true just before a direct WallpaperManager write and cleared on IOException or by the
     * receiver, so the success toast appears only for wallpaper changes this activity started.
     */
    private boolean wallpaperPending = false;

    /**
     * Only the first value; onCreate replaces it with the saved state when there is one.
     */
    private boolean captionsVisible = captionsDefault;
    private CaptionManager captionSettings = null;

    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;

    private Uri saveImageToPictures(int currentItem, boolean forWallpaper) {
        Uri pictureUri = null;

        String assetPath = getPhotoAssetPath(currentItem);
        if (assetPath != "") {
            Uri assetFileUri = Uri.parse(assetPath);
            if (assetFileUri != null) {
                String fileName = assetFileUri.getLastPathSegment();
                // The extension keeps its dot, so "sea.png" gives ".png".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (forWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File picturesDir;
                String destinationPath = null;
                // FROYO and later ask the platform for the public Pictures directory; older
                // releases build the same path from the storage root.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "mini world");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "mini world");
                }

                // Creates the folder and any missing parents on the first save.
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }

                String picturesDirPath = picturesDir.getAbsolutePath();
                if (picturesDirPath != null) {
                    destinationPath = uniqueFileName(picturesDirPath, fileName, extension);
                }

                File destinationFile = null;
                if (destinationPath != null) {
                    pictureUri = Uri.parse(destinationPath);
                    if (pictureUri != null) {
                        destinationFile = new File(pictureUri.getPath());
                    }
                }

                if (destinationFile != null) {
                    try {
                        // An IOException from openFd also goes to the catch below, just as a
                        // failed copy does.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        // If the copy throws, the media scan below is skipped, the file is deleted
                        // and a failure toast is shown.
                        copyAssetToFile(afd, destinationFile);

                        // The scan request makes the new file visible to gallery apps and to the
                        // MediaStore lookup that comes later.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, pictureUri));
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return pictureUri;
    }

    private static Uri insertIntoMediaStore(Context context, File image) {
        Uri uri = null;

        String path = image.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{ MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{ path }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (image.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        // The cursor is closed after either branch, once the id has been read.
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    private static String uniqueFileName(String dirPath, String baseFileName, String ext) {
        int i = 0;

        String fileName = baseFileName + ext;
        File file = new File(dirPath, fileName);

        while (file.exists()) {
            i++;
            fileName = baseFileName + i + ext;
            file = new File(dirPath, fileName);
        }

        return "file://" + dirPath + File.separator + fileName;
    }

    /**
     * Request code for the storage permission. It is set to 2 before each request so the result
     * reaches case 2 in onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    /**
     * Sets the wallpaper at once if write access to external storage is already granted. Otherwise
     * it asks for it, showing a rationale dialog first when the platform says one is due. If the
     * user grants access, onRequestPermissionsResult continues with setWallpaper for whichever
     * page is current at that moment.
     */
    private void ensureStoragePermission() {
        permissionRequestCode = 2;

        int permissionCheck = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showRationaleDialog(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The same listener serves both buttons; only the positive button
                                // requests the permission, and cancel just closes the dialog.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(
                                                Photogallery_1587731126_818130e851_Content.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        break;
                                }
                            }
                        });
            } else {
                // The literal 2 matches permissionRequestCode as set above, so this result is
                // handled by the same case.
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Skips positions outside the adapter, such as position + 1 on the last page during a scroll.
     * instantiateItem returns the page's fragment, creating it through getItem if the adapter has
     * none, and also records it in fragmentRefs.
     */
    private void refreshPageFragment(int position, boolean showCaption, boolean fade) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (frag != null) {
                frag.setCaptionsVisible(showCaption, fade);
            }
        }
    }

    /**
     * Streams the asset to the destination in 8 KB chunks through buffered streams, logs any
     * IOException and throws it again to the caller. Closing the output stream in finally writes
     * out the last buffered bytes, so the file is complete only after that block has run.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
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

    /**
     * OK and Cancel share one listener, which tells them apart by the button argument.
     */
    private void showRationaleDialog(String text, DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Photogallery_1587731126_818130e851_Content.this);
        builder.setMessage(text)
                .setPositiveButton(android.R.string.ok, clickListener)
                .setNegativeButton(android.R.string.cancel, clickListener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds an ACTION_SEND intent for the current image. The asset is copied into the app's files
     * directory under the current time in milliseconds plus the asset's extension, for example
     * "<millis>.png", and is shared through a provider URI. Returns null when sharing is off, when
     * the asset path is empty, or when any exception occurs while copying or creating the URI.
     */
    private Intent createShareIntent(int currentItem) {
        Intent intent = null;

        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            String assetPath = getPhotoAssetPath(currentItem);
            if (assetPath != "") {
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;

                File file = new File(getFilesDir(), fileName); //Creating file in internal storage. It can be accessed only by our app.
                try (InputStream inputStream = getAssets().open(assetPath); FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];

                    int read;
                    while ((read = inputStream.read(buffer, 0, buffer.length)) > 0) {
                        fos.write(buffer, 0, read);
                    }

                    // The authority is the package name plus ".provider"; if getUriForFile throws,
                    // the catch below turns the result into null.
                    Uri contentUri = FileProviderWrapper.getUriForFile(
                            getApplicationContext(),   //context
                            getPackageName() + ".provider",        //Authority
                            file);                  //File

                    // The read grant lets the receiving app open the content URI without any
                    // storage permission of its own.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                } catch (Exception ex) {
                    intent = null;
                }
            } else {
                intent = null;
            }
        }

        return intent;
    }

    /**
     * Wraps the share intent in a chooser titled with the share_using string; it is null whenever
     * createShareIntent gives null.
     */
    private Intent createShareChooser(int currentItem) {
        Intent chooser = null;

        if (shareEnabled) {
            Intent shareIntent = createShareIntent(currentItem);
            if (shareIntent != null) {
                String sharePrompt = getString(R.string.share_using);
                chooser = Intent.createChooser(shareIntent, sharePrompt);
            }
        }

        return chooser;
    }

    /**
     * Maps a page index to an asset path under the gallery folder, so entry "a.jpg" becomes
     * "Photogallery_1587731126_818130e851/gallery_3/a.jpg". An index out of range or an empty
     * entry gives "", which callers check before using the path.
     */
    private String getPhotoAssetPath(int currentItem) {
        String fileName = "";

        Resources res = getResources();
        String[] imageFiles = res.getStringArray(R.array.Photogallery_1587731126_818130e851_photo_files);

        if (currentItem >= 0 && currentItem < imageFiles.length && !"".equals(imageFiles[currentItem])) {
            fileName = "Photogallery_1587731126_818130e851/gallery_3" + "/" + imageFiles[currentItem];
        }

        return fileName;
    }

    /**
     * On GINGERBREAD and later, or when WallpaperHelper reports chooser support, this goes through
     * setWallpaperViaIntent. Otherwise it streams the asset straight into WallpaperManager, with
     * wallpaperPending raised so the change broadcast gives the success toast.
     */
    private void setWallpaper(int currentItem) {
        if (wallpaperEnabled) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
                setWallpaperViaIntent(currentItem);
            } else {
                String assetPath = getPhotoAssetPath(currentItem);

                if (assetPath != "") {
                    try (InputStream imageStream = getResources().getAssets().open(assetPath)) {
                        // Raised before setStream so a change broadcast sent during or after the
                        // write is counted as this activity's.
                        wallpaperPending = true;

                        WallpaperManager wpm = WallpaperManager.getInstance(Photogallery_1587731126_818130e851_Content.this);
                        wpm.setStream(imageStream);

                        getActivityTitleForAnalytics();
                    } catch (IOException e1) {
                        wallpaperPending = false;
                        Toast.makeText(Photogallery_1587731126_818130e851_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Saves a copy in Pictures, gets its MediaStore content URI and opens a "set as" chooser using
     * ACTION_ATTACH_DATA. If no activity can handle the chooser, WallpaperHelper's fallback is
     * used when it has one; otherwise the asset is written directly through WallpaperManager.
     * Nothing is launched when the content URI is null.
     */
    private void setWallpaperViaIntent(int currentItem) {
        if (wallpaperEnabled) {
            String assetPath = getPhotoAssetPath(currentItem);
            if (assetPath != "") {
                // wallpaperEnabled is always true inside this branch, so the copy is always saved
                // under the "wallpaper" name.
                Uri savedImageUri = saveImageToPictures(currentItem, wallpaperEnabled);
                Uri contentUri = insertIntoMediaStore(this, new File(savedImageUri.getPath()));

                if (contentUri != null) {
                    Intent attachToIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachToIntent.setDataAndType(contentUri, "image/*");
                    attachToIntent.putExtra("mimeType", "image/*");
                    // Both grants go to whichever app the user picks, so it can open the image by
                    // its content URI.
                    attachToIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    String title = getString(R.string.set_as_chooser_title);
                    Intent chooser = Intent.createChooser(attachToIntent, title);
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e0) {
                        // The fallback order is WallpaperHelper's own fallback first, then the
                        // direct WallpaperManager write below.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try (InputStream imageStream = getResources().getAssets().open(assetPath)) {
                                        wallpaperPending = true;

                                        WallpaperManager wpm = WallpaperManager.getInstance(Photogallery_1587731126_818130e851_Content.this);
                                        wpm.setStream(imageStream);

                                        getActivityTitleForAnalytics();
                                    } catch (IOException e1) {
                                        wallpaperPending = false;
                                        Toast.makeText(Photogallery_1587731126_818130e851_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e2) {
                                // ignore
                            }
                        }
                    }
                }
            }
        }
    }

    // ** Title ** //

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1587731126_818130e851_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    // ** UI ** //

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    // ** Detail ** //

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps the two unpinned detail styles to their pinned versions; any other style id is
        // returned unchanged.
        int actionBarPlacement = super.getDetailOverridesResId();

        if (actionBarPlacement == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            actionBarPlacement = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (actionBarPlacement == R.style.DetailOverrides_UnpinnedNoImage) {
            actionBarPlacement = R.style.DetailOverrides_PinnedNoImage;
        }

        return actionBarPlacement;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The list of possible parent activity class names comes from a resource array, not from
        // code.
        String[] parentClassArray = this.getResources().getStringArray(R.array.activity_000_classes);
        return parentClassArray;
    }

    @Override
    protected boolean isParentReachable() {
        boolean isReachable = parentHelper.isReachable(this, "material");
        return isReachable;
    }

    // ** Main ** //

    private class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1587731126_818130e851_activity_title);

        // The saved "CaptionState" wins, with true when the key is missing; a fresh start uses
        // captionsDefault.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;
        captionSettings = CaptionManager.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; both calls have to stay paired, or the
        // second one will throw or the receiver will outlive the activity.
        registerReceiver(wallpaperReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts a 16dp gap between pages to pixels for the screen density, for example 32 px at
        // density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // An "index_position" extra opens the pager on that page without animation; when the extra
        // is missing or equals -1 the pager stays on page 0.
        if (useIndexExtra) {
            int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }

            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, contentAdLayout, AdPlacements.CONTENT);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, both the left page (position) and the page to its right are updated, so
        // captions already match before the scroll settles.
        refreshPageFragment(position, captionsVisible, false);
        refreshPageFragment(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        pager.currentFragment = null;
        refreshPageFragment(position, captionsVisible, false);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean consumed = false;
        int currentItem = pager.getCurrentItem();
        // Group ids match those set in onCreateContextMenu: 1 sets the wallpaper and 3 shares.
        // Group 2 is consumed without any action.
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case 1:
                    // set as wallpaper
                    if (wallpaperEnabled) ensureStoragePermission();
                    consumed = true;
                    break;
                case 2:
                    consumed = true;
                    break;
                case 3:
                    // share picture with other apps
                    if (shareEnabled) {
                        Intent chooser = createShareChooser(currentItem);
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }
                    consumed = true;
                    break;
            }
        }

        // Items not handled here are passed to the superclass.
        return consumed ? consumed : super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(
            ContextMenu menu,
            View view,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // The group id picks the action; the item id is 0 for both entries.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Removes the captions item when captions start hidden by default, and the wallpaper item
        // when wallpaper is disabled.
        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // The share item is added in code rather than from the menu resource, and is always
            // shown in the toolbar with a share icon.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // Loads the banner again into the same layout and placement used in onCreate.
        AdLoader.loadBanner(this, contentAdLayout, AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int currentItem;

        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                ensureStoragePermission();
                return true;
            case R.id.share:
                currentItem = pager.getCurrentItem();
                Intent chooser = createShareChooser(currentItem);
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;
            case R.id.captions:
                // The current page fades its captions, while every other live page switches at
                // once.
                captionsVisible = !captionsVisible;
                currentItem = pager.getCurrentItem();
                refreshPageFragment(currentItem, captionsVisible, true);

                // Loops over every page index, but only fragments still reachable through
                // fragmentRefs are updated; pages created later get the new value from getItem.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragRef != null) {
                        fragment = fragRef.get();
                    }
                    PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                    if (i != currentItem && frag != null) {
                        frag.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches permissionRequestCode; an empty grantResults array means the request was
            // cancelled, which counts as denied here.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) &&
                        (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setWallpaper(pager.getCurrentItem());
                } else {
                    // permission denied, currently we do nothing
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key and default as onCreate, so the value is the same whichever of the
            // two reads it.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The key must match the one read in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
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
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Builds one PhotoViewerFragment per entry in the files array. fragmentRefs maps each position
     * to a weak reference to its latest fragment, so the activity can reach live pages without
     * keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            // Clears the reference so a removed page is no longer reached; the map entry stays
            // until instantiateItem replaces it.
            final WeakReference<Fragment> fragRef = fragmentRefs.get(position);
            if (fragRef != null) {
                fragRef.clear();
            }
        }

        @Override
        public int getCount() {
            // The count is read from the files array each time. getItem indexes the titles and
            // captions arrays with the same position, so those arrays need at least this many
            // entries.
            return getResources().getStringArray(R.array.Photogallery_1587731126_818130e851_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Resources res = getResources();
            if (res == null) {
                return null;
            }

            String[] imageFiles = res.getStringArray(R.array.Photogallery_1587731126_818130e851_photo_files);
            String[] imageTitles = res.getStringArray(R.array.Photogallery_1587731126_818130e851_photo_titles);
            String[] imageCaptions = res.getStringArray(R.array.Photogallery_1587731126_818130e851_photo_captions);

            if (imageFiles == null || imageTitles == null || imageCaptions == null) {
                return null;
            }

            // Uses the same folder scheme as getPhotoAssetPath, but without the check for an empty
            // entry.
            String fullFileName = "Photogallery_1587731126_818130e851/gallery_3" + "/" + imageFiles[position];
            // captionsVisible is passed in when the page is created, so a new page starts in the
            // current caption state.
            return PhotoViewerFragment.newInstance(
                    fullFileName,
                    imageTitles[position],
                    imageCaptions[position],
                    captionsVisible,
                    captionSettings);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns either the page's existing fragment or a new one; any old
            // reference is cleared and replaced so the map always holds the latest instance.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment) object;
                WeakReference<Fragment> fragRef = fragmentRefs.get(position);
                if (fragRef != null) {
                    fragRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
            return object;
        }
    }
}
