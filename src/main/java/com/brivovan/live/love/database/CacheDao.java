/*
 * Describes the SQLite table for AccountInfo rows. Columns fixes the table name and asks
 * SqlBuilder for the names and types of seven AccountInfo fields. createTableSql has SqlBuilder
 * generate the CREATE TABLE statement from the AccountInfo class under that name.
 */
package com.brivovan.live.love.database;

import com.brivovan.live.love.storage.SqlBuilder;
import com.brivovan.live.rpc.AccountInfo;

public class CacheDao extends BaseDao<AccountInfo> {

    public static class Columns {

        public static final String tableName = "b$a";

        /**
         * Column name that SqlBuilder derives for AccountInfo.tokenField. It is set once in the
         * static block below and used to name the index.
         */
        static final String indexColumn;


        static {
            // Runs when Columns is first initialized. Reading indexColumn triggers that. Reading
            // tableName does not, because it is a compile-time constant and is inlined.
            SqlBuilder.columnName(AccountInfo.class, AccountInfo.timestampField);
            indexColumn = SqlBuilder.columnName(AccountInfo.class, AccountInfo.tokenField);
            SqlBuilder.columnName(AccountInfo.class, AccountInfo.countField);
            SqlBuilder.columnName(AccountInfo.class, AccountInfo.levelField);
            SqlBuilder.columnName(AccountInfo.class, AccountInfo.nicknameField);
            SqlBuilder.columnName(AccountInfo.class, AccountInfo.startTimeField);
            SqlBuilder.columnName(AccountInfo.class, AccountInfo.endTimeField);

            SqlBuilder.columnType(AccountInfo.class, AccountInfo.timestampField);
            SqlBuilder.columnType(AccountInfo.class, AccountInfo.tokenField);
            SqlBuilder.columnType(AccountInfo.class, AccountInfo.countField);
            SqlBuilder.columnType(AccountInfo.class, AccountInfo.levelField);
            SqlBuilder.columnType(AccountInfo.class, AccountInfo.nicknameField);
            SqlBuilder.columnType(AccountInfo.class, AccountInfo.startTimeField);
            SqlBuilder.columnType(AccountInfo.class, AccountInfo.endTimeField);
        }
    }

    /**
     * Static, so the statement can be produced without an instance or an open helper.
     */
    public static String createTableSql() {
        return SqlBuilder.buildCreateTableSql(AccountInfo.class, Columns.tableName, true);
    }

    static {
        String createIndexSql = "CREATE INDEX index_" + Columns.indexColumn + " on  " + Columns.tableName + "(" + Columns.indexColumn + ")";

        String renameTableSql = "alter table " + Columns.tableName + " rename to " + Columns.tableName + "_tmp";

        String copyDataSql = "insert into  " + Columns.tableName + "  select *,0 from " + Columns.tableName + "_tmp";

        String dropTempSql = "drop table " + Columns.tableName + "_tmp";
    }

    /**
     * Protected, so instances come only from this package or from subclasses.
     */
    protected CacheDao() {
        super(null);
    }

}
