/*
 * Checks each gallery screen, once per entry of MainActivity.GALLERIES, through the parameterized
 * runner set up in GalleryTestBase. The tests cover the first photo shown, swiping, the captions
 * menu item and whether its state survives recreation, the toolbar, and the long-press menu. Each
 * test opens the screen with open, drives it through Robolectric shadows, then reads pages back
 * with page and assertShows.
 */
package com.ixlerel.dev145147.app697983;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class GalleryScreensTest extends GalleryTestBase {

    public GalleryScreensTest(Class<?> screen, String id) {
        super(screen, id);
    }

    @Test
    public void opensOnTheFirstPhotoOrTheIndexGiven() {
        // open(null) puts no "index_position" extra, so the screen has to fall back to position 0;
        // open(2) checks that the extra is used.
        assertShows(open(null).get(), 0);
        assertShows(open(2).get(), 2);
    }

    @Test
    public void swipingShowsThatPhoto() {
        Activity activity = open(null).get();
        pager(activity).setCurrentItem(1, true);
        // Idling the main looper lets the smooth scroll finish before assertShows reads the
        // current item.
        shadowOf(Looper.getMainLooper()).idle();
        assertShows(activity, 1);
    }

    @Test
    public void captionsItemHidesAndShowsCaptionsOnLivePages() {
        // Opening at 1 makes page 2 a neighbour, and the test needs its caption view to be
        // non-null.
        Activity activity = open(1).get();
        View current = page(activity, 1).findViewById(R.id.caption_layout);
        View next = page(activity, 2).findViewById(R.id.caption_layout);

        // The first click hides captions: the shown page animates out, while the neighbour is
        // hidden with no animation.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, current.getVisibility());
        assertNotNull(current.getAnimation());
        assertEquals(View.GONE, next.getVisibility());
        assertNull(next.getAnimation());

        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, current.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    @Test
    public void hiddenCaptionsStayHiddenAfterRecreation() {
        ActivityController<? extends Activity> controller = open(null);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // recreate rebuilds the activity, and controller.get() then returns the new instance, so
        // the hidden state has to be carried across the rebuild.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(controller.get(), 0).findViewById(R.id.caption_layout).getVisibility());
    }

    @Test
    public void toolbarShowsTheGalleryTitleAndShare() {
        Activity activity = open(null).get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The title is looked up by name, so an id of X reads the string X_activity_title.
        String title = activity.getString(activity.getResources().getIdentifier(id + "_activity_title", "string", activity.getPackageName()));
        assertEquals(title, toolbar.getTitle().toString());
        assertNotNull(toolbar.getMenu().findItem(R.id.share));
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare() {
        Activity activity = open(null).get();
        assertTrue(page(activity, 0).findViewById(R.id.photo).performLongClick());
        // The context menu is a framework AlertDialog; chooseContextItem relies on wallpaper being
        // item 0 and share being item 1.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, items.getAdapter().getCount());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), items.getAdapter().getItem(0).toString());
        assertEquals(activity.getString(R.string.photo_context_menu_share), items.getAdapter().getItem(1).toString());
    }
}
