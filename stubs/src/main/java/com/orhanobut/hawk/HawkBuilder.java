// Stand-in for Hawk 1.x storage: the builder keeps its settings.
package com.orhanobut.hawk;

import android.content.Context;

public class HawkBuilder {
    public enum EncryptionMethod { MEDIUM }

    private final Context context;
    private EncryptionMethod encryptionMethod;
    private Storage storage;
    private LogLevel logLevel;

    HawkBuilder(Context context) {
        this.context = context;
    }

    /** A storage on the app's SharedPreferences. */
    public static Storage newSharedPrefStorage(Context context) {
        return new Storage(context.getSharedPreferences("Hawk", Context.MODE_PRIVATE));
    }

    public HawkBuilder setEncryptionMethod(EncryptionMethod method) {
        this.encryptionMethod = method;
        return this;
    }

    public HawkBuilder setStorage(Storage storage) {
        this.storage = storage;
        return this;
    }

    public HawkBuilder setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    /**
     * This only records the builder, and nothing is encrypted or opened, while the library's build
     * also readies the storage and encryption that Hawk.put and Hawk.get rely on.
     */
    public void build() {
        Hawk.builder = this;
    }
}
