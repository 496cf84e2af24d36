/*
 * Plain data holder whose strings start empty, whose integers start at -1 and whose cookies start
 * as an empty JSON object.
 */
package com.app.model;

import com.google.gson.JsonObject;

public class ZNAd
{
    public String code        = "";
    public String onShow      = "";
    public String onClick     = "";
    public int refresh        = -1;
    private int loadTime      = -1;
    public JsonObject cookies          = new JsonObject();
}
