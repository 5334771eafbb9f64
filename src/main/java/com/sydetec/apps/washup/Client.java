package com.sydetec.apps.washup;

import com.sydetec.apps.washup.model.Configuration;
import com.sydetec.apps.washup.model.User;

import java.util.Locale;

/**
 * Singleton holding the logged-in user and the configuration loaded from the server.
 */
public class Client {

    private static Client client;
    private User user;
    private Configuration configuration = new Configuration();

    public static Client getInstance() {
        if (client == null)
            client = new Client();
        return client;
    }

    public User getUser() {
        return user;
    }

    public void saveUser(User user) {
        this.user = user;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * True when the device's language is Slovak.
     */
    public boolean getSlovak() {
        return Locale.getDefault().getLanguage().equals("sk");
    }
}
