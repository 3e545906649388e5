package com.activeandroid.query;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ActiveAndroid (not served by any registry): the table, clause and order of a
 * Select or Delete. The clause stays as the caller wrote it; its values go in as parameters.
 */
public final class From {

    private final Class<? extends Model> type;
    private final boolean delete;
    private String clause;
    private String[] args;
    private String orderBy;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        this.clause = clause;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            this.args[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public <T extends Model> List<T> execute() {
        return query(null);
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = query("1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String limit) {
        SQLiteDatabase db = ActiveAndroid.database(type);
        String table = ActiveAndroid.tableName(type);
        if (delete) {
            db.delete(table, clause, args);
            // A Delete gives an empty list here, whereas ActiveAndroid's execute gives null for a
            // Delete and notifies a content change.
            return Collections.emptyList();
        }
        return (List<T>) Model.load(type, db.query(table, null, clause, args, null, null, orderBy, limit));
    }
}
