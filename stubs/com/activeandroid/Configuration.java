/* Stand-in for ActiveAndroid's Configuration (com.activeandroid.Configuration): the database file name and schema
 * version handed to ActiveAndroid.initialize, built with Configuration.Builder. */
package com.activeandroid;

import android.content.Context;

public final class Configuration {
    private final Context context;
    private final String databaseName;
    private final int databaseVersion;

    private Configuration(Context context, String databaseName, int databaseVersion) {
        this.context = context;
        this.databaseName = databaseName;
        this.databaseVersion = databaseVersion;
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

    public static final class Builder {
        private static final String DEFAULT_NAME = "Application.db";
        private static final int DEFAULT_VERSION = 1;

        private final Context context;
        private String databaseName = DEFAULT_NAME;
        private int databaseVersion = DEFAULT_VERSION;

        public Builder(Context context) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }

        public Builder setDatabaseName(String databaseName) {
            this.databaseName = databaseName;
            return this;
        }

        public Builder setDatabaseVersion(int databaseVersion) {
            this.databaseVersion = databaseVersion;
            return this;
        }

        public Configuration create() {
            return new Configuration(context, databaseName, databaseVersion);
        }
    }
}
