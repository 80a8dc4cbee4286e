// Working replacement for ActiveAndroid's Model: a row of the SQLite table named by the subclass's
// @Table, one column per @Column field plus the "Id" key. save() inserts or updates and sets the
// id, delete() removes the row. The id field is transient, so Gson neither writes nor reads it.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;
import com.activeandroid.util.SQLiteUtils;

import java.lang.reflect.Field;
import java.util.Date;

public abstract class Model {
    private transient Long mId;

    public Long getId() {
        return mId;
    }

    /**
     * Updates the row with this id, or inserts a new row when there is none; returns the id. A
     * Model-typed field is stored as that object's id, so it must be saved first (NULL otherwise).
     */
    public final Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        SQLiteDatabase db = Cache.openDatabase();
        ContentValues values = new ContentValues();
        for (Field field : info.getFields()) {
            Object value;
            try {
                value = SQLiteUtils.toSqlValue(field.get(this));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            String column = info.getColumnName(field);
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Long) {
                values.put(column, (Long) value);
            } else if (value instanceof Double) {
                values.put(column, (Double) value);
            } else {
                values.put(column, value.toString());
            }
        }
        if (mId != null) {
            if (db.update(info.getTableName(), values, info.getIdName() + " = ?",
                    new String[]{mId.toString()}) > 0) {
                return mId;
            }
            // The row is gone (deleted or its table recreated): insert it again under the same id.
            values.put(info.getIdName(), mId);
        }
        mId = db.insertOrThrow(info.getTableName(), null, values);
        return mId;
    }

    public final void delete() {
        if (mId == null) {
            return;
        }
        TableInfo info = Cache.getTableInfo(getClass());
        Cache.openDatabase().delete(info.getTableName(), info.getIdName() + " = ?", new String[]{mId.toString()});
    }

    /**
     * Fills this object from the current row of a cursor over its table (used by the queries).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void loadFromCursor(Cursor cursor) {
        TableInfo info = Cache.getTableInfo(getClass());
        mId = cursor.getLong(cursor.getColumnIndexOrThrow(info.getIdName()));
        for (Field field : info.getFields()) {
            int index = cursor.getColumnIndex(info.getColumnName(field));
            if (index < 0) {
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            if (cursor.isNull(index)) {
                if (type.isPrimitive()) {
                    continue;
                }
                value = null;
            } else if (type == String.class) {
                value = cursor.getString(index);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getLong(index) != 0;
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else if (type == Date.class) {
                value = new Date(cursor.getLong(index));
            } else if (Model.class.isAssignableFrom(type)) {
                value = new Select().from((Class<? extends Model>) type)
                        .where(info.getIdName() + " = ?", cursor.getLong(index))
                        .executeSingle();
            } else if (type.isEnum()) {
                value = Enum.valueOf((Class<? extends Enum>) type, cursor.getString(index));
            } else {
                throw new IllegalArgumentException("Unsupported column type " + type.getName());
            }
            try {
                field.set(this, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Two rows are equal when they are in the same table under the same id; an unsaved object
     * equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Model) || mId == null) {
            return false;
        }
        Model other = (Model) obj;
        return mId.equals(other.mId)
                && Cache.getTableInfo(getClass()).getTableName()
                .equals(Cache.getTableInfo(other.getClass()).getTableName());
    }

    @Override
    public int hashCode() {
        if (mId == null) {
            return super.hashCode();
        }
        return 31 * Cache.getTableInfo(getClass()).getTableName().hashCode() + mId.hashCode();
    }
}
