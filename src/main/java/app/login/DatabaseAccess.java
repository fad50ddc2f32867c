/*
 * Declares the database operations callers use: transaction control, inserting ContentValues into
 * a table, deleting rows by a where clause with bound arguments, and raw SQL queries that return a
 * Cursor.
 */
package app.login;

import android.content.ContentValues;
import android.database.Cursor;

public abstract interface DatabaseAccess
{
  public abstract void beginTransaction();
  
  public abstract int delete(String table, String whereClause, String[] whereArgs);
  
  public abstract void endTransaction();
  
  public abstract long insert(String table, ContentValues values);
  
  public abstract Cursor query(String sql, String[] selectionArgs);
  
  public abstract void setTransactionSuccessful();
}
