/*
 * Gson model that maps one JSON member named "Objects" onto an Objects value, read and replaced
 * through a plain getter and setter.
 */
package com.galrebex.order.common.request.GetAllDataResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("Objects")
    @Expose
    private Objects objects;

    public Objects getObjects() {
        return objects;
    }

    public void setObjects(Objects objects) {
        this.objects = objects;
    }

}
