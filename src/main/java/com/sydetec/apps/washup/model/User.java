/*
 * Account record from the web service: identity, contact details, password, an optional Facebook
 * id and a picture kept as a base64 string, plus the inherited responseCode. The bitmap field is a
 * separate in-memory image, left out of JSON through @JsonIgnore on its accessors.
 */
package com.sydetec.apps.washup.model;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.sydetec.apps.washup.fragment.ProfileFragment;

public class User extends Entity {

    private String id;
    private String name;
    private String email;
    private String password;
    private String address;
    private String phone;
    private String facebookId;
    private String picture;
    private Bitmap bitmap;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * The picture decoded from base64; a grey placeholder when there is none or it does not decode.
     */
    public Bitmap getPictureInBitmap() {
        // Decodes again on every call and never reads the bitmap field, so setPictureInBitmap does
        // not change what this returns.
        Bitmap decoded = null;
        try {
            decoded = ProfileFragment.decodeBase64(picture);
        } catch (RuntimeException e) {
            decoded = null;
        }
        if (decoded == null) {
            // A new 96 by 96 ARGB_8888 bitmap on each call, with every pixel filled grey by
            // eraseColor.
            decoded = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
            decoded.eraseColor(Color.GRAY);
        }
        return decoded;
    }

    @JsonIgnore
    public void setPictureInBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @JsonIgnore
    public Bitmap getBitmap() {
        return bitmap;
    }
}
