/*
 * Holds the fields Gson reads from the SSO content's JSON. The JSON keys "activity" and "token"
 * map to fields with other names.
 */
package com.q2.app.modules.jha_zelle;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JhaZelleModel implements Serializable{
    @SerializedName("fiId")
    public String fiId;

    @SerializedName("activity")
    public String screenTypeValue;

    @SerializedName("pId")
    public String pId;

    @SerializedName("token")
    public String jweToken;
}
