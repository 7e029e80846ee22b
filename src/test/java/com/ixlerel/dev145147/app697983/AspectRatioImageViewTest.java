/*
 * Measures AspectRatioImageView holding a 200 by 100 drawable (a 2:1 ratio) under different
 * aspectMatch flags and measure specs. The measure helper builds each view from a Robolectric
 * attribute set, optionally places it in a parent, and returns the measured size. The last two
 * tests check the cap that parentId and widthRatio put on the size.
 */
package com.ixlerel.dev145147.app697983;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {

    /** A view showing a 200 x 100 image; the measured size is returned as {width, height}. */
    private static int[] measure(AttributeSetBuilder attrs, int widthSpec, int heightSpec, FrameLayout parent) {
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attrs.build());
        ShapeDrawable image = new ShapeDrawable();
        // This intrinsic size gives the 2:1 ratio that every expected number below is derived
        // from.
        image.setIntrinsicWidth(200);
        image.setIntrinsicHeight(100);
        view.setImageDrawable(image);
        // Only the parentId tests pass a parent; the others measure a view with no ancestor.
        if (parent != null) {
            parent.addView(view);
        }
        view.measure(widthSpec, heightSpec);
        return new int[] {view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    private static AttributeSetBuilder match(String flags) {
        // The flags are parsed as in XML, so "heightToWidth|widthToHeight" sets both.
        return Robolectric.buildAttributeSet().addAttribute(R.attr.aspectMatch, flags);
    }

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    private static int atMost(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    @Test
    public void heightFollowsTheWidth() {
        // The width is exactly 300, so the height becomes 300 / 2 = 150, which is within the 1000
        // limit.
        assertEquals(150, measure(match("heightToWidth"), exactly(300), atMost(1000), null)[1]);
    }

    @Test
    public void widthFollowsTheHeight() {
        // The height is exactly 150, so the width becomes 150 * 2 = 300.
        assertEquals(300, measure(match("widthToHeight"), atMost(1000), exactly(150), null)[0]);
    }

    @Test
    public void bothFitTheImageIntoTheSpace() {
        // With both flags the image fits the space: in 400 by 100 the height limits it, giving 200
        // by 100.
        int[] wide = measure(match("heightToWidth|widthToHeight"), exactly(400), exactly(100), null);
        assertEquals(200, wide[0]);
        assertEquals(100, wide[1]);
        // In 300 by 300 the width limits it, giving 300 by 150.
        int[] tall = measure(match("heightToWidth|widthToHeight"), exactly(300), exactly(300), null);
        assertEquals(300, tall[0]);
        assertEquals(150, tall[1]);
    }

    @Test
    public void parentWithTheGivenIdCapsTheSizeByItsRatio() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The parent gets the id that the parentId attribute names, so the view's ancestor walk
        // finds it.
        parent.setId(R.id.pager);
        parent.setLayoutParams(new ViewGroup.LayoutParams(1000, 600));
        AttributeSetBuilder attrs = match("heightToWidth")
                .addAttribute(R.attr.parentId, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5");
        // half of the 1000 wide parent leaves 500 of the 800 offered, so the height is 250
        assertEquals(250, measure(attrs, exactly(800), atMost(1000), parent)[1]);
    }

    @Test
    public void parentIdThatNoAncestorHasLeavesTheSizeUncapped() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The parent sits in a real window but has no id, so no ancestor matches the parentId.
        Robolectric.setupActivity(Activity.class).setContentView(parent);
        AttributeSetBuilder attrs = match("heightToWidth")
                .addAttribute(R.attr.parentId, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5");
        // the walk passes the window's root, which is no view, and finds no cap
        assertEquals(400, measure(attrs, exactly(800), atMost(1000), parent)[1]);
    }
}
