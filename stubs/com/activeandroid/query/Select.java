/* Stand-in for ActiveAndroid's Select (com.activeandroid.query.Select): new Select().from(Model class) starts a
 * query over that model's table (see From). */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public Select() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
