/*
 * Shows a horizontally swipeable pager of photos bundled as assets, whose file names, titles and
 * captions come from three parallel string-array resources, and lets the user toggle captions,
 * share a photo or set it as wallpaper. PhotoPagerAdapter builds one viewer fragment per array
 * entry and keeps weak references so a caption toggle can reach fragments that are still alive.
 * The caption flag is saved and restored under "CaptionState" and is pushed to pages as they are
 * selected or scrolled. Setting a wallpaper goes from a menu through the storage-permission check
 * to either a direct stream into WallpaperManager or a copy saved to the public pictures folder
 * and offered to other apps. wallpaperPending links that flow to the receiver for
 * ACTION_WALLPAPER_CHANGED, which onCreate registers and onDestroy unregisters.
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

//PhotoGallery
public class Photogallery_1587729381_b33afa7448_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	/**
	 * The pager widget, which handles animation and allows swiping horizontally between photos.
	 */
	PhotoViewPager pager;
	
	/**
	 * The pager adapter, which provides the pages to the view pager widget.
	 */
	PhotoPagerAdapter pagerAdapter;
	
	/**
	 * Static, so every instance of this activity shares one helper; only isParentReachable uses
	 * it.
	 */
	private static ParentNavigator parentHelper = new ParentNavigator();
	int selectedIndex = -1;
	/**
	 * When true, onCreate opens the pager at the "index_position" extra of the launching intent.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Fixed when the activity is constructed; it gates the wallpaper context and options menu
	 * items and both wallpaper methods.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	/**
	 * Gives the caption state when there is no saved state, and when false the captions options
	 * item is removed.
	 */
	private boolean captionsDefault = true;

	/**
	 * When the permission is already granted, the wallpaper is set at once for the current page;
	 * otherwise a request is made with code 2 and onRequestPermissionsResult continues the flow.
	 */
	private void requestStoragePermission() {
		// Set before any request, because the rationale dialog's listener reads this field later;
		// it matches the literal 2 used below and in onRequestPermissionsResult.
		storagePermissionRequestCode = 2;
		int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The same listener serves both dialog buttons, so this check keeps Cancel
						// from starting a request.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1587729381_b33afa7448_Content.this,
											new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
						}
					}
				});
				// Returns without setting the wallpaper; that happens only after a granted result
				// comes back.
				return;
			}
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			return;
		}
		setWallpaper(pager.getCurrentItem());
	}

	/**
	 * One callback is wired to both buttons, so the callback must read which to tell them apart.
	 */
	private void showPermissionRationale(String rationaleMessage, final DialogInterface.OnClickListener callback) {
		new AlertDialog.Builder(this).setMessage(rationaleMessage).setPositiveButton(android.R.string.ok, callback).setNegativeButton(android.R.string.cancel, callback).create().show();
	}

	/**
	 * Keeps a weak reference per position next to the fragments the base class manages, so caption
	 * changes can reach live pages without keeping destroyed ones in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Keys are page positions; destroyItem clears the reference but leaves the key, so get()
		 * on it then returns null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs;
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentRefs = new HashMap<>();
		}

		@Override
		public Fragment getItem(int position) {
			Resources res = getResources();
			if (res != null) {
				// The three arrays are read as parallel lists indexed by page position, so titles
				// and captions must be at least as long as photos.
				String[] photos = res.getStringArray(R.array.Photogallery_1587729381_b33afa7448_photo_files);
				String[] titles = res.getStringArray(R.array.Photogallery_1587729381_b33afa7448_photo_titles);
				String[] captions = res.getStringArray(R.array.Photogallery_1587729381_b33afa7448_photo_captions);
				if (photos != null && titles != null && captions != null) {
					// For example, photos[2] = "beach.png" gives
					// "Photogallery_1587729381_b33afa7448/gallery_0/beach.png", the same form
					// getAssetPath builds.
					String photoUri = "Photogallery_1587729381_b33afa7448" + "/" + "gallery_0" + "/" + photos[position];
					return PhotoViewerFragment.newInstance(photoUri, titles[position], captions[position],
							captionsVisible, viewerSettings);
				}
			}
			
			// Reached only when the resources or an array is null.
			return null;
		}

		@Override
		public int getCount() {
			Resources res = getResources();
			String[] photos = res.getStringArray(R.array.Photogallery_1587729381_b33afa7448_photo_files);
			// The page count is the length of the photo-file array; an empty array yields a pager
			// with no pages.
			return photos.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Clears the weak reference once the base class has destroyed the fragment, so the
			// caption loop skips this position.
			WeakReference<Fragment> fragRef = fragmentRefs.get(position);
			if (fragRef != null) {
				fragRef.clear();
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The base class returns the fragment it already holds for this position or creates
			// one through getItem; the cast below assumes getItem produces only
			// PhotoViewerFragment.
			Object object = super.instantiateItem(container, position);
			if (object != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment)object;
				// Any older reference for the same position is cleared before it is replaced.
				WeakReference<Fragment> fragRef = fragmentRefs.get(position);
				if (fragRef != null) {
					fragRef.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return object;
		}
		
	}

	@Override
	public void onPageSelected(int position) {
		pager.currentFragment = null;
		// Pushes the current caption state to the newly selected page without toggling it.
		updateFragment(position, captionsVisible, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float scrollProgress, int positionOffsetPixels) {
		// During a drag both the page at position and the one to its right may be on screen, so
		// both are synced; updateFragment ignores position+1 past the last page.
		updateFragment(position, captionsVisible, false);
		updateFragment(position+1, captionsVisible, false);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1587729381_b33afa7448_activity_title);
	}

	/* (non-Javadoc)
	 * @see com.ixlerel.dev145147.app697983.AndromoActivity#isDetailActivity()
	 */
	@Override
	protected boolean isDetailActivity() {
		return true;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/* (non-Javadoc)
	 * @see com.ixlerel.dev145147.app697983.AndromoActivity#isParentReachable()
	 */
	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared helper with the "material" key.
		return parentHelper.isReachable(this, "material");
	}

	/* (non-Javadoc)
	 * @see com.ixlerel.dev145147.app697983.AndromoActivity#isToolbarEnabled()
	 */
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		// A missing key yields true; the flag is read before super so it is in place while the
		// fragments are restored.
		if (savedState != null) {
			captionsVisible = savedState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedState);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Field initializers run in declaration order, and captionsDefault is declared earlier, so
	 * this starts out true.
	 */
	private boolean captionsVisible = captionsDefault;
	
	/**
	 * Stays null until onCreate; the adapter is attached only after it is assigned, so
	 * pager-created fragments receive the instance.
	 */
	private CaptionManager viewerSettings = null;
	
	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		setToolbarTitle(R.string.Photogallery_1587729381_b33afa7448_activity_title);

			// On a first launch savedState is null and captionsDefault applies.
			captionsVisible = savedState != null ? savedState.getBoolean("CaptionState", true) : captionsDefault;

			viewerSettings = CaptionManager.getInstance(this);
		
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Must stay paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperReceiver, intentFilter);
		// Create the adapter that will return a fragment for each photo
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		// Set up the view pager.
		pager = findViewById(R.id.pager);
		// Converts 16 dp to pixels by screen density; at density 2.0 this gives a 32 px gap
		// between pages.
		int px = (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(px);
		pager.setAdapter(pagerAdapter);
		// With the activity as listener, onPageSelected and onPageScrolled keep each page's
		// captions in step with captionsVisible.
		pager.setOnPageChangeListener(this);

		if (useIntentIndex) {
			Intent intent = getIntent();
			// This local shadows the field; -1 means no extra was passed and the pager stays on
			// its first page.
			int selectedIndex = -1;
			Bundle extras = intent.getExtras();
			if (extras != null) {
				selectedIndex = extras.getInt("index_position", -1);
			}
			if (selectedIndex != -1) {
				// Jumps without animation so the chosen photo shows at once.
				pager.setCurrentItem(selectedIndex, false);
			}
		}

		LinearLayout ll = findViewById(R.id.contentAdLayout);
		// The same banner load is repeated in onDelayedAdLoad.
		AdLoader.loadBanner(this, ll, AdPlacements.CONTENT);
	}
	
	private int storagePermissionRequestCode;
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 2 is handled here; a denied or empty result does nothing, and other codes go
		// to super.
		if (requestCode == 2) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				int position = pager.getCurrentItem();
				setWallpaper(position);
			}
			return;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * True from the moment a wallpaper stream is started until the next wallpaper-changed
	 * broadcast, so the receiver reports only changes made here.
	 */
	private boolean wallpaperPending = false;

	private void setWallpaper(int position) {
		if (wallpaperEnabled) {
			// Below Gingerbread without chooser support the asset is streamed straight to
			// WallpaperManager; in every other case setAsWallpaper offers the image to other apps.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
				String asset = getAssetPath(position);
				if (asset != "") {
					try (InputStream inputStream = getResources().getAssets().open(asset)) {
						// Set before setStream so that the broadcast caused by the change finds it
						// true; an IOException resets it.
						wallpaperPending = true;
						WallpaperManager.getInstance(this).setStream(inputStream);
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(Photogallery_1587729381_b33afa7448_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				setAsWallpaper(position);
			}
		}
	}

	/**
	 * Copies the asset to public storage, finds or creates its MediaStore entry and opens an
	 * ACTION_ATTACH_DATA chooser for it; if no app handles that, it uses WallpaperHelper's
	 * fallback or streams the asset directly.
	 */
	private void setAsWallpaper(int position) {
		if (wallpaperEnabled) {
			String asset = getAssetPath(position);
			if (asset != "") {
				// wallpaperEnabled is true here, so the copy is named with the "wallpaper" base
				// name.
				Uri fileUri = saveImageToGallery(position, wallpaperEnabled);
				Uri insertUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));
				if (insertUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(insertUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The grants let the chosen app open the content URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						// Only reached when no activity can take the chooser intent.
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.showFallback(this);
						} else {
        					try {
        						if (asset != "") {
        							try (InputStream inputStream = getResources().getAssets().open(asset)) {
        								wallpaperPending = true;
        								WallpaperManager.getInstance(this).setStream(inputStream);
        								getActivityTitleForAnalytics();
        							} catch (IOException e2) {
        								wallpaperPending = false;
        								Toast.makeText(Photogallery_1587729381_b33afa7448_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        							}
        						}
        					} catch (NullPointerException e2) {}
						}
					}
				}
			}
		}
	}

	/**
	 * An inner class, so it reads and clears the activity's wallpaperPending; a single instance is
	 * held in wallpaperReceiver.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		private WallpaperReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows the toast only once per started change, then clears the flag.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	protected int getDetailOverridesResId() {
		// Maps the two unpinned detail styles to their pinned counterparts and returns any other
		// style unchanged.
		int overridesResId = super.getDetailOverridesResId();
		if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
			overridesResId = R.style.DetailOverrides_PinnedNoImage;
		}
		return overridesResId;
	}

	/**
	 * Copies the asset into internal storage under a name made of the current time in milliseconds
	 * plus the asset's extension, exposes it through a provider with authority packageName +
	 * ".provider", and returns a send intent or null.
	 */
	private Intent createShareIntent(int position) {
		Intent intent = null;
		if (shareEnabled) {
			intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("image/*");
			String asset = getAssetPath(position);
			if (asset != "") {
				// For "beach.png" this yields ".png", so the copy is named like "<millis>.png".
				String fileExtension = asset.substring(asset.lastIndexOf("."));
				String fileName = System.currentTimeMillis() + fileExtension;
				File sharedFile = new File(getFilesDir(), fileName);
				try (InputStream in = getAssets().open(asset); FileOutputStream outStream = new FileOutputStream(sharedFile)) {
					byte[] buffer = new byte[1024];
					int read;
					// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
					while ((read = in.read(buffer, 0, buffer.length)) > 0) {
						outStream.write(buffer, 0, read);
					}
					Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", sharedFile);
			        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.putExtra(Intent.EXTRA_STREAM, contentUri);
				} catch (Exception e) {
					// Any failure during the copy or URI creation drops the intent, so callers
					// share nothing.
					intent = null;
				}
			}
			else {
				intent = null;
			}
		}
		return intent;
	}

	/**
	 * Wraps the send intent in a chooser; a null intent from createShareIntent makes this return
	 * null, and callers then skip startActivity.
	 */
	private Intent createShareChooser(int position) {
		Intent chooser = null;
		if (shareEnabled) {
			Intent intent = createShareIntent(position);
			if (intent != null) {
				chooser = Intent.createChooser(intent, getString(R.string.share_using));
			}
		}
		return chooser;
	}

	/**
	 * Returns "" for a position outside the photo array or a blank file name; with three photos,
	 * position 5 gives "".
	 */
	private String getAssetPath(int position) {
		String asset = "";
		Resources res = getResources();
		String[] photos = res.getStringArray(R.array.Photogallery_1587729381_b33afa7448_photo_files);
		if (position >= 0 && position < photos.length && !"".equals(photos[position])) {
			asset = "Photogallery_1587729381_b33afa7448" + "/" + "gallery_0" + "/" + photos[position];
		}
		return asset;
	}

	/**
	 * Out-of-range positions are ignored; instantiateItem fetches the existing fragment for the
	 * page or creates it, and toggle is passed straight through to the fragment.
	 */
	private void updateFragment(int position, boolean visible, boolean toggle) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
			if (fragment != null) {
				fragment.setCaptionsVisible(visible, toggle);
			}
		}
	}

	// Context menu groups
	private static final int OPTIONS_MENU_WALLPAPER = Menu.FIRST;
	/**
	 * Menu.FIRST is 1, so wallpaper is group 1 and share is group 3; group 2 has its own no-op
	 * case in onContextItemSelected.
	 */
	private static final int OPTIONS_MENU_SHARE = Menu.FIRST + 2;
	
	/**
	 * Copies the descriptor's stream to the file in 8192-byte buffered chunks; a failure is
	 * printed and rethrown, and the finally block closes the input, then the output, rethrowing a
	 * close failure too.
	 */
	private static void copyAssetToFile(AssetFileDescriptor fd, File destinationFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(fd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destinationFile));

			int read;

			while((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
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
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	private Uri saveImageToGallery(int position, boolean toPublicDir) {
		Uri uri = null;
		String originalFileName = "";
		File wallpaperFile = null;

		String asset = getAssetPath(position);
		if (asset != "") {
			uri = Uri.parse(asset);
			if (uri != null) {
				originalFileName = uri.getLastPathSegment();
				File fileTargetPath = null;
				String fileBaseName = originalFileName;
				// The extension runs from the last dot, so "beach.png" gives ".png"; with
				// toPublicDir the copy becomes "wallpaper.png".
				String fileExtension = originalFileName.substring(originalFileName.lastIndexOf("."));
				if (toPublicDir) {
					if (originalFileName == null || "".equals(originalFileName)) {
						fileBaseName = "wallpaper";
						fileExtension = ".jpg";
					} else {
						fileExtension = originalFileName.substring(originalFileName.lastIndexOf("."));
						fileBaseName = "wallpaper";
					}
				} else {
					if (asset != "") {
						if (originalFileName == null || "".equals(originalFileName)) {
							fileBaseName = "image";
							fileExtension = ".jpg";
						}
					}
				}

				File targetDir = null;
				// From Froyo on the public pictures directory API is used; older builds build the
				// same path from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					targetDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					targetDir = new File(targetDir, File.separator + "mini world");
				} else {
					targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "mini world");
				}
				if (!targetDir.exists()) {
					// Creates the subfolder and any missing parents on first use.
					targetDir.mkdirs();
				}

				String targetPath = targetDir.getAbsolutePath();
				if (targetPath != null) {
					targetPath = buildUniqueFilePath(targetPath, fileBaseName, fileExtension);
				}
				
				if (targetPath != null) {
					// Parsing and then calling getPath strips the scheme, leaving an absolute path
					// for the File.
					uri = Uri.parse(targetPath);
					if (uri != null) {
						fileTargetPath = new File(uri.getPath());
					}
				} else {
					uri = null;
				}
				wallpaperFile = fileTargetPath;
				if (wallpaperFile != null) {
					try {
						copyAssetToFile(getResources().getAssets().openFd(asset), wallpaperFile);
						// Asks the media scanner to index the new file so gallery apps can see it.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// The partial copy is deleted, but the URI is still returned to the
						// caller.
						wallpaperFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return uri;
	}
	
	/**
	 * It tries to find a {@link MediaStore.Images.Media} entry.
	 * If there is no entry, the method creates an entry in {@link MediaStore.Images.Media} and returns it.
	 */
	private static Uri findOrInsertMediaUri(Context context, File image) {
	    // Matches MediaStore rows whose DATA column equals the file's absolute path.
	    String filePath = image.getAbsolutePath();
	    Cursor cursor = context.getContentResolver().query(
	            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
	            MediaStore.Images.Media.DATA + "=? ",
	            new String[]{filePath}, null);

	    Uri photoUri = null;
	    // The first matching row's _ID is appended to the images content URI.
	    if (cursor != null && cursor.moveToFirst()) {
	        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	        photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	    } else if (image.exists()) {
	        ContentValues values = new ContentValues();
	        values.put(MediaStore.Images.Media.DATA, filePath);
	        photoUri = context.getContentResolver().insert(
	                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	    }
	    if (cursor != null) {
	        cursor.close();
	    }
	    return photoUri;
	}

	private static String buildUniqueFilePath(String directory, String baseName, String extension) {
		String fullPath = null;
		int i;
		String fileName = baseName + extension;
		File f = new File(directory, fileName);
		i = 0;
		while (f.exists()) {
			i++;
			fileName = baseName + i + extension;
			f = new File(directory, fileName);
		}
		fullPath = "file://" + directory + File.separator + fileName;
		return fullPath;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = pager.getCurrentItem();
		if (position != -1) {
			// Items are added with item id 0, so dispatch goes by group id; the wallpaper case
			// passes through the permission check first.
			switch (item.getGroupId()) {
			case OPTIONS_MENU_WALLPAPER:
				if (wallpaperEnabled) {
					requestStoragePermission();
				}
				return true;
			case 2:
				// group without an action
				return true;
			case OPTIONS_MENU_SHARE:
				if (shareEnabled) {	
					Intent chooser = createShareChooser(position);
					if (chooser != null) startActivity(chooser);
				}
				return true;
			default:
				break;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// The group ids used here are the ones onContextItemSelected switches on.
		if (wallpaperEnabled) menu.add(OPTIONS_MENU_WALLPAPER, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled) menu.add(OPTIONS_MENU_SHARE, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsDefault) {
				// The inflated menu's items are removed to match the feature flags; the share item
				// is then added in code with R.id.share and always shown in the action bar.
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
		int itemId = item.getItemId();
		switch (itemId) {
		case R.id.captions:
			// Flips the shared state; the current page gets toggle set to true, while every other
			// live page is only set to the new state.
			captionsVisible = !captionsVisible;
			int position = this.pager.getCurrentItem();
			updateFragment(position, captionsVisible, true);
			// Only positions that have been instantiated have map entries; cleared references come
			// back as null and are skipped.
			for (int i=0; i < pagerAdapter.getCount(); i++) {
				WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(i);
				Fragment referenced = null;
				if (fragRef != null) {
					referenced = fragRef.get();
				}
				PhotoViewerFragment fragment = (PhotoViewerFragment)referenced;
				if (i != position && fragment != null) {
					fragment.setCaptionsVisible(captionsVisible, false);
				}
			}
			return true;
		case R.id.set_as_wallpaper:
			requestStoragePermission();
			return true;
		case R.id.share:
			Intent chooser = createShareChooser(pager.getCurrentItem());
			if (chooser != null) {
				startActivity(chooser);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Read back under the same key in onCreate and onRestoreInstanceState.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout ll = findViewById(R.id.contentAdLayout);
		// Loads the banner into the same layout that onCreate uses.
		AdLoader.loadBanner(this, ll, AdPlacements.CONTENT);
	}
}
