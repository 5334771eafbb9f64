package com.sydetec.apps.washup.model;

import java.io.Serializable;

/**
 * Base of every answer from the web service: responseCode "0" means done, other codes say why not.
 */
public class Entity implements Serializable {

    private String responseCode;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
}
