/*
 * Checks for internet access by running a single ping to a public host. If ping cannot be run, it
 * falls back to Android's active-network state. hasInternet wraps that check and shows a snack bar
 * message when it fails.
 */
package com.sydetec.apps.washup.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sydetec.apps.washup.App;
import com.sydetec.apps.washup.BaseFragment;
import com.sydetec.apps.washup.R;

public class ConnectionUtil {
    public static boolean isInternetAvailable() {
        boolean result = true;
        try {
            String command = "ping -c 1 google.com";
            Process ping = Runtime.getRuntime().exec(command);
            // This blocks the calling thread until ping exits; exit code 0 means a reply came
            // back, and any other code gives false.
            result = (ping.waitFor() == 0);
            // Closes the process's pipes.
            ping.destroy();
        }
        catch (Exception e) {
            // ping could not be run, fall back to the connectivity manager
            ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A network that is still connecting also counts; having no active network gives
            // false.
            result = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }
        return result;
    }

    public static boolean hasInternet() {
        boolean result = isInternetAvailable();
        // The message appears only when a snack bar manager exists, and the result is returned
        // either way.
        if (!result && BaseFragment.getSnackBarManager() != null) {
            BaseFragment.getSnackBarManager().show(R.string.there_is_no_internet_connection);
        }

        return result;
    }
}
