package com.ixlerel.dev145147.app697983;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Starts the app in Robolectric, its host here (see README.md): the launcher, or with
 * -Dgallery=N (1 to 13) and -Dphoto=I (from 0) the gallery tapped on the launcher, swiped to that
 * photo. Prints the screen's title and texts and writes target/screen.png. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = show(launch);
        String gallery = System.getProperty("gallery");
        if (gallery != null) {
            RecyclerView galleries = screen.findViewById(R.id.galleries);
            galleries.findViewHolderForAdapterPosition(Integer.parseInt(gallery) - 1).itemView.performClick();
            screen = show(shadowOf(screen).getNextStartedActivity());
            PhotoViewPager pager = screen.findViewById(R.id.pager);
            for (int photo = Integer.parseInt(System.getProperty("photo", "0")); photo > 0; photo--) {
                swipeLeft(pager);
            }
        }
        // drawing also ends the pager's scroll, which moves the pages to where they are shown
        File png = new File("target/screen.png");
        writePng(screen.getWindow().getDecorView(), png);
        System.out.println("Screen: " + screen.getTitle());
        printTexts(screen.getWindow().getDecorView(), screen.getWindow().getDecorView().getWidth());
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Drags a finger from the right to the left of the pager, as a swipe to the next photo does. */
    private static void swipeLeft(View pager) {
        long down = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        int width = pager.getWidth();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        for (int step = 1; step <= 10; step++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    width * (0.9f - step * 0.08f), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        SystemClock.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints each text that is on the screen, leaving out the pages beside the one shown. */
    private static void printTexts(View view, int screenWidth) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (!view.isShown() || at[0] >= screenWidth || at[0] + view.getWidth() <= 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), screenWidth);
            }
        }
    }

    private static void writePng(View view, File png) throws IOException {
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
