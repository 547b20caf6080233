/*
 * Parses JSON into an instance of a given class with one shared Gson, turning blank input and
 * parse failures into null.
 */
package com.lidroid.xutils.util;

import com.google.gson.Gson;

/**
 * JSON to entity by field name (Gson).
 */
public class JsonUtil
{
    private static final Gson GSON = new Gson();

    /**
     * @return the object, or null when json is null, empty or does not fit cls
     */
    public static <T> T jsonToObj(String json, Class<T> cls)
    {
        if (json == null || json.trim().length() == 0)
        {
            return null;
        }
        try
        {
            // Gson instances are thread-safe, so the single static instance serves all callers.
            return GSON.fromJson(json, cls);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
