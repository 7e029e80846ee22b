package com.ixlerel.dev145147.app697983;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsThirteenGalleries() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView galleries = activity.findViewById(R.id.galleries);
        assertEquals(13, galleries.getAdapter().getItemCount());
        assertEquals("Gallery 1", ((TextView) galleries.getChildAt(0)).getText().toString());
    }
}
