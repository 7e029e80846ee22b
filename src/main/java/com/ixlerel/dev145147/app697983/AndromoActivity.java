package com.ixlerel.dev145147.app697983;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of every screen: applies the detail style, sets the screen's layout and toolbar, offers Up
 * to a parent screen, and drives the app's interstitial ad.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Finds the screen that Up leads to: the first class named by getParentClassNamesArray() that
     * is a screen of this app.
     */
    public static class ParentNavigator {

        /**
         * The navigation style names the app's navigation scheme; only the parent class list
         * decides here.
         */
        public boolean isReachable(Activity activity, String navigationStyle) {
            return findParent(activity) != null;
        }

        static ComponentName findParent(Activity activity) {
            for (String className : ((AndromoActivity) activity).getParentClassNamesArray()) {
                ComponentName parent = new ComponentName(activity, className);
                try {
                    activity.getPackageManager().getActivityInfo(parent, 0);
                    return parent;
                } catch (PackageManager.NameNotFoundException e) {
                    // not a screen of this app, try the next name
                }
            }
            return null;
        }
    }

    /** Sets the screen's layout. */
    protected abstract void setContentView();

    protected String getActivityTypeForAnalytics() {
        return getClass().getSimpleName();
    }

    protected String getActivityTitleForAnalytics() {
        return String.valueOf(getTitle());
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    protected boolean isParentReachable() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return false;
    }

    /** The style laid over the theme; a detail screen gets the unpinned one, 0 means none. */
    protected int getDetailOverridesResId() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : 0;
    }

    /** Runs once the screen is created; loads the app's next interstitial. */
    public void onDelayedAdLoad() {
        AdConfigManager.getInstance().getInterstitialHelper().loadInterstitial(this);
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int overridesResId = getDetailOverridesResId();
        if (overridesResId != 0) {
            getTheme().applyStyle(overridesResId, true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null && isParentReachable()) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onDelayedAdLoad();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isDetailActivity()) {
            AdConfigManager.getInstance().getInterstitialHelper().showInterstitial(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            Intent up = new Intent().setComponent(ParentNavigator.findParent(this));
            startActivity(up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
