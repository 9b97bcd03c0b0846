package com.yahoo.mobile.client.share.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class that confines the calling class to building a valid SQL executable string.
 */
public class SqlBuilder {

    public static final Pattern QUESTION_MARK_PATTERN = Pattern.compile(Pattern.quote("?"));
    /**
     * Holds clause objects in call order; toString joins them, so the chain order sets the SQL
     * order.
     */
    public final LinkedList statements;

    /**
     * All queries must be built by instantiating a new SqlBuilder rule and then
     * starting to build out a statement.
     */
    public SqlBuilder() {
        statements = new LinkedList<>();
    }

    /**
     * Builds this statement into a valid SQL string for use with the database.
     *
     * @return {@link String} object
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        for (Object b : this.statements) {
            sb.append(b.toString());
        }
        // Each clause ends with a space, and trim removes the final one.
        return sb.toString().trim();
    }

    public interface Buildable {
    }

    /**
     * The interface that classes can use to indicate that they have the ability to end with
     * a build call.
     */
    public interface Queryable extends Buildable {
    }

    /**
     * The interface that classes can use to indicate that they have the ability to end with
     * a build call.
     */
    public interface Executable extends Buildable {
    }

    /**
     * The interface that classes can implement to indicate they have the ability to close
     * the statement with a {@code WHERE} clause.
     */
    public interface Whereable {
    }

    /**
     * Only the WHERE at index 1, straight after the UPDATE or DELETE, is passed on; any later
     * clauses are ignored.
     */
    public static int executeUpdateOrDelete(final SqlBuilder builder, final SQLiteDatabase db) {
        final LinkedList statements = builder.statements;
        if (db == null) {
            throw new IllegalArgumentException("Database instance cannot be null.");
        } else if (statements.size() <= 0) {
            throw new IllegalStateException("You have not built a statement.");
        }

        String whereClause = null;
        // Without a WHERE, null is passed as the where clause, which makes the update or delete
        // apply to every row.
        if (statements.size() > 1 && statements.get(1) instanceof Where) {
            // Strip the leading "WHERE " keyword
            whereClause = statements.get(1).toString().substring(6);
        }

        Object firstStatement = statements.get(0);
        if (firstStatement instanceof Update) {
            Update update = (Update) firstStatement;
            // Values go through ContentValues here, so the quoted SET text from Update.toString is
            // used only by build.
            return db.update(update.tableName, update.values, whereClause, null);
        } else if (firstStatement instanceof Delete) {
            Delete delete = (Delete) firstStatement;
            return db.delete(delete.mTableName, whereClause, null);
        }

        throw new UnsupportedOperationException("Cannot execute this query.");
    }

    /**
     * This method executes the current query.
     *
     * @param builder The {@link SqlBuilder} holding the query.
     * @param db      The {@link SQLiteDatabase} to execute the query against.
     * @return A valid {@link Cursor} object.
     */
    public static Cursor executeQuery(final SqlBuilder builder, final SQLiteDatabase db) {
        // At least two clauses are required and the first must be a SELECT; the order of any later
        // clauses is not checked.
        final LinkedList statements = builder.statements;
        if (db == null) {
            throw new IllegalArgumentException("Database instance cannot be null.");
        } else if (statements.size() < 2) {
            throw new IllegalStateException("You must have at least a SELECT and FROM clause.");
        } else if (!(statements.get(0) instanceof Select)) {
            throw new UnsupportedOperationException("You can only perform queries on 'SELECT' statements.");
        }

        // Values already sit quoted in the SQL text, so no bind arguments are passed.
        return db.rawQuery(builder.toString(), null);
    }

    /**
     * @param table The name of the table to perform a {@code DELETE} on.
     * @return A {@link Delete} object used to chain together valid SQL statements.
     */
    public Delete delete(final String table) {
        final Delete delete = new Delete(table);
        this.statements.add(delete);
        return delete;
    }

    /**
     * Performs a {@code SELECT} operation.
     *
     * @param columns A set of columns to select; all columns are selected if empty
     * @return A {@link com.yahoo.mobile.client.share.util.SqlBuilder.Select} object used to
     * chain together valid SQL statements.
     */
    public Select select(final String... columns) {
        final Select select = new Select(columns);
        this.statements.add(select);
        return select;
    }

    /**
     * @param table The name of the table to perform an {@code UPDATE} on.
     * @return An {@link Update} object used to chain together valid SQL statements.
     */
    public Update update(final String table) {
        final Update update = new Update(table);
        this.statements.add(update);
        return update;
    }

    /**
     * Defines a {@code DELETE} clause.
     */
    public class Delete implements Executable, Whereable {

        public String mTableName;

        public Delete(final String table) {
            if (Util.isEmpty(table)) {
                throw new IllegalArgumentException("You must specify a table name.");
            }

            this.mTableName = table;
        }

        @Override
        public String toString() {
            return "DELETE FROM " + this.mTableName + " ";
        }

        /**
         * Ends the chain of method calls and finalizes the SQL.
         *
         * @return {@link String} object
         */
        public String build() {
            return SqlBuilder.this.toString();
        }

        /**
         * This method executes the delete query. The statement must have at least a
         * {@code DELETE} clause.
         *
         * @param db The {@link SQLiteDatabase} to perform the deletion on.
         * @return The number of affected rows.
         */
        public int execute(final SQLiteDatabase db) {
            return executeUpdateOrDelete(SqlBuilder.this, db);
        }

        /**
         * Adds a {@code WHERE} clause to the SQL statement.
         */
        public Where where() {
            final Where where = new Where();
            statements.add(where);
            return where;
        }

        /**
         * Adds a {@code WHERE} clause to the SQL statement.
         *
         * @param sql A {@link String} object containing placeholder tokens for using
         *            prepared statements.
         */
        public Where where(final String sql) {
            final Where where = new Where(sql);
            statements.add(where);
            return where;
        }

        /**
         * Adds a {@code WHERE} clause to the SQL statement.
         *
         * @param sql   A {@link String} object containing placeholder tokens for using
         *              prepared statements.
         * @param conds An array of {@link String} objects used for filtering the {@code WHERE}
         *              clause.
         */
        public Where where(final String sql, final String[] conds) {
            final Where where = new Where(sql, conds);
            statements.add(where);
            return where;
        }

    }

    /**
     * Defines a {@code FROM} clause.
     */
    public class From implements Queryable, Whereable {

        public final StringBuilder sql;

        public From(final String... tables) {
            if (Util.isEmpty(tables)) {
                throw new IllegalArgumentException("You must select from at least one table.");
            }
            this.sql = new StringBuilder();
            this.sql.append("FROM ");

            // Tables are joined with ", "; for example ("a", "b") gives "FROM a, b ".
            for (int i = 0; i < tables.length; i++) {
                sql.append(tables[i]);
                if (i < tables.length - 1) {
                    sql.append(", ");
                }
            }

            this.sql.append(' ');
        }

        /**
         * Adds a {@code WHERE} clause to the SQL statement.
         */
        public Where where() {
            final Where where = new Where();
            statements.add(where);
            return where;
        }

        /**
         * Adds a {@code WHERE} clause to the SQL statement.
         *
         * @param sql A {@link String} object containing placeholder tokens for using
         *            prepared statements.
         */
        public Where where(final String sql) {
            final Where where = new Where(sql);
            statements.add(where);
            return where;
        }

        /**
         * Adds a {@code WHERE} clause to the SQL statement.
         *
         * @param sql   A {@link String} object containing placeholder tokens for using
         *              prepared statements.
         * @param conds An array of {@link String} objects used for filtering the {@code WHERE}
         *              clause.
         */
        public Where where(final String sql, final String[] conds) {
            final Where where = new Where(sql, conds);
            statements.add(where);
            return where;
        }


        /**
         * Ends the chain of method calls and finalizes the SQL.
         *
         * @return {@link String} object
         */
        public String build() {
            return SqlBuilder.this.toString();
        }

        /**
         * Constructs the current SQL query and executes it. The SQL must have at least
         * {@code SELECT} and {@code FROM} clauses.
         *
         * @param db The {@link SQLiteDatabase} to execute the query against.
         * @return A {@link Cursor} instance
         */
        public Cursor query(final SQLiteDatabase db) {
            return executeQuery(SqlBuilder.this, db);
        }

        @Override
        public String toString() {
            return this.sql.toString();
        }

    }

    /**
     * <p>
     * Defines a {@code SELECT} clause, which are the first statements executed by the compiled
     * SQL.
     * </p>
     *
     * <p>
     * The rules being applied here are:
     * </p>
     * <ul>
     * <li>The only methods available to the caller are {@link #from(String...)}
     * and {@link #toString()}.</li>
     * <li>You must always build your statements by starting with a {@code SELECT} clause.
     * </li>
     * </ul>
     */
    public class Select {

        public final StringBuilder sql;

        public Select(String... columns) {
            boolean isArrayEmpty = false;
            // A null or empty column list turns into "SELECT * ".
            if (isArrayEmpty = Util.isEmpty(columns)) {
                columns = new String[]{"*"};
            }
            this.sql = new StringBuilder();
            this.sql.append("SELECT ");

            for (int i = 0; i < columns.length; i++) {
                sql.append(columns[i]);
                if (i < columns.length - 1) {
                    sql.append(", ");
                }
            }

            this.sql.append(' ');
        }

        /**
         * <p>
         * Adds a {@code FROM} clause to this {@code SELECT} statement.
         * </p>
         * <p>
         * As with all build steps, building is achieved by calling down the chain of the DSL.
         * </p>
         * <p>
         * {@link From} is responsible for the {@code FROM} clause of a {@code SELECT} statement.
         * It allows for multiple tables to be selected from.
         * </p>
         *
         * @param tables The tables to select from, must be at least one
         * @return A {@link From} object used to chain together valid SQL statements.
         */
        public From from(final String... tables) {
            final From from = new From(tables);
            statements.add(from);
            return from;
        }

        @Override
        public String toString() {
            return this.sql.toString();
        }

    }

    /**
     * Generates a {@code UPDATE} DSL to the SQL statement. Each call builds next lower portion of
     * the tree until the call to {@link #build()} is made.
     */
    public class Update implements Executable, Whereable {

        public final String tableName;
        public final ContentValues values;

        public Update(final String table) {
            if (Util.isEmpty(table)) {
                throw new IllegalArgumentException("You must specify a table name.");
            }
            this.tableName = table;
            this.values = new ContentValues();
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("UPDATE ").append(this.tableName).append(" SET ");
            final ContentValues values = this.values;
            // ContentValues iteration order decides the order of the SET pairs.
            for (String key : values.keySet()) {
                sb.append(key);
                sb.append(" = '");
                sb.append(values.get(key));
                sb.append("', ");
            }

            // Replaces the trailing "', " with a space. When there are no values this cuts " SET "
            // to " SE", so at least one value is needed before building.
            sb.replace(sb.length() - 2, sb.length(), " ");
            return sb.toString();
        }

        /**
         * Adds a value to the {@code SET} section of the {@code UPDATE} SQL
         * statement.
         *
         * @param column A {@link String} object identifying the column name.
         * @param value  An {@link Object} with the value to update the field with.
         *               <p/>
         *               This method always places the value in single quotes. Multiple
         *               calls to this method builds the corresponding set clause.
         * @return A chainable {@link Update} object.
         */
        public Update value(final String column, final Object value) {
            // Values are stored as strings, so numbers are written as text.
            final String s = value == null ? null : value.toString();
            this.values.put(column, s);
            return this;
        }

        /**
         * Sets the contents of the this update statement to the
         * contents of a {@link ContentValues} object.
         *
         * @param keyValuePairs A {@link ContentValues} object.
         * @return A chainable {@link Update} object.
         */
        public Update withValues(final ContentValues keyValuePairs) {
            this.values.putAll(keyValuePairs);
            return this;
        }

        /**
         * This method executes the update query. The statment must have at least
         * UPDATE and SET clauses. WHERE clauses may be used if neccessary, but
         * are not required. ON CONFLICT clauses are not currently supported.
         *
         * @return The number of updated rows.
         */
        public int execute(final SQLiteDatabase db) {
            return executeUpdateOrDelete(SqlBuilder.this, db);
        }

        /**
         * Adds a <tt>WHERE</tt> clause to the SQL statement.
         */
        public Where where() {
            final Where where = new Where();
            statements.add(where);
            return where;
        }

        /**
         * Adds a <tt>WHERE</tt> clause to the SQL statement.
         *
         * @param sql A {@link String} object containing placeholder tokens for
         *            using
         *            prepared statements.
         */
        public Where where(final String sql) {
            final Where where = new Where(sql);
            statements.add(where);
            return where;
        }

        /**
         * Adds a <tt>WHERE</tt> clause to the SQL statement.
         *
         * @param sql   A {@link String} object containing placeholder tokens for
         *              using
         *              prepared statements.
         * @param conds An array of {@link String} objects used for filtering the
         *              <tt>WHERE</tt>
         *              clause.
         */
        public Where where(final String sql, final String[] conds) {
            final Where where = new Where(sql, conds);
            statements.add(where);
            return where;
        }

        /**
         * Ends the chain of method calls and finalizes the SQL.
         *
         * @return {@link String} object
         */
        public String build() {
            return SqlBuilder.this.toString();
        }
    }

    /**
     * Defines a {@code WHERE} clause.
     */
    public class Where implements Queryable, Executable {
        public final StringBuilder sql = new StringBuilder();

        public Where(String sql) {
            this.sql.append("WHERE ").append(sql).append(' ');
        }

        /**
         * Creates a new {@code WHERE} clause.
         */
        public Where() {
            this.sql.append("WHERE ");
        }

        /**
         * Each cond, in order, replaces the next "?" in sql. Extra conds do nothing; "?" marks
         * left over stay in the text.
         */
        public Where(String sql, String[] conds) {
            this.sql.append("WHERE ");
            final Matcher matcher = QUESTION_MARK_PATTERN.matcher(sql);
            final StringBuffer sb = new StringBuffer();
            for (String cond : conds) {
                if (!matcher.find()) {
                    break;
                }
                // A null cond becomes the text 'null' in quotes, not SQL NULL.
                final String value = cond == null ? null : sqlEscapeString(cond);
                // quoteReplacement keeps "$" and "\" in a value from being read as group
                // references.
                matcher.appendReplacement(sb, Matcher.quoteReplacement("'" + value + "'"));
            }
            matcher.appendTail(sb);
            sql = sb.toString();
            this.sql.append(sql).append(' ');
        }

        /**
         * Convenience method for default method of sanitizing the query.
         *
         * @param string The value to escape
         * @return The value with every single quote doubled
         */
        @NonNull
        public String sqlEscapeString(@NonNull final String string) {
            // Doubling single quotes lets a value sit inside a quoted SQL literal; for example
            // it's becomes it''s.
            final StringBuilder res = new StringBuilder();

            if (string.indexOf('\'') != -1) {
                final int length = string.length();
                for (int index = 0; index < length; index++) {
                    char chr = string.charAt(index);
                    if (chr == '\'') res.append('\'');
                    res.append(chr);
                }
            } else {
                res.append(string);
            }

            return res.toString();
        }

        public final void appendCondition(final Object val, final String condition, final boolean quote) {
            sql.append(condition).append(' ');
            // A null val is appended as the word null; with quote set, that becomes 'null'.
            sql.append(quote ? "'" : "").append(val == null ? null : sqlEscapeString(val.toString())).append(quote ? "'" : "").append(' ');
        }

        public final void appendList(final String type, final Object[] vals, final boolean quote) {
            // An empty or null list appends nothing, so a preceding AND or OR is left without a
            // condition.
            if (Util.isEmpty(vals)) {
                return;
            }
            final String p = quote ? "'" : "";
            // The first element is written without a leading comma; elements after it get ", ".
            sql.append(type).append(" ( ").append(p).append(quote ? sqlEscapeString(String.valueOf(vals[0])) : vals[0]).append(p);
            for (int i = 1; i < vals.length; i++) {
                // Unquoted elements are appended as they are, without escaping.
                sql.append(',').append(' ').append(p).append(quote ? sqlEscapeString(String.valueOf(vals[i])) : vals[i]).append(p);
            }
            sql.append(" ) ");
        }

        /**
         * Sets up an {@code AND} condition for a {@code WHERE} clause.
         */
        public Where and() {
            sql.append("AND ");
            return this;
        }

        public Where atLeast(final Object val) {
            return atLeast(val, true);
        }

        public Where atMost(final Object val) {
            return atMost(val, true);
        }

        public Where equalTo(final Object val) {
            return equalTo(val, true);
        }

        public Where greaterThan(final Object val) {
            return greaterThan(val, true);
        }

        public Where in(final Object... vals) {
            return in(true, vals);
        }

        public Where lessThan(final Object val) {
            return lessThan(val, true);
        }

        public Where notEqualTo(final Object val) {
            return notEqualTo(val, true);
        }

        public Where notIn(final Object... vals) {
            return notIn(true, vals);
        }

        public Where or() {
            sql.append("OR ");
            return this;
        }

        /**
         * Sets up an {@code AND} clause of an SQL statement.
         *
         * @param sql A {@link String} object containing placeholder tokens. These
         *            are not prepared statement tokens.
         */
        public Where and(final String sql) {
            this.sql.append("AND ").append(sql).append(' ');
            return this;
        }

        /**
         * Adds a {@code >=} conditional operator to an SQL statement.
         *
         * @param val   the {@link Object} that appears after the operator
         * @param quote Specifies whether or not the val {@link Object} should be
         *              wrapped in quotes.
         * @return The caller class so additional calls may be called here.
         */
        public Where atLeast(final Object val, final boolean quote) {
            appendCondition(val, ">=", quote);
            return this;
        }

        /**
         * Adds a {@code <=} conditional operator to an SQL statement.
         *
         * @param val   the {@link Object} that appears after the operator
         * @param quote Specifies whether or not the val {@link Object} should be
         *              wrapped in quotes.
         * @return The caller class so additional calls may be called here.
         */
        public Where atMost(final Object val, final boolean quote) {
            appendCondition(val, "<=", quote);
            return this;
        }

        /**
         * Closes this group of boolean statements, begun with a call to
         * {@link #openGroup}.
         */
        public Where closeGroup() {
            sql.append(") ");
            return this;
        }

        /**
         * Adds an {@code =} conditional operator to an SQL statement.
         *
         * @param val   the {@link Object} that appears after the operator
         * @param quote Specifies whether or not the val {@link Object} should be
         *              wrapped in quotes.
         * @return The caller class so additional calls may be called here.
         */
        public Where equalTo(final Object val, final boolean quote) {
            appendCondition(val, "=", quote);
            return this;
        }

        /**
         * This method executes the query as an update or delete. Only valid when
         * this is linked to an UPDATE or DELETE clause.
         *
         * @param db the {@link SQLiteDatabase} to execute updates/deletions against
         * @return The number of affected rows.
         */
        public int execute(final SQLiteDatabase db) {
            return executeUpdateOrDelete(SqlBuilder.this, db);
        }

        /**
         * Adds a {@code >} conditional operator to an SQL statement.
         *
         * @param val   the {@link Object} that appears after the operator
         * @param quote Specifies whether or not the val {@link Object} should be
         *              wrapped in quotes.
         * @return The caller class so additional calls may be called here.
         */
        public Where greaterThan(final Object val, final boolean quote) {
            appendCondition(val, ">", quote);
            return this;
        }

        /**
         * Places an {@code IN} conditional operator in an SQL statement.
         *
         * @param quote     Specifies whether or not the vals {@link Object} must be
         *                  wrapped in quotes.
         * @param objParams A variable number of {@link Object} instances that form
         *                  the <tt>IN</tt> list.
         * @return The caller class so additional calls may be called here.
         */
        public Where in(final boolean quote, final Object... objParams) {
            appendList("IN", objParams, quote);
            return this;
        }

        /**
         * Defines an {@code IS NULL} clause.
         */
        public Where isNull() {
            sql.append("IS NULL ");
            return this;
        }

        /**
         * Adds a {@code <} conditional operator to an SQL statement.
         *
         * @param val   the {@link Object} that appears after the operator
         * @param quote Specifies whether or not the val {@link Object} should be
         *              wrapped in quotes.
         * @return The caller class so additional calls may be called here.
         */
        public Where lessThan(final Object val, final boolean quote) {
            appendCondition(val, "<", quote);
            return this;
        }

        /**
         * Adds a {@code !=} conditional operator to an SQL statement.
         *
         * @param val   the {@link Object} that appears after the operator
         * @param quote Specifies whether or not the val {@link Object} should be
         *              wrapped in quotes.
         * @return The caller class so additional calls may be called here.
         */
        public Where notEqualTo(final Object val, final boolean quote) {
            appendCondition(val, "!=", quote);
            return this;
        }

        /**
         * Defines a {@code NOT NULL} clause.
         */
        public Where notNull() {
            sql.append("NOT NULL ");
            return this;
        }

        /**
         * Places a {@code NOT IN} conditional operator in an SQL statement.
         *
         * @param quote     Specifies whether or not the vals {@link Object} must be
         *                  wrapped in quotes.
         * @param objParams A variable number of {@link Object} instances that form
         *                  the <tt>NOT IN</tt> list.
         * @return The caller class so additional calls may be called here.
         */
        public Where notIn(final boolean quote, final Object... objParams) {
            appendList("NOT IN", objParams, quote);
            return this;
        }

        /**
         * Opens a new group of boolean conditions, which will be appended with
         * the caller.
         *
         * @param clause a {@link String} object containing placeholders for prepared
         *               statements.
         */
        public Where openGroup(final String clause) {
            // Every openGroup needs a matching closeGroup, because nothing checks that the
            // parentheses balance.
            sql.append("( ").append(clause).append(' ');
            return this;
        }

        /**
         * Sets up an {@code OR} clause of an SQL statement.
         *
         * @param sql A {@link String} object containing placeholder tokens. These
         *            are not prepared statement tokens.
         */
        public Where or(final String sql) {
            this.sql.append("OR ").append(sql).append(' ');
            return this;
        }

        /**
         * Ends the chain of method calls and finalizes the SQL.
         *
         * @return {@link String} object
         */
        public String build() {
            return SqlBuilder.this.toString();
        }

        /**
         * Convenience method to build and execute a query in one statement. Only valid when
         * this statement is linked to a {@code SELECT} and {@code FROM} clauses.
         *
         * @param db the {@link SQLiteDatabase} to execute queries against
         * @return A {@link Cursor} object containing the list of records
         */
        public Cursor query(final SQLiteDatabase db) {
            return executeQuery(SqlBuilder.this, db);
        }

        /**
         * Inserts a generic string into the SQL builder. Be aware that this opens the
         * doors for possibly malformed SQL statements.
         *
         * @param sql A {@link String} instance with the appropriate placeholders.
         * @return The caller class so additional calls may be called here.
         */
        public Where raw(final String sql) {
            // The text is appended unescaped.
            this.sql.append(sql).append(' ');
            return this;
        }

        @Override
        public String toString() {
            return sql.toString();
        }
    }

}
