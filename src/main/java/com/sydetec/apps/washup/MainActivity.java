/*
 * Builds the drawer, its toggle and the loading overlay and hands them to the NavigationManager
 * singleton, which swaps pages in the container from then on. Drawer taps, back presses and the
 * first Welcome page all go through that manager, while the configuration request only fills
 * Client. Pages call back here to show or hide loading, hide the keyboard, check a menu item and
 * refresh the drawer header.
 */
package com.sydetec.apps.washup;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.sydetec.apps.washup.enums.Page;
import com.sydetec.apps.washup.manager.ApiClient;
import com.sydetec.apps.washup.manager.NavigationManager;
import com.sydetec.apps.washup.model.User;
import com.sydetec.apps.washup.util.ConnectionUtil;

/**
 * The app's only activity: hosts the pages, the drawer and the loading view. Loads the
 * configuration and opens the Welcome page.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The pages of the drawer's menu items, in the menu's order.
     */
    private static final Page[] MENU_PAGES = {Page.PRODUCTS, Page.RESERVATIONS, Page.PROFILE, Page.ABOUT_US, Page.CONTACT_US};

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    private View loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        loading = findViewById(R.id.loading);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_open, R.string.navigation_close);
        drawerLayout.addDrawerListener(drawerToggle);
        navigationView.setNavigationItemSelectedListener(this::onMenuItemClick);
        // Must run before openAsRoot below uses the activity; a recreated activity calls it again
        // and replaces the one held before.
        NavigationManager.getInstance().init(this, drawerLayout, drawerToggle);

        if (ConnectionUtil.hasInternet()) {
            // A failure is only logged, so Client keeps the configuration it held before.
            ApiClient.doGetConfigurations().subscribe(
                    configuration -> Client.getInstance().setConfiguration(configuration),
                    error -> Log.v("configuration", "fail"));
        }
        // After recreation the fragment manager restores the pages itself; opening Welcome as root
        // again would clear that restored back stack.
        if (savedInstanceState == null) {
            NavigationManager.getInstance().openAsRoot(Page.WELCOME);
        }
    }

    /**
     * The tapped item's menu position indexes MENU_PAGES, e.g. the third item opens PROFILE;
     * returning true shows the item as selected.
     */
    private boolean onMenuItemClick(MenuItem item) {
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i) == item) {
                NavigationManager.getInstance().openAsRoot(MENU_PAGES[i]);
            }
        }
        drawerLayout.closeDrawers();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so NavigationManager alone decides when the activity finishes.
        NavigationManager.getInstance().onBackPressed();
    }

    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(drawerLayout.getWindowToken(), 0);
    }

    /**
     * The index is a menu position in MENU_PAGES order, so 0 checks the Products item.
     */
    public void setMenuItemSelected(int index) {
        navigationView.getMenu().getItem(index).setChecked(true);
    }

    public void updateUserInNavigationHeader() {
        User user = Client.getInstance().getUser();
        // Needs a user saved in Client first, since getUser() is null until saveUser runs.
        View header = navigationView.getHeaderView(0);
        ((TextView) header.findViewById(R.id.header_name)).setText(user.getName());
        ((TextView) header.findViewById(R.id.header_email)).setText(user.getEmail());
    }
}
