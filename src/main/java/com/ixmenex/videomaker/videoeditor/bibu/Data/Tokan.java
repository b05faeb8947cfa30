/*
 * Gson model that holds the string under the "token" key.
 */
package com.ixmenex.videomaker.videoeditor.bibu.Data;

import com.google.gson.annotations.SerializedName;

public class Tokan{

    @SerializedName("token")
    public String token;
}
