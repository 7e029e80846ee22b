/*
 * Robolectric tests of the app as a whole: the launcher's cells and their taps, Up from a gallery,
 * foreground tracking, a gallery's theme overrides and the column grid's span count. Screens are
 * built through Robolectric activity controllers. Intents that a screen starts are read through
 * shadowOf instead of being launched.
 */
package com.ixlerel.dev145147.app697983;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static final Class<Photogallery_1587731060_4abc640b5a_Content> GALLERY_3 =
            Photogallery_1587731060_4abc640b5a_Content.class;

    @Test
    public void appBootsIntoTheLauncherWithThirteenGalleries() {
        // The runner builds the application named in the manifest, which must be an
        // AndromoApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AndromoApplication);
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        RecyclerView galleries = launcher.findViewById(R.id.galleries);
        RecyclerView.Adapter<RecyclerView.ViewHolder> cells = galleries.getAdapter();
        // 13 matches MainActivity.GALLERIES.length.
        assertEquals(13, cells.getItemCount());
        for (int i = 0; i < 13; i++) {
            // Holders are created and bound by hand, so every position is checked, not only the
            // cells laid out on screen.
            RecyclerView.ViewHolder cell = cells.createViewHolder(galleries, 0);
            cells.bindViewHolder(cell, i);
            // Titles are expected to read "Gallery 1" to "Gallery 13" in the order of GALLERIES.
            assertEquals("Gallery " + (i + 1), ((TextView) cell.itemView).getText().toString());
        }
    }

    @Test
    public void tappingACellOpensThatGallery() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        RecyclerView galleries = launcher.findViewById(R.id.galleries);
        // Position 2 is the third cell, so it should open GALLERY_3; the cell must already be laid
        // out, or findViewHolderForAdapterPosition finds no holder.
        galleries.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(GALLERY_3.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upLeadsFromAGalleryToTheLauncher() {
        // setup runs create, start, postCreate and resume, so the toolbar and the Up option are in
        // place.
        AppCompatActivity gallery = Robolectric.buildActivity(GALLERY_3).setup().get();
        ActionBar actionBar = gallery.getSupportActionBar();
        // The Up arrow is only enabled when isParentReachable is true for the gallery.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Clicking home goes through onOptionsItemSelected, which starts the parent that
        // ParentNavigator finds, with CLEAR_TOP, and then finishes the gallery.
        assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void startingAndStoppingAScreenMovesTheAppToTheForegroundAndBack() {
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).create().start();
        // Create and start alone, without resume, are expected to mark the app as in the
        // foreground.
        assertTrue(AppVisibility.inForeground);
        launcher.stop();
        assertFalse(AppVisibility.inForeground);
    }

    @Test
    public void galleryThemeCarriesThePinnedOverrides() {
        AppCompatActivity gallery = Robolectric.buildActivity(GALLERY_3).setup().get();
        // the theme's applied styles, each followed by its "forced" flag
        List<String> styles = Arrays.asList(gallery.getTheme().getTheme());
        // The gallery is expected to carry the pinned overrides and not the unpinned style that
        // AndromoActivity.getDetailOverridesResId gives detail screens by default.
        assertTrue(styles.contains(gallery.getResources().getResourceName(R.style.DetailOverrides_PinnedNoImage)));
        assertFalse(styles.contains(gallery.getResources().getResourceName(R.style.DetailOverrides_UnpinnedNoImage)));
    }

    /**
     * Lays a grid twice as wide as the screen out on the launcher; the manager is attached before
     * the grid has a width. Returns its span count before and after the layout.
     */
    private static int[] spanCountsOfADoubleWidthGrid() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        // The grid is added beside the launcher's own grid, at twice the screen width and 100
        // pixels high.
        RecyclerView grid = new RecyclerView(launcher);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(launcher, 2);
        grid.setLayoutManager(manager);
        int width = 2 * DeviceUtils.getScreenWidth(launcher);
        ((ViewGroup) launcher.findViewById(R.id.galleries).getParent())
                .addView(grid, new LinearLayout.LayoutParams(width, 100));
        // Read before the layout pass, while the grid still has no width.
        int before = manager.getSpanCount();
        // Idling the main looper runs the pending layout, after which the manager may change its
        // span count.
        shadowOf(Looper.getMainLooper()).idle();
        return new int[] {before, manager.getSpanCount()};
    }

    @Test
    public void gridKeepsItsColumnsOnAScreenThatIsNotLarge() {
        // When the screen is not large, the count stays at the 2 passed to the constructor.
        assertEquals(2, spanCountsOfADoubleWidthGrid()[1]);
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void gridOnALargeScreenPicksTheColumnsNearestTheScreenWidthSplitOnceLaidOut() {
        // Before layout the count is the constructor's 2; after layout the double-width grid gets
        // 4, twice the launcher's 2 columns.
        int[] spanCounts = spanCountsOfADoubleWidthGrid();
        assertEquals(2, spanCounts[0]);
        assertEquals(4, spanCounts[1]);
    }
}
