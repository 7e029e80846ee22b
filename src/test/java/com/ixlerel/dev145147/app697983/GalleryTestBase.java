/*
 * Shared base for the gallery tests: the parameterized runner builds every subclass once per class
 * in MainActivity.GALLERIES and passes in the screen class and a short id. Resource names are
 * formed from that id, for example id + "_photo_titles", so each gallery needs its own arrays. The
 * helpers open a screen, find its pager and pages, and check that a page shows the title, caption
 * and image that the arrays give for its position.
 */
package com.ixlerel.dev145147.app697983;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(ParameterizedRobolectricTestRunner.class)
public abstract class GalleryTestBase {

    /**
     * "{1}" names each run by its id.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
    public static List<Object[]> galleries() {
        List<Object[]> galleries = new ArrayList<>();
        for (Class<?> gallery : MainActivity.GALLERIES) {
            // The id is the simple class name with "_Content" removed wherever it occurs, so
            // X_Content gives X.
            galleries.add(new Object[] {gallery, gallery.getSimpleName().replace("_Content", "")});
        }
        return galleries;
    }

    final Class<? extends Activity> screen;
    final String id;

    @SuppressWarnings("unchecked")
    GalleryTestBase(Class<?> screen, String id) {
        // The cast is unchecked and passes any class; a class in GALLERIES that is not an Activity
        // fails only when the screen is built.
        this.screen = (Class<? extends Activity>) screen;
        this.id = id;
    }

    /** FileProvider keeps each authority's paths for good; every test has its own files dir. */
    @Before
    public void forgetFileProviderPaths() throws ReflectiveOperationException {
        // The static map is read with get(null); if the field is absent, getDeclaredField throws
        // and every test fails in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static String[] array(String name) {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // getIdentifier gives 0 for an unknown name, and getStringArray then throws
        // Resources.NotFoundException.
        return res.getStringArray(res.getIdentifier(name, "array", RuntimeEnvironment.getApplication().getPackageName()));
    }

    /**
     * A null index leaves out the extra, so the screen's default applies. After setup, the looper
     * is idled so that work posted during startup has run before any test reads views.
     */
    ActivityController<? extends Activity> open(Integer index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static PhotoViewPager pager(Activity activity) {
        return activity.findViewById(R.id.pager);
    }

    /** The page view at the given position, null when that page is not live. */
    static View page(Activity activity, int position) {
        PhotoViewPager pager = pager(activity);
        // Asks the pager's own adapter for the fragment at that position.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return fragment.getView();
    }

    void assertShows(Activity activity, int position) {
        assertEquals(position, pager(activity).getCurrentItem());
        View page = page(activity, position);
        // The titles and captions arrays must have an entry at the position; a shorter array
        // throws ArrayIndexOutOfBoundsException.
        assertEquals(array(id + "_photo_titles")[position], ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals(array(id + "_photo_captions")[position], ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
    }

}
