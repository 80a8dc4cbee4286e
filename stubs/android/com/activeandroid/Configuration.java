// Working replacement for ActiveAndroid's Configuration: database name, version and model classes,
// read from the app manifest's <meta-data> AA_DB_NAME, AA_DB_VERSION and AA_MODELS (comma-separated
// fully qualified class names).
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Configuration {
    private final Context context;
    private final String databaseName;
    private final int databaseVersion;
    private final List<Class<? extends Model>> modelClasses;

    private Configuration(Context context, String databaseName, int databaseVersion,
                          List<Class<? extends Model>> modelClasses) {
        this.context = context;
        this.databaseName = databaseName;
        this.databaseVersion = databaseVersion;
        this.modelClasses = Collections.unmodifiableList(modelClasses);
    }

    public Context getContext() {
        return context;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public int getDatabaseVersion() {
        return databaseVersion;
    }

    public List<Class<? extends Model>> getModelClasses() {
        return modelClasses;
    }

    public static class Builder {
        private static final String DB_NAME = "AA_DB_NAME";
        private static final String DB_VERSION = "AA_DB_VERSION";
        private static final String MODELS = "AA_MODELS";

        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Configuration create() {
            Bundle metaData;
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = info.metaData != null ? info.metaData : new Bundle();
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException("Application info not found", e);
            }

            String name = metaData.get(DB_NAME) != null ? String.valueOf(metaData.get(DB_NAME)) : "Application.db";
            // aapt stores a numeric value as an Integer; a parser may keep it as a String.
            int version = metaData.get(DB_VERSION) != null
                    ? Integer.parseInt(String.valueOf(metaData.get(DB_VERSION)).trim()) : 1;

            // Without AA_MODELS this list stays empty, so no tables are created. ActiveAndroid
            // instead scans the app's classes for Model subclasses.
            List<Class<? extends Model>> models = new ArrayList<>();
            Object modelNames = metaData.get(MODELS);
            if (modelNames != null) {
                for (String className : String.valueOf(modelNames).split(",")) {
                    className = className.trim();
                    if (className.isEmpty()) {
                        continue;
                    }
                    try {
                        models.add(Class.forName(className, false, context.getClassLoader()).asSubclass(Model.class));
                    } catch (ClassNotFoundException e) {
                        // A listed class that cannot be found throws here, whereas ActiveAndroid
                        // logs it and skips that name.
                        throw new IllegalStateException("AA_MODELS names a missing class: " + className, e);
                    }
                }
            }
            return new Configuration(context, name, version, models);
        }
    }
}
