package com.dratetec.edashboard.tanrise.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Fields every response carries: Code "1000" is success and "0007" an invalid token; Message says
 * why in the other cases.
 */
public class DefaultResponse {

    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("Message")
    @Expose
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
