/*
 * Gson model holding five strings for a login: Email, Password, IMEI, Token and FirebaseID, each
 * mapped to its PascalCase JSON key.
 */
package com.dratetec.edashboard.tanrise.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("Password")
    @Expose
    private String password;
    /**
     * The Java field is iMEI, so the accessors are getiMEI and setiMEI, while the JSON key stays
     * IMEI through the annotation.
     */
    @SerializedName("IMEI")
    @Expose
    private String iMEI;
    @SerializedName("Token")
    @Expose
    private String token;
    /**
     * Any field left unset stays null, and Gson leaves null fields out of its output unless
     * serializeNulls is enabled.
     */
    @SerializedName("FirebaseID")
    @Expose
    private String firebaseID;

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

    public String getiMEI() {
        return iMEI;
    }

    public void setiMEI(String iMEI) {
        this.iMEI = iMEI;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFirebaseID() {
        return firebaseID;
    }

    public void setFirebaseID(String firebaseID) {
        this.firebaseID = firebaseID;
    }

}
