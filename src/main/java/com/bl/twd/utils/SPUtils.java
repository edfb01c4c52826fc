/*
 * Typed access to the private "twd_sp" preference file of the application, which is looked up
 * again on each call.
 */
package com.bl.twd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bl.twd.BaseApplication;

public class SPUtils {
    private static SharedPreferences sp() {
        return BaseApplication.getInstance().getSharedPreferences("twd_sp", Context.MODE_PRIVATE);
    }

    /** The type of def decides how the value is read. */
    public static Object get(String key, Object def) {
        SharedPreferences sp = sp();
        // For example, get("consume_nums", 0) reads an int. A String or null default falls through
        // to getString. The default's type must match how the key was stored, or SharedPreferences
        // throws ClassCastException.
        if (def instanceof Boolean) return sp.getBoolean(key, (Boolean) def);
        if (def instanceof Integer) return sp.getInt(key, (Integer) def);
        if (def instanceof Long) return sp.getLong(key, (Long) def);
        if (def instanceof Float) return sp.getFloat(key, (Float) def);
        return sp.getString(key, (String) def);
    }

    /**
     * Any other type, including null, is stored as its String.valueOf text, so put(key, null)
     * saves the text "null".
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, String.valueOf(value));
        // apply writes to disk in the background, and a following get in the same process already
        // sees the new value.
        editor.apply();
    }
}
