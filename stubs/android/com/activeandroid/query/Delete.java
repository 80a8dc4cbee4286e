// Working replacement for ActiveAndroid's Delete: new Delete().from(Model class) starts a statement
// whose execute() deletes the matching rows of that model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
