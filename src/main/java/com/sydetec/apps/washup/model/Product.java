/*
 * Product record from the web service: an id and the display name shown in the product list, plus
 * the inherited responseCode.
 */
package com.sydetec.apps.washup.model;

public class Product extends Entity {

    private String id;
    private String realName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
