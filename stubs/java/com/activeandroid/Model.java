package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for ActiveAndroid (not served by any registry): a row of its class's table. */
public abstract class Model {

    private Long id;

    public final void save() {
        ContentValues values = new ContentValues();
        values.put("Id", id);
        try {
            for (Field column : ActiveAndroid.columns(getClass())) {
                Object value = column.get(this);
                values.put(column.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = ActiveAndroid.database(getClass());
        id = db.insertWithOnConflict(ActiveAndroid.tableName(getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Builds a model of the given class from each row of the cursor, which it closes. */
    public static <T extends Model> List<T> load(Class<T> type, Cursor cursor) {
        List<T> models = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                Model model = type.newInstance();
                model.id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
                for (Field column : ActiveAndroid.columns(type)) {
                    // Only String fields load here, since each value is read as text, whereas
                    // ActiveAndroid converts each column back to its field's type.
                    column.set(model, cursor.getString(cursor.getColumnIndexOrThrow(column.getName())));
                }
                models.add(type.cast(model));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return models;
    }
}
