/*
 * Shows a swipeable gallery of photos bundled as app assets, one PhotoViewerFragment per page,
 * with sharing, setting as wallpaper and a caption toggle. The photo list comes from string-array
 * resources, and the adapter and every helper look entries up by the same pager index. Setting a
 * wallpaper first passes the storage-permission check, then copies the asset into a Pictures
 * folder, registers it with the media store and offers a "set as" chooser, falling back to
 * WallpaperManager. The captionsVisible flag is shared by the adapter when it builds pages and by
 * the page listeners, and is saved across recreation under "CaptionState". A receiver registered
 * in onCreate and unregistered in onDestroy shows a success toast when a wallpaper change arrives
 * while one started here is pending.
 */
package com.ixlerel.dev145147.app697983;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.support.annotation.Nullable;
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

public class Photogallery_1587732239_0dba2ebee8_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	// constants
	private final static int WRITE_PERMISSION_CONTEXT_MENU = 1;
	/**
	 * The only request code onRequestPermissionsResult handles itself; results for any other code
	 * go to the superclass.
	 */
	private final static int WRITE_PERMISSION_VIEW_OVERFLOW = 2;

	// member fields
	Photogallery_1587732239_0dba2ebee8_Content.PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int selectedIndex = -1;
	@SuppressWarnings("FieldCanBeLocal")
	private boolean useIntentIndex = true;
	@SuppressWarnings("FieldCanBeLocal")
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsAllowed = true;
	/**
	 * Set by ensureStoragePermission before the rationale dialog, so the dialog's click handler
	 * requests with the same code.
	 */
	private int permissionRequestCode;
	private final BroadcastReceiver wallpaperReceiver = new Photogallery_1587732239_0dba2ebee8_Content.WallpaperSetReceiver();
	/**
	 * Set just before WallpaperManager.setStream and cleared on failure or by the receiver, so
	 * only wallpaper changes started here produce the success toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Only an initial value: onCreate and onRestoreInstanceState overwrite it from the saved
	 * bundle.
	 */
	private boolean captionsVisible = captionsAllowed;
	/**
	 * Assigned in onCreate and passed into every page fragment getItem builds; null before that.
	 */
	private CaptionManager viewerSettings = null;

	/**
	 * Static, so one navigator is shared by every instance of this activity.
	 */
	private static AndromoActivity.ParentNavigator parentNavigator = new AndromoActivity.ParentNavigator();

	private Uri saveAssetToPictures(int index, @SuppressWarnings("SameParameterValue") boolean asWallpaper) {
		String photoPath = getPhotoPath(index);
		File destination = null;
		Uri destinationUri = null;
		if(photoPath != "") {
			Uri sourceUri = Uri.parse(photoPath);
			if(sourceUri != null) {
				String fileName = sourceUri.getLastPathSegment();
				String suffix = fileName.substring(fileName.lastIndexOf("."));
				String filePrefix;
				if(asWallpaper) {
					if(fileName != null && !"".equals(fileName)) {
						suffix = fileName.substring(fileName.lastIndexOf("."));
						filePrefix = "wallpaper";
					} else {
						suffix = ".jpg";
						filePrefix = "wallpaper";
					}
				} else {
					if(fileName != null && !"".equals(fileName)) {
						filePrefix = fileName;
					} else {
						suffix = ".jpg";
						filePrefix = "image";
					}
				}
				File pictureDir;
				// Below API 8 the public-directory call does not exist, so the same path is built
				// by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "mini world");
				} else {
					pictureDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "mini world");
				}
				// The mkdirs result is ignored; if the folder cannot be made, opening the output
				// file below throws IOException and the catch handles it.
				if(!pictureDir.exists()) {
					// noinspection ResultOfMethodCallIgnored
					pictureDir.mkdirs();
				}
				String destinationStr = pictureDir.getAbsolutePath();
				if(destinationStr != null) {
					destinationStr = buildUniqueFileUrl(destinationStr, filePrefix, suffix);
				}
				if(destinationStr != null) {
					destinationUri = Uri.parse(destinationStr);
				}
				if(destinationUri != null) {
					// noinspection ConstantConditions
					destination = new File(destinationUri.getPath());
				}
				if(destination != null) {
					try {
						// openFd only works for assets stored uncompressed in the package;
						// otherwise it throws, which also ends in the catch.
						AssetFileDescriptor fd = getResources().getAssets().openFd(photoPath);
						copyAssetToFile(fd, destination);
						// Asks the media scanner to index the new file so other gallery apps can
						// see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
					} catch (IOException e) {
						e.printStackTrace();
						destination.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return destinationUri;
	}

	@SuppressWarnings("TryFinallyCanBeTryWithResources")
	private static void copyAssetToFile(AssetFileDescriptor src, File dest) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buf = new byte[8192];
			int len;
			in = new BufferedInputStream(src.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if(in != null) {
					in.close();
				}
				if(out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Nullable
	private static Uri findOrInsertMediaUri(Context context, File file) { // query media store
		String image_path = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID},
				MediaStore.Images.Media.DATA + "=? ",
				new String[]{image_path}, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else {
			if (cursor != null) {
				cursor.close();
			}
			// check if file exists
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, image_path);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	private static String buildUniqueFileUrl(String destinationPath, String filePrefix, String suffix) {
		String fileName = filePrefix + suffix;
		File destinationFile = new File(destinationPath, fileName);
		int i = 0;
		while(destinationFile.exists()) {
			i++;
			fileName = filePrefix + i + suffix;
			destinationFile = new File(destinationPath, fileName);
		}
		return "file://" + destinationPath + File.separator + fileName;
	}

	/**
	 * Entry point for setting a wallpaper: with WRITE_EXTERNAL_STORAGE already granted it sets the
	 * current page at once; otherwise it requests the permission, first showing the rationale
	 * dialog when the platform asks for one, and onRequestPermissionsResult resumes the work after
	 * a grant.
	 */
	private void ensureStoragePermission() {
		permissionRequestCode = WRITE_PERMISSION_VIEW_OVERFLOW;
		// Check if the Storage permission is already available.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Storage permission has not been granted.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Storage permission should be requested
				showPermissionDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both dialog buttons share this listener, so only OK triggers the request
						// and Cancel just dismisses.
						if(which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1587732239_0dba2ebee8_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}
					}
				});
			} else {
				// request the Storage permission
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_PERMISSION_VIEW_OVERFLOW);
			}
		} else {
			setWallpaperFromAsset(pager.getCurrentItem());
		}
	}

	/**
	 * Pushes the caption state into the fragment at index, ignoring out-of-range indices; the
	 * adapter's instantiateItem hands back the pager's fragment for that position, creating it if
	 * needed.
	 */
	private void applyFragmentState(int index, boolean captionsVisible, boolean animate) {
		if(index >= 0 && index < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
			if(fragment != null) {
				fragment.setCaptionsVisible(captionsVisible, animate);
			}
		}
	}

	// events

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a drag the page at position and the one sliding in at position + 1 are both on
		// screen, so both get the state without animation; position + 1 past the last page is
		// dropped by the range check.
		applyFragmentState(position, captionsVisible, false);
		applyFragmentState(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position) {
		// Resets the pager's cached current fragment before the newly selected page is updated.
		pager.currentFragment = null;
		applyFragmentState(position, captionsVisible, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private void showPermissionDialog(String message, @SuppressWarnings("SameParameterValue") DialogInterface.OnClickListener onClickListener) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, onClickListener)
				.setNegativeButton(android.R.string.cancel, onClickListener)
				.create().show();
	}

	/**
	 * Copies the asset into app-private files under the current time in milliseconds plus the
	 * asset's extension, e.g. 123456.jpg, and wraps it in an ACTION_SEND intent with a read grant.
	 * Returns null when sharing is off, the index has no photo or anything in the copy throws.
	 */
	private Intent createShareIntent(int position) {
		if(shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			String photoPath = getPhotoPath(position);
			if(photoPath != "") {
				String suffix = photoPath.substring(photoPath.lastIndexOf("."));
				String fileName = System.currentTimeMillis() + suffix;
				File imageFile = new File(getFilesDir(), fileName);
				try (InputStream in = getAssets().open(photoPath); FileOutputStream out = new FileOutputStream(imageFile)) {
					byte[] buff = new byte[1024];
					int read;
					while ((read = in.read(buff, 0, buff.length)) > 0) {
						out.write(buff, 0, read);
					}
					// The authority is the package name plus ".provider"; an exception from this
					// lookup also ends in the null return.
					Uri shareUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", imageFile);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
					return shareIntent;
				} catch (Exception ex) {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * When no share intent could be built the null passes through, and both callers then skip
	 * startActivity.
	 */
	private Intent createShareChooser(int position) {
		if(shareEnabled) {
			Intent shareIntent = createShareIntent(position);
			if (shareIntent != null) {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return null;
	}

	/**
	 * Maps a pager index to an asset path by prefixing the gallery folder to the photo_files
	 * entry; an out-of-range index or empty entry gives an empty result, which every caller checks
	 * before using the path.
	 */
	private String getPhotoPath(int index) {
		Resources resources = getResources();
		String[] photoPaths = resources.getStringArray(R.array.Photogallery_1587732239_0dba2ebee8_photo_files);
		if(index >= 0 && index < photoPaths.length && !"".equals(photoPaths[index])) {
			return "Photogallery_1587732239_0dba2ebee8/gallery_12/" + photoPaths[index];
		} else {
			return "";
		}
	}

	/**
	 * Before API 9 on devices without chooser support it streams the asset straight into
	 * WallpaperManager and sets wallpaperPending so the receiver can confirm; everywhere else it
	 * delegates to setAsWallpaper.
	 */
	private void setWallpaperFromAsset(int index) {
		if(wallpaperEnabled) {
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
				String photoPath = getPhotoPath(index);
				if(photoPath != "") {
					try (InputStream ims = getResources().getAssets().open(photoPath)) {
						wallpaperPending = true;
						WallpaperManager manager = WallpaperManager.getInstance(this);
						manager.setStream(ims);
						getActivityTitleForAnalytics();
					} catch (IOException ex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				setAsWallpaper(index);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
	private void setAsWallpaper(int sourceIndex) {
		if(wallpaperEnabled) {
			String photoPath = getPhotoPath(sourceIndex);
			if (photoPath != "") {
				Uri assetUri = saveAssetToPictures(sourceIndex, wallpaperEnabled);
				File imageFile = new File(assetUri.getPath());
				Uri targetUri = findOrInsertMediaUri(this, imageFile);
				if (targetUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(targetUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						this.startActivity(chooser);
					} catch (ActivityNotFoundException ex) {
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.showFallback(Photogallery_1587732239_0dba2ebee8_Content.this);
						} else {
							try {
								if (photoPath != "") {
									try (InputStream ims = getResources().getAssets().open(photoPath)) {
										wallpaperPending = true;
										WallpaperManager manager = WallpaperManager.getInstance(this);
										manager.setStream(ims);
										getActivityTitleForAnalytics();
									} catch (IOException ex2) {
										wallpaperPending = false;
										Toast.makeText(Photogallery_1587732239_0dba2ebee8_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException npe) {
								// ignored
							}
						}
					}
				}
			}
		}
	}

	// Overrides

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1587732239_0dba2ebee8_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	/**
	 * Swaps the two unpinned detail styles for their pinned counterparts; any other style from the
	 * superclass passes through unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int resId = super.getDetailOverridesResId();
		if(resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if(resId == R.style.DetailOverrides_UnpinnedNoImage) {
			resId = R.style.DetailOverrides_PinnedNoImage;
		}
		return resId;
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
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

    /**
     * Builds one PhotoViewerFragment per photo_files entry and keeps a weak reference to each
     * fragment it returns, keyed by position, so the captions toggle can reach pages still alive
     * without holding destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		// member fields
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		// construction & initialization

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		// events

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Clears the reference but keeps the map entry, so later lookups for that position get
			// null from get().
			super.destroyItem(container, position, object);
			WeakReference<Fragment> wrf = fragmentRefs.get(position);
			if(wrf != null) {
				wrf.clear();
			}
		}

		// overrides

		@Override
		public int getCount() {
			// Re-reads the array on each call; the count includes empty entries, which
			// getPhotoPath later treats as no photo.
			Resources resources = getResources();
			String[] photoPaths = resources.getStringArray(R.array.Photogallery_1587732239_0dba2ebee8_photo_files);
			return photoPaths.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass may return a restored fragment rather than a fresh getItem result, so
			// any older reference for this position is replaced with it.
			Object fragment = super.instantiateItem(container, position);
			if(fragment != null) {
				PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
				WeakReference<Fragment> wrf = fragmentRefs.get(position);
				if(wrf != null) {
					wrf.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
			}
			return fragment;
		}

		@Override
		public Fragment getItem(int position) {
			Resources resources = getResources();
			if(resources != null) {
				String[] photoPaths = resources.getStringArray(R.array.Photogallery_1587732239_0dba2ebee8_photo_files);
				String[] photoTitles = resources.getStringArray(R.array.Photogallery_1587732239_0dba2ebee8_photo_titles);
				String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1587732239_0dba2ebee8_photo_captions);
				if(photoPaths != null && photoTitles != null && photoCaptions != null) {
					return PhotoViewerFragment.newInstance("Photogallery_1587732239_0dba2ebee8/gallery_12/" + photoPaths[position], photoTitles[position], photoCaptions[position], captionsVisible, viewerSettings);
				}
			}
			return null;
		}
	}

	/**
	 * Reacts to the system wallpaper-changed broadcast; only while wallpaperPending is set does it
	 * toast, then resets the flag so one change gives one toast.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	// event handling
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Photogallery_1587732239_0dba2ebee8_activity_title);

		// A saved bundle wins over captionsAllowed, defaulting to true when the key is absent.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsAllowed;
		viewerSettings = CaptionManager.getInstance(this);

		// register for WallpaperChangedEvent receiver
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; the two must stay matched or unregistering
		// throws.
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new Photogallery_1587732239_0dba2ebee8_Content.PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// 16 dp converted to pixels for the screen density, e.g. 32 px at a density of 2.0.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		if(useIntentIndex) {

			Bundle bundle = getIntent().getExtras();
			// A missing bundle or extra gives -1 and leaves the pager on its first page.
			int index = bundle != null ? bundle.getInt("index_position", -1) : -1;
			if(index != -1) {
				pager.setCurrentItem(index, false);
			}
		}

		LinearLayout adWrap = findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, adWrap, AdPlacements.CONTENT);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(outState != null) {
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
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
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if(wallpaperEnabled) {
			menu.add(WRITE_PERMISSION_CONTEXT_MENU, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if(shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Acts on the page currently shown, whatever view the menu was opened for.
		int index = pager.getCurrentItem();
		if(index != -1) {
			switch (item.getGroupId()) {
				case WRITE_PERMISSION_CONTEXT_MENU:
					if (wallpaperEnabled) {
						ensureStoragePermission();
					}
					return true;
				// Group 2 is consumed without any action.
				case 2:
					return true;
				case 3:
					if (shareEnabled) {
						Intent shareChooser = createShareChooser(index);
						if (shareChooser != null) {
							startActivity(shareChooser);
						}
					}
					return true;
			}
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsAllowed) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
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

		Intent intent;
		switch (item.getItemId()) {
			case R.id.share:
				intent = createShareChooser(pager.getCurrentItem());
				if (intent != null) {
					startActivity(intent);
				}
				return true;
			case R.id.captions:
				// Flips the shared flag, animates it on the visible page and applies it without
				// animation to every other page fragment still referenced, so built neighbours
				// match when swiped to; pages built later read the flag in getItem.
				captionsVisible = !captionsVisible;
				int currentIndex = pager.getCurrentItem();
				applyFragmentState(currentIndex, captionsVisible, true);
				for (int k = 0; k < pagerAdapter.getCount(); k++) {
					PhotoViewerFragment fragment = (PhotoViewerFragment) (pagerAdapter.fragmentRefs.get(k) != null ? pagerAdapter.fragmentRefs.get(k).get() : null);
					if (k != currentIndex && fragment != null) {
						fragment.setCaptionsVisible(captionsVisible, false);
					}
				}
				return true;
			case R.id.set_as_wallpaper:
				ensureStoragePermission();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode != WRITE_PERMISSION_VIEW_OVERFLOW) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}

		// Check if the requested permission set valid but not granted, otherwise return
		if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		// request has been granted, implement desired functionality
		setWallpaperFromAsset(pager.getCurrentItem());
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout adWrap = findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, adWrap, AdPlacements.CONTENT);
	}
}
