/*
 * buildCreateTableSql walks the bean's public fields and keeps the static TField ones. For each,
 * it appends a column named by columnName and typed by columnType, in the order getFields returns
 * them.
 */
package com.brivovan.live.love.storage;

import org.apache.thrift.protocol.TField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Builds table SQL from a bean class whose columns are its public static TField constants. */
public final class SqlBuilder {

    public static String columnName(Class<?> bean, TField field) {
        return field.name();
    }

    public static String columnType(Class<?> bean, TField field) {
        switch (field.type) {
            // Thrift's TType codes: bool, byte, i16, i32 and i64 map to INTEGER, double maps to
            // REAL, and any other type, such as string, maps to TEXT.
            case 2: case 3: case 6: case 8: case 10: return "INTEGER";
            case 4: return "REAL";
            default: return "TEXT";
        }
    }

    public static String buildCreateTableSql(Class<?> bean, String table, boolean ifNotExists) {
        // E.g. table user, ifNotExists true and fields id (i32) and name (string) give CREATE
        // TABLE IF NOT EXISTS user (id INTEGER, name TEXT); with no TField constants the result is
        // "CREATE TABLE user ()".
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "").append(table).append(" (");
        String sep = "";
        for (Field f : bean.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == TField.class) {
                try {
                    TField column = (TField) f.get(null);
                    sql.append(sep).append(columnName(bean, column)).append(' ').append(columnType(bean, column));
                    // The separator is set only after the first column, so no comma comes before
                    // it.
                    sep = ", ";
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return sql.append(')').toString();
    }
}
