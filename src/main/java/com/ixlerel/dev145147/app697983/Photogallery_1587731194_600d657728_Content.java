/*
 * Shows a swipeable full-screen viewer for images stored in the app's assets, with captions that
 * can be shown or hidden, sharing, and setting an image as wallpaper. The image list comes from a
 * string-array resource, and the pager adapter turns each entry into an asset path under a fixed
 * folder and builds a viewer fragment for it. Caption visibility is one activity-wide flag that is
 * saved across recreation and pushed to live fragments on scrolling, page selection and toggling.
 * Wallpaper requests pass a storage-permission check, then either stream the asset to the
 * wallpaper manager or copy it into the public Pictures folder, register it with the media store
 * and offer an attach-data chooser. A broadcast receiver, registered in onCreate and unregistered
 * in onDestroy, reports success while a wallpaper set is pending, and sharing copies the asset
 * into private files and hands it out through a file-provider URI.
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

public class Photogallery_1587731194_600d657728_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so it is shared by every instance; it is read only by isParentReachable.
	 */
	private static final AndromoActivity.ParentNavigator parentHelper = new AndromoActivity.ParentNavigator();

	PhotoViewPager viewPager;
	PhotoPagerAdapter pagerAdapter;

	int selectedIndex = -1;
	/**
	 * When true, onCreate opens the pager at the "index_position" extra of the launching intent.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Computed once when the activity object is created; it gates the wallpaper menu entries and
	 * both wallpaper paths.
	 */
	private boolean wallpaperAllowed = !FeatureFlags.isWallpaperDisabled();
	private boolean shareAllowed = true;
	private boolean captionsDefault = true;

	/**
	 * A single instance per activity, so the same object that onCreate registers is the one
	 * onDestroy unregisters.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Set to true just before a stream is handed to WallpaperManager and cleared on failure or by
	 * the receiver, so the success toast appears only for changes this activity started.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Starts from the default and is then overwritten from saved state in onCreate and
	 * onRestoreInstanceState.
	 */
	private boolean captionsVisible = captionsDefault;
	private CaptionManager imageLoader = null;

	/**
	 * Holds 2 when the rationale dialog requests permission; it has to match the case handled in
	 * onRequestPermissionsResult.
	 */
	private int permissionRequestCode;

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// A missing key means captions are visible; the same key is read in onCreate before
			// the adapter exists.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null) {
			// Written under the same "CaptionState" key that onCreate and onRestoreInstanceState
			// read back.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	private Uri copyAssetToPictures(final int position, boolean is_set_as_wallpaper) {
		final String filename = getPhotoPath(position);
		Uri fileUri = null;
		File pictureFile = null;
		String pictureName;
		String fileExtension;

		if (filename != "") {
			// Let's parse the path.
			Uri assetPath = Uri.parse(filename);
			if (assetPath != null) {
				// Get the filename.
				String assetFilename = assetPath.getLastPathSegment();
				// Get the file extension.
				int lastDot = assetFilename.lastIndexOf(".");
				// The extension keeps its leading dot, for example ".png", because
				// buildUniqueFileUri joins name and extension with nothing in between.
				fileExtension = assetFilename.substring(lastDot);

				if (is_set_as_wallpaper) {
					if (assetFilename == null || "".equals(assetFilename)) {
						pictureName = "wallpaper";
						fileExtension = ".jpg";
					} else {
						pictureName = "wallpaper";
						lastDot = assetFilename.lastIndexOf(".");
						fileExtension = assetFilename.substring(lastDot);
					}
				} else {
					if (assetFilename == null || "".equals(assetFilename)) {
						pictureName = "image";
						fileExtension = ".jpg";
					} else {
						pictureName = assetFilename;
					}
				}

				// Set the file target folder.
				File pictureDir;
				// API 8 and later ask the platform for the public Pictures directory; older
				// versions build the same location by hand from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "mini world");
				} else {
					pictureDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "mini world");
				}

				// Make sure the target folder exists.
				if (!pictureDir.exists()) {
					pictureDir.mkdirs();
				}

				// Find a free file name in the target folder.
				pictureName = buildUniqueFileUri(pictureDir.getAbsolutePath(), pictureName, fileExtension);
				Uri uriFile = null;
				if (pictureName != null) {
					uriFile = Uri.parse(pictureName);
					if (uriFile != null)
						pictureFile = new File(uriFile.getPath());
				}

				if (pictureFile != null) {
					// AssetManager.openFd only works for assets stored uncompressed in the
					// package; for others it throws an IOException, which lands in the catch
					// below.
					try {
						// Copy the file to the file system.
						copyAssetToFile(getResources().getAssets().openFd(filename), pictureFile);

						// Notify the ContentProvider that a new file has been added.
						Intent pictureIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriFile);
						// The media scanner broadcast makes the new file visible to gallery apps
						// and the media store.
						sendBroadcast(pictureIntent);

					} catch (IOException ex4) {
						ex4.printStackTrace();
						// The partly written file is deleted so a broken image does not stay in
						// the Pictures folder.
						pictureFile.delete();
						Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
						toast.show();
					}
				}

				// The URI is returned once a name was built, whether or not the copy succeeded.
				fileUri = uriFile;
			}

			return fileUri;
		} else {
			return null;
		}
	}

	/**
	 * Looks up the image by its absolute path in the DATA column and returns its content URI, for
	 * example row id 42 gives EXTERNAL_CONTENT_URI followed by "/42". If there is no row but the
	 * file exists, it inserts a row holding only the path and returns the new URI; otherwise it
	 * returns null. The cursor is closed on each of the three paths.
	 */
	private static Uri getMediaStoreUri(Context context, File imageFile) {
		final String path = imageFile.getAbsolutePath();

		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { path },
				null
		);
		if(cursor != null && cursor.moveToFirst()){
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
		}else if(imageFile.exists()){
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			if (cursor != null) {
				cursor.close();
			}
			return context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
			);
		}

		if (cursor != null) {
			cursor.close();
		}
		return null;
	}

	private static String buildUniqueFileUri(String directory, String name, String ext) {
		String filename = name + ext;
		File pictureFile = new File(directory, filename);

		int counter = 0;
		while (pictureFile.exists()) {
			counter++;
			filename = name + counter + ext;
			pictureFile = new File(directory, filename);
		}

		return "file://" + directory + File.separator + filename;
	}

	/**
	 * Sets the current page as wallpaper once WRITE_EXTERNAL_STORAGE is granted; otherwise it asks
	 * for the permission and onRequestPermissionsResult resumes the work. When the system says a
	 * rationale should be shown, the dialog's positive button triggers the request and the
	 * negative button does nothing.
	 */
	private void setWallpaperWithPermission() {
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1587731194_600d657728_Content.this,
									new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
						}
					}
				});
			} else {
				ActivityCompat.requestPermissions(this,
						new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}

			return;
		} else {
			// Permission already granted, so the wallpaper is applied straight away for the page
			// currently shown.
			applyWallpaperFromAsset(viewPager.getCurrentItem());
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// An empty result array means the request was interrupted, so nothing happens; the
				// current page is read again at this point, not at request time.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaperFromAsset(viewPager.getCurrentItem());
				}
				break;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * The bounds check lets callers pass position + 1 on the last page without effect.
	 * instantiateItem returns the adapter's fragment for that position and also records it in
	 * fragmentRefs.
	 */
	private void refreshPageFragment(int position, boolean captionsEnabled, boolean captionsAnimated) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
			if (fragment != null)
				fragment.setCaptionsVisible(captionsEnabled, captionsAnimated);
		}
	}

	/**
	 * Copies the asset in 8 KB chunks. A read or write failure is logged and rethrown to the
	 * caller; both streams are closed in finally, input first, and a failure while closing is
	 * rethrown as well.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File file) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(assetFd.createInputStream());

			out = new BufferedOutputStream(new FileOutputStream(file));

			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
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
	 * Both buttons share one listener, which tells them apart by the which argument.
	 */
	private void showPermissionRationale(String message, final DialogInterface.OnClickListener onClickListener) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, onClickListener)
				.setNegativeButton(android.R.string.cancel, onClickListener)
				.create()
				.show();
	}

	/**
	 * Copies the asset into the app's private files directory under a name made of the current
	 * time in milliseconds plus the asset's extension, e.g. "<millis>.jpg", and wraps it in an
	 * ACTION_SEND intent. Returns null when sharing is off, the page has no asset path, or any
	 * step throws.
	 */
	private Intent buildShareIntent(int position) {
		if (shareAllowed) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("image/*");

			String filename = getPhotoPath(position);
			if (filename != "") {
				int lastDot = filename.lastIndexOf(".");
				String fileExtension = filename.substring(lastDot);
				String tempFilename = System.currentTimeMillis() + fileExtension;
				File shareCache = new File(this.getFilesDir(), tempFilename);
				try (InputStream is = getAssets().open(filename); FileOutputStream os = new FileOutputStream(shareCache)) {
					byte[] buffer = new byte[1024];
					int length;

					while ((length = is.read(buffer, 0, 1024)) > 0) {
						os.write(buffer, 0, length);
					}

					// The authority is the package name followed by ".provider";
					// FileProviderWrapper turns the copied file into a content URI for that
					// authority.
					String authority = getPackageName() + ".provider";
					Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), authority, shareCache);

					// The read grant lets the app the user picks open the content URI without file
					// access of its own.
					sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
					return sharingIntent;
				} catch (Exception ex) {
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Returns null whenever buildShareIntent does, and both callers then skip startActivity.
	 */
	private Intent createShareChooser(int position) {
		if (shareAllowed) {
			Intent intent = buildShareIntent(position);
			if (intent != null) {
				return Intent.createChooser(intent, getString(R.string.share_using));
			}
		}

		return null;
	}

	/**
	 * Maps a page index to an asset path: with entry "a.jpg" at position 0 the result is the fixed
	 * gallery folder prefix followed by "a.jpg". Out-of-range positions and blank entries give an
	 * empty string, which callers test before opening anything.
	 */
	private String getPhotoPath(final int position) {
		String[] files = getResources().getStringArray(R.array.Photogallery_1587731194_600d657728_photo_files);
		if (position >= 0 && position < files.length && !"".equals(files[position])) {
			return "Photogallery_1587731194_600d657728/gallery_4/" + files[position];
		} else {
			return "";
		}
	}

	/**
	 * Before Gingerbread, and only when WallpaperHelper reports no chooser support, the asset
	 * stream is written straight to WallpaperManager; in every other case attachAsWallpaper offers
	 * a chooser.
	 */
	private void applyWallpaperFromAsset(final int position) {
		if (wallpaperAllowed) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {

				// Open the asset inputstream.
				final String filename = getPhotoPath(position);
				if (filename != "") {
					try (InputStream is = this.getResources().getAssets().open(filename)) {
						// The flag is raised before setStream so the wallpaper-changed broadcast
						// triggered by it finds it true and shows the success toast.
						wallpaperPending = true;
						WallpaperManager wpManager = WallpaperManager.getInstance(Photogallery_1587731194_600d657728_Content.this);
						wpManager.setStream(is);

						getActivityTitleForAnalytics();
					} catch (IOException ex) {
						wallpaperPending = false;
						Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
						toast.show();
					}
				}
			} else {
				attachAsWallpaper(position);
			}
		}
	}

	/**
	 * Copies the asset into Pictures, resolves it to a media store content URI and offers an
	 * ACTION_ATTACH_DATA chooser so another app can set it. If no activity can take the chooser,
	 * it uses WallpaperHelper's fallback when there is one, else streams the asset directly to
	 * WallpaperManager.
	 */
	private void attachAsWallpaper(final int position) {
		if (wallpaperAllowed) {
			// Open the asset inputstream.
			final String filename = getPhotoPath(position);
			if (filename != "") {
				// Copy the image to the file system.
				Uri path = copyAssetToPictures(position, wallpaperAllowed);
				// The media store lookup matches on a real filesystem path, which is why the asset
				// is copied to external storage first.
				Uri contentPath = getMediaStoreUri(this, new File(path.getPath()));

				// Set the wallpaper by starting a chooser window.
				if (contentPath != null) {
					final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(contentPath, "image/*");
					intent.putExtra("mimeType", "image/*");

					// The grants let the app chosen in the chooser open the media store URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					final Intent chooser = Intent.createChooser(intent, Photogallery_1587731194_600d657728_Content.this.getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException exAnf) {
						// Really no way to set the wallpaper? Use the old way instead.
						if (WallpaperHelper.hasFallback())
							WallpaperHelper.showFallback(this);
						else
							try {
								if (filename != "") {
									try (InputStream is = this.getResources().getAssets().open(filename)) {
										// Same direct path as in applyWallpaperFromAsset: the
										// pending flag is set first so the receiver can confirm
										// success.
										wallpaperPending = true;
										WallpaperManager wpManager = WallpaperManager.getInstance(Photogallery_1587731194_600d657728_Content.this);
										wpManager.setStream(is);

										getActivityTitleForAnalytics();
									} catch (IOException ex) {
										wallpaperPending = false;
										Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
										toast.show();
									}
								}
							} catch (NullPointerException ex) {}
					}
				}
			}
		}
	}

	/**
	 * Builds one viewer fragment per entry of the photo_files array; being a state adapter, it
	 * destroys off-screen fragments and keeps only their saved state. fragmentRefs maps positions
	 * to weak references of the fragments it created, so the caption toggle can reach fragments
	 * still alive without keeping them in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Resources resources = Photogallery_1587731194_600d657728_Content.this.getResources();
			if (resources != null) {
				// Get all arrays.
				String[] files = resources.getStringArray(R.array.Photogallery_1587731194_600d657728_photo_files);
				String[] titles = resources.getStringArray(R.array.Photogallery_1587731194_600d657728_photo_titles);
				String[] captions = resources.getStringArray(R.array.Photogallery_1587731194_600d657728_photo_captions);

				// Each new fragment gets the current caption flag, so pages created after a toggle
				// already match it.
				if (files != null && titles != null && captions != null) {
					// Create a new fragment with the parameters.
					return PhotoViewerFragment.newInstance(
							"Photogallery_1587731194_600d657728/gallery_4/" + files[position],
							titles[position],
							captions[position],
							Photogallery_1587731194_600d657728_Content.this.captionsVisible,
							Photogallery_1587731194_600d657728_Content.this.imageLoader);
				}
			}

			return null;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object o = super.instantiateItem(container, position);
			if (o != null) {
				PhotoViewerFragment f = (PhotoViewerFragment)o;
				WeakReference<Fragment> fRef = fragmentRefs.get(position);
				// A reference already stored for this position is cleared before being replaced by
				// one to the fragment now returned.
				if (fRef != null) {
					fRef.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(f));
			}

			return o;
		}

		@Override
		public int getCount() {
			// Re-reads the array on every call; the page count is the length of photo_files.
			return Photogallery_1587731194_600d657728_Content.this.getResources().getStringArray(R.array.Photogallery_1587731194_600d657728_photo_files).length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object o) {
			super.destroyItem(container, position, o);

			// The reference is cleared but its map entry stays, so readers must treat a null get()
			// as a fragment that no longer exists.
			WeakReference<Fragment> fRef = fragmentRefs.get(position);
			if (fRef != null) {
				fRef.clear();
			}
		}
	}

	// Used to check whether the wallpaper was set
	// successfully.
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast arrives for any wallpaper change on the device; the pending flag
			// limits the toast to changes made from here.
			if (Photogallery_1587731194_600d657728_Content.this.wallpaperPending) {
				Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
				toast.show();
				Photogallery_1587731194_600d657728_Content.this.wallpaperPending = false;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Keep the captions of the visible pages in sync.
		refreshPageFragment(position, captionsVisible, false);
		// During a swipe the page entering view is position + 1, so both visible pages are
		// updated; refreshPageFragment ignores a position past the last page.
		refreshPageFragment(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position) {
		viewPager.currentFragment = null;
		refreshPageFragment(position, captionsVisible, false);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1587731194_600d657728_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected int getDetailOverridesResId() {
		// Swaps each unpinned detail style for its pinned counterpart; any other style from the
		// superclass is returned unchanged.
		int result = super.getDetailOverridesResId();

		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (result == R.style.DetailOverrides_UnpinnedNoImage)
			result = R.style.DetailOverrides_PinnedNoImage;

		return result;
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
		return parentHelper.isReachable(this, "material");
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
		int position = viewPager.getCurrentItem();
		// Group ids match onCreateContextMenu: 1 is the wallpaper entry and 3 is share; group 2 is
		// consumed without any action.
		if (position != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperAllowed) {
						setWallpaperWithPermission();
					}
					return true;
				case 2:
					return true;
				case 3:
					if (shareAllowed) {
						Intent sharingIntent = createShareChooser(position);
						if (sharingIntent != null) {
							startActivity(sharingIntent);
						}
					}
					return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Photogallery_1587731194_600d657728_activity_title);

		// Restore state info before creating views.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;

		// Initialize ImageLoader
		imageLoader = CaptionManager.getInstance(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered for the lifetime of the activity; onDestroy unregisters the same object.
		registerReceiver(wallpaperReceiver, filter);

		// Bind the adapter to the UI.
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.pager);

		// Set some optical features.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		// 16 dp converted to pixels for the current screen, for example 32 pixels at a density of
		// 2.0.
		viewPager.setPageMargin(margin);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// Activate intent index.
		if (useIntentIndex) {
			int index = -1;
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				index = bundle.getInt("index_position", -1);
			}

			// -1 means no index was supplied; otherwise the pager jumps there without animation.
			if (index != -1) {
				viewPager.setCurrentItem(index, false);
			}
		}

		// onDelayedAdLoad makes the same banner call again for the same layout.
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperAllowed)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareAllowed)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			// The captions toggle is removed from the inflated menu only when captions are off by
			// default.
			if (!captionsDefault)
				menu.removeItem(R.id.captions);
			if (!wallpaperAllowed)
				menu.removeItem(R.id.set_as_wallpaper);
		}

		if (shareAllowed) {
			// The share entry is added in code rather than inflated, and is always shown in the
			// toolbar with an icon.
			MenuItem itemShare = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (itemShare != null) {
				itemShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (itemShare != null) {
					itemShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					itemShare.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();

		switch (id) {
			case R.id.share:
				Intent sharingIntent = createShareChooser(viewPager.getCurrentItem());
				if (sharingIntent != null) {
					startActivity(sharingIntent);
				}
				return true;
			case R.id.set_as_wallpaper:
				setWallpaperWithPermission();
				return true;
			case R.id.captions:
				// Toggle the captions visibility.
				captionsVisible = !captionsVisible;
				// The visible page animates its caption change; every other page whose fragment is
				// still referenced updates without animation below.
				int position = viewPager.getCurrentItem();
				refreshPageFragment(position, captionsVisible, true);
				// Pages with no live fragment need nothing here, because getItem hands new
				// fragments the updated flag.
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment fragment = pagerAdapter.fragmentRefs.get(i) != null ? pagerAdapter.fragmentRefs.get(i).get() : null;
					if (i != position && fragment != null) {
						((PhotoViewerFragment)fragment).setCaptionsVisible(captionsVisible, false);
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
	protected void setContentView() {
		// The layout must contain the R.id.pager and R.id.contentAdLayout views that onCreate
		// looks up.
		setContentView(R.layout.photo_main);
	}
}
