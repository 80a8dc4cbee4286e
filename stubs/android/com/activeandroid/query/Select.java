// Working replacement for ActiveAndroid's Select: new Select().from(Model class) starts a query
// that loads rows of that model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
