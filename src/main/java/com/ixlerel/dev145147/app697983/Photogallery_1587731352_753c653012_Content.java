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

public class Photogallery_1587731352_753c653012_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

	private static AndromoActivity.ParentNavigator activityHelper = new ParentNavigator();
	
	/**
	 * The pager widget, which handles animation and allows swiping horizontally
	 * ("paging") to scroll between pages.
	 */
	PhotoViewPager pager;

	/**
	 * The pager adapter, which provides the pages (fragments) to the view pager
	 * widget.
	 */
	PhotoPagerAdapter pagerAdapter;
	
	/**
	 * Position of photo to initially display (from Photogallery).
	 */
	int selectedIndex = -1;

	/** Allow restoring last viewed position. Enabled by default. */
	private boolean restorePosition = true;

	/** Enable/disable Set As Wallpaper functionality. Enabled by default, unless feature blocked. */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

	/** Enable/disable Share functionality. Enabled by default. */
	private boolean shareEnabled = true;

	/** Enable/disable Captions functionality. Enabled by default. */
	private boolean captionsDefault = true;
	
	/** Broadcast receiver for wallpaper set event. */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	/** Indicates that wallpaper should be set soon, and a message displayed. */
	private boolean wallpaperPending = false;
    
	/** True if we are currently displaying captions, false if hidden. Restored on orientation changes, but not when navigating away. */
	private boolean captionsVisible = captionsDefault;

	/** Caption settings passed to each photo fragment. */
	private CaptionManager settings = null;

//Photo based activity overrides
	@Override
	protected void setContentView() {
	    setContentView(R.layout.photo_main);
	}
	
	@Override
	protected int getDetailOverridesResId() {
		int res = super.getDetailOverridesResId();
		// Only the two unpinned detail styles are swapped for their pinned counterparts; any other
		// style id is returned unchanged.
		if (res == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			res = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (res == R.style.DetailOverrides_UnpinnedNoImage) {
			res = R.style.DetailOverrides_PinnedNoImage;
		}
		return res;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1587731352_753c653012_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}
	
	@Override
	protected boolean isParentReachable() {
		return activityHelper.isReachable(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public String[] getParentClassNamesArray() {
		// Activity class name that will be reached when using the app icon.
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	/**
	 * Permission that is requested when accessing storage.
	 */
	private int permissionRequestCode;
    
//Activity lifecycle
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set toolbar title.
		setToolbarTitle(R.string.Photogallery_1587731352_753c653012_activity_title);
		
		// If there's an existing saved state, then this is a configuration change.
		// Restore whether or not we had displayed caption fields.
		if (savedInstanceState != null) {
			// The key "CaptionState" must match the one written in onSaveInstanceState and read in
			// onRestoreInstanceState; a missing key yields true.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsDefault;
		}
		// Instantiate the single settings instance.
		settings = CaptionManager.getInstance(this);
		
		
		// Listen for wallpaper set events, for custom wallpaper message.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; keep this pairing, since unregistering a
		// receiver that was never registered throws IllegalArgumentException.
		registerReceiver(wallpaperReceiver, filter);

		// Instantiate a ViewPager and a PagerAdapter.
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		
		// Add margin between pages.
		Resources r = getResources();
		// Converts 16dp to pixels for the current density, e.g. 16 * 2.0 = 32.0; the cast below
		// truncates any fraction.
		float pageMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, r.getDisplayMetrics());
		pager.setPageMargin((int)pageMargin);
		
		pager.setAdapter(pagerAdapter);

		// Request a callback at page swap.
		pager.setOnPageChangeListener(this);
		
		// Enable restore of last viewed position.
		if (restorePosition) {
			// Retrieve photo index passed in from the Photogallery activity.
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			int iPhotoIndex = -1;
			if (extras != null) iPhotoIndex = extras.getInt("index_position", -1);
			// -1 means no index was passed, so the pager stays on its first page.
			if (iPhotoIndex != -1) pager.setCurrentItem(iPhotoIndex, false); // No smooth scroll.
		}
		
		// The banner is loaded here and again in onDelayedAdLoad.
		LinearLayout adContentLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, adContentLayout, AdPlacements.CONTENT);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout adContentLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, adContentLayout, AdPlacements.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Deregister for system broadcasts when we're finished with them.
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Save the caption state before a configuration change.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Same key that onCreate and onRestoreInstanceState read back.
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can restore the view hierarchy.
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		// The flag is assigned first so it already holds the saved value when the superclass
		// restores the view hierarchy.
		super.onRestoreInstanceState(savedInstanceState);
	}
	
//Context menu
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Create context menu (launched by long click).
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Both items use item id 0, so onContextItemSelected tells them apart by group id only: 1
		// for wallpaper, 3 for share.
		if (wallpaperEnabled) menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled) menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The context menu acts on the currently displayed photo.
		int nTargetIndex = pager.getCurrentItem();
		if (nTargetIndex == -1)
		{
			return super.onContextItemSelected(item);
		}
		
		// Dispatch is by group id because both context items share item id 0.
		switch (item.getGroupId()) {
			case 1:
				// Menu item "Set as Wallpaper".
				if (wallpaperEnabled) {
					// The wallpaper is set either at once, when permission is already held, or
					// later in onRequestPermissionsResult.
					requestStoragePermission();	// Requires storage permission.
				}
				break;
			case 3:
				// Menu item "Share".
				if (shareEnabled) {
					Intent i = createShareChooser(nTargetIndex);
					if (i != null) { startActivity(i); }
				}
				break;
			// Group 2 is never added by onCreateContextMenu; if it arrives it is consumed without
			// action.
			case 2:
				break;
			default:
				return super.onContextItemSelected(item);
		}
		
		return true;
	}

//OptionsMenu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	   // Create an options menu from R.menu.photo_viewer_options_menu
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			// Hide captions menu option if captions are disabled.
			if (!captionsDefault) {
				menu.removeItem(R.id.captions);
			}
			
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		
		// Add "Share" entry if enabled.
		if (shareEnabled)
		{
			// Added in code with id R.id.share, so onOptionsItemSelected handles it like the
			// inflated items.
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (item != null)
			{
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);	
				if (item != null) {
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
	   return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle action bar item clicks here.
		switch(item.getItemId()) { 
		    case R.id.set_as_wallpaper:
		    {
		    	requestStoragePermission(); // Requires storage permission.
		        return true;
		    }                
		    case R.id.share:
		    {
				Intent shareIntent = createShareChooser(pager.getCurrentItem());
				if (shareIntent != null) { startActivity(shareIntent); }
		        return true;
		    }
		    case R.id.captions:
		    {
		    	// Switch mode of photo views. Animate change since this is user action.
		    	captionsVisible = !captionsVisible;
		    	int currentIndex = pager.getCurrentItem();
		    	// Only the visible page animates its caption change.
		    	applyCaptionState(currentIndex, captionsVisible, true);
		    	
		    	// Update the other loaded pages (not animated).
	    		for (int i = 0; i < pagerAdapter.getCount(); i++) {
	    			Fragment fragment = null;
	    			// Entries are cleared in destroyItem and may be missing entirely, so the
	    			// fragment may be null.
	    			WeakReference<Fragment> possibleResult = pagerAdapter.fragmentRefs.get(i);
	    			if (possibleResult != null) {
	    				fragment = possibleResult.get();
	    			}
	    			PhotoViewerFragment f = (PhotoViewerFragment)fragment;
	    			if (i != currentIndex && f != null) {
	    				f.setCaptionsVisible(captionsVisible, false);
	    			}
	    		}
		    	
		    	return true;
		    }
		    default: 
		    	return super.onOptionsItemSelected(item);
		}
	}

//Helpers
	/**
	 * Shows a message and clears the pending status after a wallpaper set operation.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only show the message if a wallpaper set operation is pending.
	        if (wallpaperPending) {
	        	// Show a "Wallpaper set successfully" message.
	        	Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	        	
	        	// Cleared so that later wallpaper changes made outside this screen show no
	        	// message.
	        	wallpaperPending = false;
	        }
		}
		
	}
	
	/**
	 * The pager adapter, which provides the pages to the view pager widget.
	 * Each page is a PhotoViewerFragment for one photo of the gallery.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public final Fragment getItem(int i) {
			// Return new instance of fragment with data for this position.
			
			Resources r = getResources();
			if (r != null) {
				// The three arrays are read in parallel by page position; titles and captions need
				// at least as many entries as file names, which set getCount.
				String[] sFileNames = r.getStringArray(R.array.Photogallery_1587731352_753c653012_photo_files);
				String[] sTitles = r.getStringArray(R.array.Photogallery_1587731352_753c653012_photo_titles);
				String[] sCaptions = r.getStringArray(R.array.Photogallery_1587731352_753c653012_photo_captions);
				if (sFileNames != null && sTitles != null && sCaptions != null) {
                    return PhotoViewerFragment.newInstance(
							"Photogallery_1587731352_753c653012/gallery_7/" + sFileNames[i],
							sTitles[i],
							sCaptions[i],
							captionsVisible,
							settings
					);
				}
			}
			// Reached only when resources or one of the arrays is unavailable.
			return null;
		}
		
		@Override
		public final int getCount() {
		    Resources r = getResources();
		    String[] sFileNames = r.getStringArray(R.array.Photogallery_1587731352_753c653012_photo_files);
			// The page count is the number of photo file names.
			return sFileNames.length;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			// The map entry stays, holding a cleared reference, so lookups for this position yield
			// null.
			super.destroyItem(container, position, object);
			// Invalidate at index.
			WeakReference<Fragment> fragment = fragmentRefs.get(position);
			if (fragment != null) {
				fragment.clear();
			}
		}
		
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// Associate element at position with the fragment.
			Object created = super.instantiateItem(container, position);
			if (created != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment)created;
				
				// Invalidate reference at this position.
				WeakReference<Fragment> old = fragmentRefs.get(position);
				if (old != null) {
					fragmentRefs.get(position).clear();
				}
				
				// Add a reference (keyed by position index).
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return created;
		}
		
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
	}

	/**
	 * Apply the caption state to the fragment at the given index.
	 * If the index is out of range, nothing is done.
	 * 
	 * @param index the page position
	 * @param show the caption state to assign (visible or hidden)
	 * @param animated if true, smooth animation is used for the change
	 */
	private void applyCaptionState(int index, boolean show, boolean animated) {
		// Out-of-range indexes are ignored; e.g. with 5 pages, a scroll on page 4 asks for page 5,
		// which is skipped.
		if (index < 0 || index >= pagerAdapter.getCount())
			return;
		// Used as a lookup, but this may create the fragment through getItem and also records it
		// in fragmentRefs.
		PhotoViewerFragment f = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
		if (f != null) {
			f.setCaptionsVisible(show, animated);
		}
	}
	
	/**
	 * Request storage permission if needed, then set the current photo as wallpaper.
	 */
	private void requestStoragePermission() {
		// Request code 2 must match the case handled in onRequestPermissionsResult.
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
		    // After the rationale, the permission is requested only on the positive button; any
		    // other choice ends without setting the wallpaper.
		    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
		    {
		    	showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
	                @Override
	                public final void onClick(DialogInterface dialog, int which) {
	                	// Only handle positive button.
	                	if (which == DialogInterface.BUTTON_POSITIVE)
						{
							ActivityCompat.requestPermissions(Photogallery_1587731352_753c653012_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}
	                }
	            }); 
		    } else {
		        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
		    }    
		} else {
		    // Permission has already been granted.
			setAsWallpaper(pager.getCurrentItem());
		}
	}
	
	/**
	 * Page change callback; nothing to do here.
	 */
	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}
	
	/**
	 * Page change callback; clears the pager's pending view and updates the captions of the given page.
	 * @param position page position
	 */
	@Override
	public final void onPageSelected(int position) {
		pager.currentFragment = null;
		applyCaptionState(position, captionsVisible, false);
	}
	
	/**
	 * Page scroll callback; updates the captions of the page and the next one.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position + 1 may be past the last page; applyCaptionState ignores it.
		applyCaptionState(position, captionsVisible, false);
		applyCaptionState(position + 1, captionsVisible, false);
	}
	/**
	 * Set the desired image as the wallpaper.
	 * Launches a chooser dialog to try to give user correct options.
	 */
	private void setAsWallpaper(int index)
	{		
		if (!wallpaperEnabled) return;
		
		// Below SDK 9, and when no fallback is needed, the asset is written directly; every other
		// case goes through the Set As chooser.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
			// Set the wallpaper directly from the asset.
			String file = getPhotoPath(index);
			if (file != "") {
				try (java.io.InputStream ins = this.getResources().getAssets().open(file)) {
					// Set before setStream so that the change broadcast shows the success message;
					// reset if opening or writing fails.
					wallpaperPending = true;
					WallpaperManager.getInstance(this).setStream(ins);
					
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		} else {
			openSetAsChooser(index);
		}
	}
	
	/**
	 * Share URI value with chooser for index.
	 * @param index page position
	 * @return the chooser intent, or null
	 */
	private Intent createShareChooser(int index) {
		if (shareEnabled)
		{
			Intent i = createShareIntent(index);
			if (i != null)
			{
				return Intent.createChooser(i, getString(R.string.share_using));
			}
		}
		return null;
	}
	
	/**
	 * Share URI value with intent for index.
	 * @param index page position
	 * @return the share intent, or null if the photo could not be copied
	 */
	private Intent createShareIntent(int index) {
		if (shareEnabled)
		{
			Intent intentShare = new Intent(Intent.ACTION_SEND);
			intentShare.setType("image/*");
			
	        String sPath = getPhotoPath(index);
	        if (sPath != "") {
	        	// Copy asset to internal storage and fix access permission for file.
				String ext = sPath.substring(sPath.lastIndexOf("."));
				
				// Timestamp asset name to force a copy each time.
				String uri = System.currentTimeMillis() + ext;
				File file = new File(getFilesDir(), uri);
	        	try (java.io.InputStream ins = getAssets().open(sPath); FileOutputStream fos = new FileOutputStream(file)) {
			        // Copies in 1024-byte chunks; the loop stops once read returns -1 or 0.
			        byte[] buffer = new byte[1024];     
			        int count;

			        while ((count = ins.read(buffer, 0, 1024)) > 0) {
			             fos.write(buffer, 0, count);
			        }
					
					// Grant read access through the app's file provider (authority is <package>.provider).
					Context context = getApplicationContext();
		    		String packageName = getPackageName();
		    		String pattern = packageName + ".provider"; 
		    		// The authority string must equal the one the file provider is registered
		    		// under, or no URI can be built for the file.
		    		Uri shareUri = FileProviderWrapper.getUriForFile(context, pattern, file);
		    		
					// Lets the receiving app open the content URI without holding storage
					// permission itself.
					intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				    intentShare.putExtra(Intent.EXTRA_STREAM, shareUri);
				    
				    return intentShare;
				} catch (Exception e) { } // Copy failed, no share intent.
	        }

		}
		// Null when sharing is disabled, the index has no photo, or the copy or URI lookup threw.
		return null;
	}
	
	private void showPermissionRationale(final String message, final DialogInterface.OnClickListener listener) {
	    new AlertDialog.Builder(this)
	            .setMessage(message)
	            .setPositiveButton(android.R.string.ok, listener)
	            .setNegativeButton(android.R.string.cancel, listener)
	            .create()
	            .show(); 
	}
	
	/**
	 * Copy an asset file to the given file.
	 * @param afd Asset file to copy.
	 * @param dst Destination file.
	 * @throws IOException
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File dst) throws IOException {	
	    
		InputStream is = null;
	    OutputStream os = null;
	    try {
	        // Copies in 8 KB chunks until read returns -1 at end of stream.
	        byte[] buffer = new byte[8 * 1024];
	        is = new BufferedInputStream(afd.createInputStream());
	        os = new BufferedOutputStream(new FileOutputStream(dst));
	        for (;;) {
	            int count = is.read(buffer);
	            if (count == -1) break;
	            os.write(buffer, 0, count);
	        }
	    } catch (IOException e) {
	    	e.printStackTrace();
	    	throw e;
	    } finally {
	    	try {
	    		if (is != null) is.close();
	    		if (os != null) os.close();
	    	} catch (IOException e) {
	        	e.printStackTrace();
	        	throw e;
	        }
	    }
	}
	
	private Uri saveImageForShare(int index, boolean forWallpaper) {
    	String file = getPhotoPath(index);
		Uri uri = null;
    	if (file != "") {
	    	uri = Uri.parse(file);
		    if (uri != null)
		    {
			    String name = uri.getLastPathSegment();
			    String suffix = name.substring(name.lastIndexOf("."));
			    File publicScrapbookFile = null;
			    // Wallpaper copies are named "wallpaper" with the photo's extension; shared copies
			    // keep the original file name.
			    if (forWallpaper)
			    {
			    	if (name != null && !"".equals(name))
			    	{
			    		suffix = name.substring(name.lastIndexOf("."));
			    		name = "wallpaper";
			    	} else {
			    		name = "wallpaper";
			    		suffix = ".jpg";
			    	}
			    } else {
			    	if (name == null || "".equals(name))
			    	{
			    		name = "image";
			    		suffix = ".jpg";
			    	}
			    }
			    
				// Attempt to save image in Pictures folder.
				final String APP_SCRAPBOOK_FOLDER_NAME = "mini world";
	    		// API 8 and above ask for the public Pictures directory; older versions build the
	    		// same location from the storage root.
	    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
	    			publicScrapbookFile = new File(
	    				        Environment.getExternalStoragePublicDirectory(
	    				                Environment.DIRECTORY_PICTURES), File.separator + APP_SCRAPBOOK_FOLDER_NAME);
	    		} else {
	    			publicScrapbookFile = new File(
	    				        Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + APP_SCRAPBOOK_FOLDER_NAME);
	    		}
	
	    		if (!publicScrapbookFile.exists()) {  
	    			publicScrapbookFile.mkdirs();  
	    		}
	    		
			    String path = publicScrapbookFile.getAbsolutePath();
			    // Avoids overwriting earlier copies: with wallpaper.jpg present, the next copy
			    // becomes wallpaper1.jpg.
			    if (path != null) {  
			    	// Generates a unique uri (in case of duplicate names).
				    path = uniqueFileUri(path, name, suffix);
				}
			    
  				Uri saveUri = null;
			    File saveFile = null;
			    if (path != null) {
			    	saveUri = Uri.parse(path);
			    	if (saveUri != null) {
			    		saveFile = new File(saveUri.getPath());
			    	}
			    }
			    
			    if (saveFile != null) {
			    	try {
						AssetFileDescriptor afd = this.getResources().getAssets().openFd(file);
						copyAssetToFile(afd, saveFile);
						
						// Asks the media scanner to index the copy so getMediaStoreUri can find it
						// by path.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		        	    mediaScanIntent.setData(saveUri);
		        	    sendBroadcast(mediaScanIntent);
			    	} catch (IOException e) {
						e.printStackTrace();
						saveFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
			    }
			    // The URI is returned even when the copy failed; callers get a path that may not
			    // exist.
			    return saveUri;
		    }
	   }
	   return null;
	}
	
	/**
	 * Generate a unique file Uri string for a file in the given directory. 

	 * @param path Directory path to use for generation.
	 * @return Unique file Uri string.
	 */
	private static String uniqueFileUri(String path, String name, String ext) {

		/** Prefix of the generated Uri. */
		final String FILE_PROTOCOL = "file://";
		
		// Generate unique file name.
		int duplicateCount = 0;

		String baseUri = name + ext;
		File saveFile = new File(path, baseUri);
		while (saveFile.exists())
		{
			// Numbering starts at 1 and counts up until a free name is found: name.ext, name1.ext,
			// name2.ext.
			baseUri = name + (++duplicateCount) + ext;
			saveFile = new File(path, baseUri);
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(FILE_PROTOCOL);
		sb.append(path);
		sb.append(java.io.File.separator);
		sb.append(baseUri);
		
		return sb.toString();
	}

	/**
	 * Continues setting the wallpaper once storage permission is granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
		switch (requestCode) {
	        case 2 : {
	            // grantResults can be empty when the request was interrupted, which is treated as
	            // a denial.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	        		setAsWallpaper(pager.getCurrentItem());
	        	}
	            return;
	        }
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	/**
	 * Gets the photo asset path based on the provided position.
	 * 
	 * @param index
	 *            the index of the photo.
	 * @return the complete photo path to the photo file, or "" if there is none.
	 */
	private String getPhotoPath(int index) {
		Resources r = getResources();
		String[] sFileNames = r.getStringArray(R.array.Photogallery_1587731352_753c653012_photo_files);
		
		// Indexes outside the array give "" instead of throwing.
		if (index >= 0 && index < sFileNames.length && !"".equals(sFileNames[index])) {		
			return "Photogallery_1587731352_753c653012/gallery_7/" + sFileNames[index];
		} else {
			return "";
		}
	}

	/**
	 * Opens the "Set as" chooser for the photo at the given index.
	 * @param index page position
	 */
	private void openSetAsChooser(int index)
	{
		if (!wallpaperEnabled) return;
		
		String sPath = getPhotoPath(index);
		if (sPath != "") {
			// Chooser launched when user presses button.
			Uri u = saveImageForShare(index, wallpaperEnabled); // Flags whether it is wallpaper or image.
			
			// Look up the MediaStore content URI for the saved file.
			Uri imageUri = getMediaStoreUri(this, new File(u.getPath()));
			
			if (imageUri != null)
			{
				Intent intentAttach = new Intent(Intent.ACTION_ATTACH_DATA);
				intentAttach.setDataAndType(imageUri, "image/*");
				intentAttach.putExtra("mimeType", "image/*");
				// Both grants are added to the content URI so the chosen app can open the image.
				intentAttach.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				
				Intent chooserIntent = Intent.createChooser(intentAttach, getString(R.string.set_as_chooser_title));
				// Needed for the chooser to start as its own task.
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				getActivityTitleForAnalytics();
				
				// When no activity handles the chooser, the code falls back to the helper's
				// fallback or to a direct set from the asset.
				try {
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException e) {
					// No chooser target; use the fallback or set the wallpaper directly.
					if (WallpaperHelper.hasFallback())
					{
						WallpaperHelper.showFallback(this);
					} else {
						try {
							// Set as Wallpaper.
							String file = getPhotoPath(index);
							if (file != "") {
								try (java.io.InputStream ins = this.getResources().getAssets().open(file)) {
									wallpaperPending = true;
									WallpaperManager.getInstance(this).setStream(ins);
									
									getActivityTitleForAnalytics();
								} catch (IOException e2) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException e3) {
							// Ignored.
						}
					}
				}
			}
			
		}
	}
	
	/**
     * Get the content:// URI from the given corresponding path to a file.
     * @param context
     * @param imageFile
     * @return content Uri
     */
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up the image row whose DATA column equals the absolute file path.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            // Builds the content URI from the row id, e.g. id 42 is appended as the segment "42".
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) cursor.close();
            // The file may exist but not be indexed yet, since the scan broadcast is asynchronous;
            // a row is inserted for it.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // Null when the file is neither indexed nor on disk; openSetAsChooser then
                // launches nothing.
                return null;
            }
        }
    }
}
