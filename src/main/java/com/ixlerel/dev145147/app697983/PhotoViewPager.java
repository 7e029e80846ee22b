package com.ixlerel.dev145147.app697983;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo screens' pager.
 */
public class PhotoViewPager extends ViewPager {

    /** The page fragment the screen last marked current; cleared when a page is selected. */
    Fragment currentFragment;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
