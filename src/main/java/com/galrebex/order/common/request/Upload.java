/*
 * Gson model for four exposed upload fields; with no accessors, these private fields are reachable
 * only through reflection such as Gson's.
 */
package com.galrebex.order.common.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Upload {
    @Expose
    @SerializedName("UserToken")
    private String userToken;
    @Expose
    @SerializedName("ItemID")
    private int ItemID;
    @Expose
    @SerializedName("ItemType")
    private String ItemType;
    @Expose
    @SerializedName("FileName")
    private int FileName;
}
