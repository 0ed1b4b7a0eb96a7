/*
 * Parses JSON with one shared Gson instance: a single object via GsonToBean, or a top-level array
 * element by element into a new ArrayList via jsonToList.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 解析工具
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    /**
     * json 转对象
     */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * json 数组转 List
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        // A top-level object or primitive makes getAsJsonArray throw IllegalStateException; a JSON
        // null element becomes a null entry.
        for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}
