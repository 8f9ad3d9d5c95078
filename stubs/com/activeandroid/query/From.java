/* Stand-in for ActiveAndroid's From (com.activeandroid.query.From): the chained part of a Select. where takes an SQL
 * condition with "?" placeholders and the values bound to them (never pasted into the SQL); orderBy/limit shape
 * the query; execute() runs it and loads the rows into their model objects. */
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> arguments = new ArrayList<Object>();
    private String orderBy;
    private Integer limit;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    /** Adds a condition; several where calls must all hold. */
    public From where(String clause, Object... args) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        if (args != null) {
            Collections.addAll(arguments, args);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = limit;
        return this;
    }

    private String whereSql() {
        return where.length() > 0 ? " WHERE " + where : "";
    }

    private String selectSql(TableInfo info, Integer rowLimit) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(TableInfo.quote(info.getTableName()))
                .append(whereSql());
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (rowLimit != null) {
            sql.append(" LIMIT ").append(rowLimit);
        }
        return sql.toString();
    }

    /** The matching rows, loaded into their model objects. */
    public <T extends Model> List<T> execute() {
        TableInfo info = TableInfo.get(type);
        return info.query(selectSql(info, limit), arguments.toArray());
    }

    /** The first matching row, or null. */
    public <T extends Model> T executeSingle() {
        TableInfo info = TableInfo.get(type);
        List<T> rows = info.query(selectSql(info, 1), arguments.toArray());
        return rows.isEmpty() ? null : rows.get(0);
    }
}
