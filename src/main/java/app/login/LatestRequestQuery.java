/*
 * Query for the one row of table request with the lowest ROWID; it takes no bind arguments.
 */
package app.login;

public final class LatestRequestQuery implements QueryProvider {
	public LatestRequestQuery() {
	}

	@Override
	public final String getQuery() {
		return String.format("SELECT * FROM %s ORDER BY ROWID ASC LIMIT 1;", "request");
	}

	@Override
	public final String[] getArgs() {
		return null;
	}
}
