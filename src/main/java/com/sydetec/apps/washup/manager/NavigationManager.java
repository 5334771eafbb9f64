package com.sydetec.apps.washup.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;

import com.sydetec.apps.washup.BaseFragment;
import com.sydetec.apps.washup.R;
import com.sydetec.apps.washup.enums.Page;
import com.sydetec.apps.washup.fragment.IBackButtonSupported;

/**
 * Opens the pages in the activity's container, keeps their back stack and shows or hides the
 * drawer.
 */
public class NavigationManager {

    private static NavigationManager navigationManager;
    private AppCompatActivity activity;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    public static NavigationManager getInstance() {
        if (navigationManager == null)
            navigationManager = new NavigationManager();
        return navigationManager;
    }

    public void init(AppCompatActivity activity, DrawerLayout drawerLayout, ActionBarDrawerToggle drawerToggle) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.drawerToggle = drawerToggle;
    }

    public void open(Page page) {
        open(page, null);
    }

    /**
     * Makes the page's fragment from its class name, hands it the parameters and puts it on the back
     * stack.
     */
    public void open(Page page, Object parameters) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, createFragment(page, parameters))
                .addToBackStack(page.toString())
                .commit();
    }

    /**
     * Clears the back stack and shows the page as its only entry.
     */
    public void openAsRoot(Page page) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(R.id.container, createFragment(page, null))
                .commit();
    }

    private BaseFragment createFragment(Page page, Object parameters) {
        try {
            BaseFragment fragment = (BaseFragment) Class.forName("com.sydetec.apps.washup.fragment." + page).newInstance();
            fragment.setNavigationParameters(parameters);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No fragment for page " + page, e);
        }
    }

    /**
     * Asks an IBackButtonSupported page first; true means it handled back. Otherwise goes one page
     * back, and closes the activity at the root.
     */
    public void onBackPressed() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment current = fragmentManager.findFragmentById(R.id.container);
        if (current instanceof IBackButtonSupported && ((IBackButtonSupported) current).onBackPressed()) {
            return;
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            activity.finish();
        }
    }

    public void showNavigationView() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.syncState();
    }

    public void hideNavigationView() {
        drawerLayout.closeDrawers();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerToggle.setDrawerIndicatorEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }
}
