package com.dratetec.edashboard.tanrise.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the login answer: the user that logged in and the session token that every later
 * request sends.
 */
public class LoginResponse extends DefaultResponse {

    @SerializedName("DataUser")
    @Expose
    private DataUser dataUser;

    public DataUser getDataUser() {
        return dataUser;
    }

    public class DataUser {

        @SerializedName("Nama")
        @Expose
        private String nama;
        @SerializedName("Jabatan")
        @Expose
        private String jabatan;
        @SerializedName("Token")
        @Expose
        private String token;

        public String getNama() {
            return nama;
        }

        public String getJabatan() {
            return jabatan;
        }

        public String getToken() {
            return token;
        }

    }
}
