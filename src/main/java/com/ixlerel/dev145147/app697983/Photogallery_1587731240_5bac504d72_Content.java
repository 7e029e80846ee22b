/*
 * Shows a swipeable gallery of photos packaged as app assets, one page per entry in a string-array
 * resource, and lets the user set the current photo as wallpaper or share it. The pager adapter
 * builds each page from parallel file, title and caption arrays and keeps weak references to live
 * pages so the caption toggle can reach them. Wallpaper requests pass a storage-permission check.
 * They then either copy the asset into the public Pictures folder, register it with the media
 * store and offer an attach-data chooser, or stream it straight into the wallpaper manager. A
 * receiver registered in onCreate and unregistered in onDestroy shows a success toast only when a
 * wallpaper change follows one of these requests, and caption visibility lives in one flag that
 * survives instance-state saves.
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

public class Photogallery_1587731240_5bac504d72_Content extends AndromoActivity
    implements ViewPager.OnPageChangeListener {
  /**
   * Static, so one navigator is shared by every instance of this activity; only isParentReachable
   * uses it.
   */
  private static AndromoActivity.ParentNavigator parentNavigator =
      new AndromoActivity.ParentNavigator();
  int currentPosition = -1;
  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager pager;
  /**
   * When true, onCreate moves the pager to the page given by the "index_position" intent extra.
   */
  private boolean useIntentIndex = true;
  /**
   * Read once per instance; when false the wallpaper menu entries are removed and every wallpaper
   * method returns without acting.
   */
  private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
  /**
   * Set just before a wallpaper stream is applied and read by WallpaperChangeReceiver, so the
   * success toast appears only for changes this activity started; it goes back to false after the
   * toast or on failure.
   */
  private boolean wallpaperSetPending = false;
  /**
   * Caption visibility applied to every page; replaced from saved state in onCreate and
   * onRestoreInstanceState and flipped by the captions menu item.
   */
  private boolean captionState = captionsEnabled;
  private CaptionManager settingsStore = null;
  /**
   * Request code used by the rationale dialog's permission request; onRequestPermissionsResult
   * acts only on code 2.
   */
  private int permissionRequestCode;

  /**
   * Copies the asset at index into a new file under the public Pictures folder and asks the media
   * scanner to index it. With asTempFile, the base name becomes "wallpaper" and only the extension
   * is kept, so repeated exports give wallpaper.jpg, wallpaper1.jpg and so on. Returns null when
   * the index has no asset path. The file Uri is returned even when the copy throws, but the
   * file is then deleted and a failure toast is shown.
   */
  private Uri exportImage(int index, boolean asTempFile) {
    Uri resultUri = null;
    String assetPath = getAssetPath(index);
    // getAssetPath gives an empty string for an out-of-range index or an empty file entry, and
    // then nothing is written and null is returned.
    if (!assetPath.equals("")) {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null) {
        String fileName = assetUri.getLastPathSegment();
        String fileExt = fileName.substring(fileName.lastIndexOf("."));
        if (asTempFile) {
          if (fileName == null || "".equals(fileName)) {
            fileName = "wallpaper";
            fileExt = ".jpg";
          } else {
            fileExt = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          }
        } else if (fileName == null || "".equals(fileName)) {
          fileName = "image";
          fileExt = ".jpg";
        }
        // The target is a fixed subfolder of the public Pictures directory; before FROYO the same
        // path is built by hand from the external storage root.
        File outDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          outDir =
              new File(
                  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                  File.separator + "mini world");
        } else {
          outDir =
              new File(
                  Environment.getExternalStorageDirectory()
                      + File.separator
                  + "Pictures"
                      + File.separator
                      + "mini world");
        }
        if (!outDir.exists()) {
          outDir.mkdirs();
        }
        String localUri = outDir.getAbsolutePath();
        if (localUri != null) {
          localUri = uniqueFileUri(localUri, fileName, fileExt);
        }
        if (localUri != null) {
          resultUri = Uri.parse(localUri);
        }
        File localFile = null;
        if (resultUri != null) {
          localFile = new File(resultUri.getPath());
        }
        if (localFile != null) {
          try {
            copyAssetToFile(getResources().getAssets().openFd(assetPath), localFile);
            // The scan broadcast is sent only after the copy finishes, so the media store indexes
            // a complete file.
            Intent intentMediaScannerScanFile =
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri);
            sendBroadcast(intentMediaScannerScanFile);
          } catch (IOException ioEx) {
            ioEx.printStackTrace();
            // Deleting the partial copy keeps a broken image out of the folder and frees its name
            // for the next export.
            localFile.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
    return resultUri;
  }

  /**
   * Resolves a file to a media store content Uri by matching its absolute path against the DATA
   * column. If no row matches but the file exists, a row holding only that path is inserted and
   * its Uri returned; otherwise the result is null. The cursor is closed on both branches.
   * Example: a match with _ID 42 gives the external images Uri with "/42" appended.
   */
  private static Uri findMediaUri(Context context, File imageFile) {
    String filePath = imageFile.getAbsolutePath();
    Cursor cursor =
        context
            .getContentResolver()
            .query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {filePath},
                null);
    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      cursor.close();
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    } else {
      if (cursor != null) {
        cursor.close();
      }
      if (imageFile.exists()) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      }
      return null;
    }
  }

  private static String uniqueFileUri(String dir, String fileName, String fileExt) {
    int copySuffix = 0;
    String fileNameTest = fileName + fileExt;
    File testFile = new File(dir, fileNameTest);
    while (testFile.exists()) {
      copySuffix++;
      fileNameTest = fileName + copySuffix + fileExt;
      testFile = new File(dir, fileNameTest);
    }
    return "file://" + dir + File.separator + fileNameTest;
  }

  /**
   * Streams the asset into localFile in 8 KB chunks, replacing any content, and closes both
   * streams in the finally block. Read, write and close errors are printed and rethrown, which
   * lets exportImage delete the file and show its failure toast.
   */
  private static void copyAssetToFile(AssetFileDescriptor afd, File localFile) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      byte[] buffer = new byte[8192];
      in = new BufferedInputStream(afd.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(localFile));
      for (int len; (len = in.read(buffer)) != -1; ) {
        out.write(buffer, 0, len);
      }
    } catch (IOException ioEx) {
      ioEx.printStackTrace();
      throw ioEx;
    } finally {
      try {
        if (in != null) in.close();
        if (out != null) out.close();
      } catch (IOException ioEx2) {
        ioEx2.printStackTrace();
        throw ioEx2;
      }
    }
  }

  /**
   * Sets the current page as wallpaper once WRITE_EXTERNAL_STORAGE is granted, going ahead at once
   * if it already is. Otherwise it requests the permission, first showing a rationale dialog when
   * the system says one is due. The work then resumes in onRequestPermissionsResult under request
   * code 2.
   */
  private void setWallpaperWithPermission() {
    this.permissionRequestCode = 2;
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        showPermissionRationale(
            getString(R.string.file_save_permission_request),
            new DialogInterface.OnClickListener() {
              @Override
              public final void onClick(DialogInterface dialog, int which) {
                // Both dialog buttons share this listener, so only the positive button leads to a
                // permission request and cancel just closes the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                  ActivityCompat.requestPermissions(
                      Photogallery_1587731240_5bac504d72_Content.this,
                      new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                      Photogallery_1587731240_5bac504d72_Content.this.permissionRequestCode);
                }
              }
            });
      } else {
        ActivityCompat.requestPermissions(
            this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
            2);
      }
    } else {
      setWallpaper(this.pager.getCurrentItem());
    }
  }

  /**
   * Applies caption visibility to the page at position, ignoring positions outside the adapter's
   * range such as position + 1 on the last page. instantiateItem returns the fragment already
   * attached for that position or creates one, and also refreshes the adapter's weak reference for
   * it.
   */
  private void updateFragmentCaption(int position, boolean visible, boolean animated) {
    if (position >= 0 && position < pagerAdapter.getCount()) {
      PhotoViewerFragment fragment =
          (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
      if (fragment != null) fragment.setCaptionsVisible(visible, animated);
    }
  }

  /**
   * okListener serves both buttons, so it must check which button was pressed.
   */
  private void showPermissionRationale(String message, DialogInterface.OnClickListener okListener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, okListener)
        .setNegativeButton(android.R.string.cancel, okListener)
        .create()
        .show();
  }

  /**
   * Copies the asset into the app's private files directory and shares it as a content Uri from a
   * file provider whose authority is the package name plus ".provider". Returns null when sharing
   * is off, the index has no asset, or any step throws.
   */
  private Intent createShareIntent(int index) {
    if (shareEnabled) {
      Intent intentShare = new Intent(Intent.ACTION_SEND);
      intentShare.setType("image/*");
      String assetPath = getAssetPath(index);
      if (!assetPath.equals("")) {
        // The copy is named by the current time in milliseconds plus the asset's extension, so
        // cat.png shared at 12345 ms becomes 12345.png and every share writes a new file.
        String fileName = System.currentTimeMillis() + assetPath.substring(assetPath.lastIndexOf("."));
        File fileOutput = new File(getFilesDir(), fileName);
        try (InputStream inputStream = getAssets().open(assetPath); FileOutputStream outputStream = new FileOutputStream(fileOutput)) {
          byte[] buffer = new byte[1024];
          int size;
          while ((size = inputStream.read(buffer, 0, buffer.length)) > 0) {
            outputStream.write(buffer, 0, size);
          }
          Uri uri =
              FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", fileOutput);
          // The read grant lets the receiving app open the content Uri without any storage
          // permission of its own.
          intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intentShare.putExtra(Intent.EXTRA_STREAM, uri);
          return intentShare;
        } catch (Exception ignored) {
        }
      }
    }
    return null;
  }

  /**
   * Wraps the share intent in a system chooser; a null share intent gives null, so callers skip
   * startActivity.
   */
  private Intent createShareChooser(int position) {
    if (shareEnabled) {
      Intent intent = createShareIntent(position);
      if (intent != null) {
        return Intent.createChooser(intent, getString(R.string.share_using));
      }
    }
    return null;
  }

  /**
   * Handles the system wallpaper-changed broadcast: a change while wallpaperSetPending is true
   * counts as success, toasts once and clears the flag, and other changes are ignored.
   */
  final class WallpaperChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperSetPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperSetPending = false;
      }
    }
  }

  /**
   * Maps a page index to an asset path in the gallery folder, for example an entry "a.jpg" becomes
   * the folder prefix plus "a.jpg". Out-of-range indexes and empty entries give "", which each
   * caller checks before opening the asset.
   */
  private String getAssetPath(int index) {
    Resources res = getResources();
    String[] files = res.getStringArray(R.array.Photogallery_1587731240_5bac504d72_photo_files);
    String assetPath = "";
    if (index >= 0 && index < files.length) {
      if (!"".equals(files[index])) {
        assetPath = "Photogallery_1587731240_5bac504d72/gallery_5/" + files[index];
      }
    }
    return assetPath;
  }

  private void setWallpaper(int index) {
    if (wallpaperEnabled) {
      // From GINGERBREAD on, or when the helper reports chooser support, the image goes through
      // the chooser; otherwise the asset bytes are streamed straight into WallpaperManager.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
        setWallpaperViaChooser(index);
      } else {
        String assetPath = getAssetPath(index);
        if (!assetPath.equals("")) {
          try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
            // Set before setStream so the wallpaper-changed broadcast this call causes finds the
            // flag true.
            wallpaperSetPending = true;
            WallpaperManager.getInstance(this).setStream(inputStream);
            getActivityTitleForAnalytics();
          } catch (IOException ex) {
            wallpaperSetPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }

  /**
   * Exports the asset to a public file, resolves it to a media store Uri and starts an attach-data
   * chooser so the user picks the app that applies it. If no app can handle it, the helper's
   * fallback is shown when one exists; otherwise the asset is streamed into WallpaperManager with
   * the same pending flag and failure toast as setWallpaper.
   */
  private void setWallpaperViaChooser(int index) {
    if (wallpaperEnabled) {
      String assetPath = getAssetPath(index);
      if (!assetPath.equals("")) {
        // wallpaperEnabled is true here, so the export uses the "wallpaper" base name and each
        // call adds another numbered file.
        Uri tempUri = exportImage(index, wallpaperEnabled);
        File imageFile = new File(tempUri.getPath());
        Uri mediaUri = findMediaUri(this, imageFile);
        if (mediaUri != null) {
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(mediaUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          intent.addFlags(
              Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getActivityTitleForAnalytics();
          try {
            startActivity(chooser);
          } catch (ActivityNotFoundException ex) {
            if (WallpaperHelper.hasFallback()) {
              WallpaperHelper.showFallback(this);
            } else {
              // No app handles the chooser, so set the wallpaper directly
              try {
                if (!assetPath.equals("")) {
                  // Raised before the stream opens and lowered again in the IOException handler,
                  // so a failed write leaves no pending toast.
                  wallpaperSetPending = true;
                  try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                    WallpaperManager.getInstance(this).setStream(inputStream);
                  }
                  getActivityTitleForAnalytics();
                }
              } catch (IOException ex1) {
                wallpaperSetPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
              } catch (NullPointerException ex2) {}
            }
          }
        }
      }
    }
  }

  @Override
  public final void onPageScrollStateChanged(int state) {}

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // During a swipe both the page being left and the one coming in are on screen, so both get the
    // current caption state without animation.
    updateFragmentCaption(position, captionState, false);
    updateFragmentCaption(position + 1, captionState, false);
  }

  @Override
  public final void onPageSelected(int position) {
    pager.currentFragment = null;
    updateFragmentCaption(position, captionState, false);
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Photogallery_1587731240_5bac504d72_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  @Override
  protected int getDetailOverridesResId() {
    // Forces the pinned variant of the detail style: each of the two unpinned style ids from the
    // base class maps to its pinned counterpart, and any other id passes through unchanged.
    int resId = super.getDetailOverridesResId();
    if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
      resId = R.style.DetailOverrides_PinnedNoImage;
    }
    return resId;
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  protected boolean isParentReachable() {
    return parentNavigator.isReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Group ids match those added in onCreateContextMenu: 1 sets the wallpaper, 3 shares the
    // current photo, 2 is consumed with no action, and any other group goes to the base class.
    int position = pager.getCurrentItem();
    if (position != -1) {
      int groupId = item.getGroupId();
      switch (groupId) {
        case 1:
          if (wallpaperEnabled) {
            setWallpaperWithPermission();
          }
          break;
        case 2:
          break;
        case 3:
          if (shareEnabled) {
            Intent i = createShareChooser(position);
            if (i != null) {
              startActivity(i);
            }
          }
          break;
        default:
          return super.onContextItemSelected(item);
      }
      return true;
    }
    return super.onContextItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Photogallery_1587731240_5bac504d72_activity_title);
    // After a restore a missing key means captions shown; a fresh start uses captionsEnabled.
    captionState = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
    // Assigned before setAdapter because the adapter passes it to every page fragment it builds.
    settingsStore = CaptionManager.getInstance(this);
    IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered here and unregistered in onDestroy, so the receiver lives as long as the
    // activity.
    registerReceiver(wallpaperReceiver, wallpaperIntentFilter);
    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    pager = findViewById(R.id.pager);
    // Converts 16 dp to pixels for the gap between pages; at a density of 2.0 this gives 32 px,
    // truncated by the int cast.
    int marginPixels =
        (int)
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16,
                getResources().getDisplayMetrics());
    pager.setPageMargin(marginPixels);
    pager.setAdapter(pagerAdapter);
    pager.setOnPageChangeListener(this);
    if (useIntentIndex) {
      Bundle extras = getIntent().getExtras();
      int setIndexPosition = -1;
      if (extras != null) {
        setIndexPosition = extras.getInt("index_position", -1);
      }
      // -1 means the intent gave no starting page, so the pager keeps its current page; otherwise
      // it jumps there without a scroll animation.
      if (setIndexPosition != -1) {
        pager.setCurrentItem(setIndexPosition, false);
      }
    }
    AdLoader.loadBanner(
        this, findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
  }

  @Override
  public void onCreateContextMenu(
      ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    // Groups 1 and 3 are the values onContextItemSelected switches on, so these two methods must
    // change together.
    if (wallpaperEnabled) {
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (shareEnabled) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    // Entries for disabled features are removed from the inflated menu; the share item is not in
    // the menu resource and is added here with its icon, always shown in the toolbar.
    if (menu != null) {
      if (!captionsEnabled) {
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

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    AdLoader.loadBanner(
        this, findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.set_as_wallpaper:
        setWallpaperWithPermission();
        return true;
      case R.id.share:
        int index = pager.getCurrentItem();
        Intent intent = createShareChooser(index);
        if (intent != null) {
          startActivity(intent);
        }
        return true;
      case R.id.captions:
        // The shared flag flips first, so pages that getItem builds later start with the new
        // state.
        captionState = !captionState;
        int position = pager.getCurrentItem();
        // The visible page animates; the loop then updates every other page still reachable
        // through its weak reference without animation, skipping cleared references and positions
        // never created.
        updateFragmentCaption(position, captionState, true);
        int itemCount = pagerAdapter.getCount();
        for (int i = 0; i < itemCount; ++i) {
          PhotoViewerFragment fragment = null;
          WeakReference<Fragment> weakReference =
              pagerAdapter.fragments.get(i);
          if (weakReference != null) {
            fragment = (PhotoViewerFragment) weakReference.get();
          }
          if (i != position) {
            if (fragment != null) {
              fragment.setCaptionsVisible(captionState, false);
            }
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
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2:
        // An empty grantResults array, as when the request is interrupted, counts as a denial and
        // nothing happens.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setWallpaper(pager.getCurrentItem());
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // Reads the key written in onSaveInstanceState, defaulting to captions shown.
      captionState = savedInstanceState.getBoolean("CaptionState", true);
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
      outState.putBoolean("CaptionState", captionState);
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
   * Supplies one PhotoViewerFragment per entry of the photo files array, built from the matching
   * file, title and caption. The fragments map holds a weak reference to the live fragment at each
   * position, so the activity can update captions on pages it keeps no reference to.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Keyed by page position; a destroyed page keeps its key with a cleared reference, so readers
     * must null-check get().
     */
    Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

    public PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public final int getCount() {
      // The array is read again on each call; its length sets the page count and the valid
      // positions for getItem.
      String[] files =
          getResources()
              .getStringArray(R.array.Photogallery_1587731240_5bac504d72_photo_files);
      return files.length;
    }

    @Override
    public final Fragment getItem(int position) {
      PhotoViewerFragment fragment = null;
      Resources res = getResources();
      if (res != null) {
        String[] files = res
                .getStringArray(R.array.Photogallery_1587731240_5bac504d72_photo_files);
        String[] titles = res
                .getStringArray(R.array.Photogallery_1587731240_5bac504d72_photo_titles);
        String[] captions = res
                .getStringArray(R.array.Photogallery_1587731240_5bac504d72_photo_captions);
        if (files != null && titles != null && captions != null) {
          // Uses the same folder prefix as getAssetPath; titles and captions need an entry at
          // every position of files, or indexing them throws.
          String assetPath = "Photogallery_1587731240_5bac504d72/gallery_5/" + files[position];
          fragment =
              PhotoViewerFragment.newInstance(
                  assetPath,
                  titles[position],
                  captions[position],
                  captionState,
                  settingsStore);
        }
      }
      return fragment;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
      // The base class returns the fragment it already has for this position or calls getItem;
      // either way the old reference is cleared and replaced by one to the returned fragment.
      Object object = super.instantiateItem(container, position);
      if (object != null) {
        PhotoViewerFragment fragment = (PhotoViewerFragment) object;
        WeakReference<Fragment> weakReference = fragments.get(position);
        if (weakReference != null) {
          weakReference.clear();
        }
        fragments.put(position, new WeakReference<>(fragment));
      }
      return object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
      WeakReference<Fragment> weakReference =
          fragments.get(position);
      if (weakReference != null) {
        weakReference.clear();
      }
    }
  }
}
