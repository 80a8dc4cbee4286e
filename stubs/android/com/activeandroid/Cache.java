// Working replacement for ActiveAndroid's Cache: holds the open database (through SQLiteOpenHelper)
// and the TableInfo learned from each Model class.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public final class Cache {
    private static final Map<Class<? extends Model>, TableInfo> tableInfos = new HashMap<>();
    private static SQLiteOpenHelper helper;

    private Cache() {
    }

    static synchronized void initialize(Configuration configuration) {
        if (helper != null) {
            helper.close();
        }
        // Tables are created by ActiveAndroid.initialize and by the app's own statements, so the
        // helper only opens the file and records the version.
        helper = new SQLiteOpenHelper(configuration.getContext(), configuration.getDatabaseName(), null,
                configuration.getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        helper.getWritableDatabase();
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return helper.getWritableDatabase();
    }

    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = tableInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            tableInfos.put(type, info);
        }
        return info;
    }
}
