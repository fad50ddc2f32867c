/*
 * Appends to one public StringBuilder: the constructor opens the statement, and each addColumn
 * call appends one column definition. firstColumn decides whether a comma goes before it.
 */
package app.login;

/**
 * Builds a CREATE TABLE statement column by column; the column list is left open, so the caller
 * appends the closing parenthesis to sql.
 */
public final class TableStatementBuilder {

    public final StringBuilder sql;

    private boolean firstColumn = true;

    public TableStatementBuilder(String tableName) {
        this.sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
    }

    /**
     * Adds "name type", marked PRIMARY KEY / AUTOINCREMENT when asked, with the default value if
     * one is given (inserted as SQL text).
     */
    public TableStatementBuilder addColumn(String name, String type, boolean primaryKey, boolean autoIncrement, String defaultValue) {
        // Only the first column has no leading comma, e.g. t with id and name gives CREATE TABLE
        // IF NOT EXISTS t (id INTEGER PRIMARY KEY, name TEXT.
        if (!firstColumn) {
            sql.append(", ");
        }
        firstColumn = false;
        sql.append(name).append(' ').append(type);
        if (primaryKey) {
            sql.append(" PRIMARY KEY");
        }
        if (autoIncrement) {
            sql.append(" AUTOINCREMENT");
        }
        if (defaultValue != null) {
            // Appended verbatim, so a text default must carry its own quotes, e.g. 'none'.
            sql.append(" DEFAULT ").append(defaultValue);
        }
        return this;
    }
}
