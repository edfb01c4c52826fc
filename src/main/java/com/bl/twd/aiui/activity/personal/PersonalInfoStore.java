/*
 * Keeps lists of PersonalInfo as JSON text in DBManager under a key the caller picks; RECORD_KEY
 * is the one named here. getList parses the stored text, and saveList writes the whole list back,
 * replacing what was there.
 */
package com.bl.twd.aiui.activity.personal;

import com.bl.twd.db.DBManager;
import com.bl.twd.network.bean.PersonalInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoStore {
    public static final String RECORD_KEY = "personal_info_record";
    private static final PersonalInfoStore INSTANCE = new PersonalInfoStore();
    private final Gson gson = new Gson();

    public static PersonalInfoStore getInstance() {
        return INSTANCE;
    }

    /** The stored list, or a new empty one; either way the caller may add to it. */
    public List<PersonalInfo> getList(String key) {
        // Gson returns null for null or empty text; that null becomes a new list below.
        List<PersonalInfo> list = gson.fromJson(DBManager.get(key), new TypeToken<ArrayList<PersonalInfo>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public void saveList(String key, List<PersonalInfo> list) {
        DBManager.put(key, gson.toJson(list));
    }
}
