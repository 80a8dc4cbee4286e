// Working replacement for ActiveAndroid's entry point: initialize(Configuration) opens the SQLite
// database and creates the tables of the configured models that do not exist yet.
package com.activeandroid;

import com.activeandroid.util.SQLiteUtils;

public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    public static synchronized void initialize(Configuration configuration) {
        Cache.initialize(configuration);
        for (Class<? extends Model> type : configuration.getModelClasses()) {
            SQLiteUtils.execSql(SQLiteUtils.createTableDefinition(Cache.getTableInfo(type)));
        }
    }
}
