package com.evvovo.tinyhours.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.util.Date;

/**
 * The one Gson the app shares. java.util.Date is written as epoch milliseconds, so the dates
 * cached in Subscribe.txt read back exactly, whatever the locale.
 */
public class GsonUtils {

    private static Gson gson;

    public static synchronized Gson getInstance() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (src, type, ctx) -> new JsonPrimitive(src.getTime()))
                    .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, ctx) -> new Date(json.getAsLong()))
                    .create();
        }
        return gson;
    }
}
