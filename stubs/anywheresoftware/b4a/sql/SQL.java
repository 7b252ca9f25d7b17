// Stand-in for the B4A SQL library (anywheresoftware.b4a.sql.SQL): SQLite through android.database.sqlite.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class SQL extends AbsObjectWrapper<SQLiteDatabase> {
	/** Opens dir/fileName, creating it when createIfNecessary is true. */
	public void Initialize(String dir, String fileName, boolean createIfNecessary) {
		Close();
		int flags = SQLiteDatabase.OPEN_READWRITE;
		if (createIfNecessary)
			flags |= SQLiteDatabase.CREATE_IF_NECESSARY;
		setObject(SQLiteDatabase.openDatabase(new java.io.File(dir, fileName).getPath(), null, flags));
	}

	/** True while the database is open. */
	@Override
	public boolean IsInitialized() {
		return getObject() != null && getObject().isOpen();
	}

	public void Close() {
		if (getObject() != null && getObject().isOpen())
			getObject().close();
	}

	public void ExecNonQuery(String statement) {
		getObject().execSQL(statement);
	}

	/** Runs a statement with ? arguments: strings, numbers, booleans, byte[] blobs or nulls. */
	public void ExecNonQuery2(String statement, List args) {
		Object[] a = args == null || args.getObject() == null ? new Object[0] : args.getObject().toArray();
		getObject().execSQL(statement, a);
	}

	/** Runs a query; the cursor is filled at once, so errors surface here. */
	public Cursor ExecQuery(String query) {
		return ExecQuery2(query, null);
	}

	public Cursor ExecQuery2(String query, String[] args) {
		Cursor c = getObject().rawQuery(query, args);
		try {
			c.getCount();
		} catch (RuntimeException e) {
			c.close();
			throw e;
		}
		return c;
	}

	/** The first column of the first row, or null when there is no row. */
	public String ExecQuerySingleResult(String query) {
		return ExecQuerySingleResult2(query, null);
	}

	public String ExecQuerySingleResult2(String query, String[] args) {
		Cursor c = getObject().rawQuery(query, args);
		try {
			if (!c.moveToFirst() || c.getColumnCount() == 0)
				return null;
			return c.getString(0);
		} finally {
			c.close();
		}
	}

	public void BeginTransaction() {
		getObject().beginTransaction();
	}

	public void TransactionSuccessful() {
		getObject().setTransactionSuccessful();
	}

	public void EndTransaction() {
		getObject().endTransaction();
	}

	/** A query's rows, read by position. Column names are matched without regard to case, as SQLite does. */
	public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
		/** Moves to a row; a row that does not exist throws. */
		public void setPosition(int row) {
			if (!getObject().moveToPosition(row))
				throw new CursorIndexOutOfBoundsException(row, getObject().getCount());
		}

		public int getRowCount() {
			return getObject().getCount();
		}

		public int getColumnCount() {
			return getObject().getColumnCount();
		}

		public String GetColumnName(int index) {
			return getObject().getColumnName(index);
		}

		/** The value as text; null for a NULL column. */
		public String GetString(String column) {
			return getObject().getString(index(column));
		}

		public String GetString2(int index) {
			return getObject().getString(index);
		}

		public int GetInt(String column) {
			return getObject().getInt(index(column));
		}

		public long GetLong(String column) {
			return getObject().getLong(index(column));
		}

		public double GetDouble(String column) {
			return getObject().getDouble(index(column));
		}

		/** The bytes of a blob; null for a NULL column. */
		public byte[] GetBlob(String column) {
			return getObject().getBlob(index(column));
		}

		public void Close() {
			getObject().close();
		}

		private int index(String column) {
			Cursor c = getObject();
			int i = c.getColumnIndex(column);
			if (i >= 0)
				return i;
			String[] names = c.getColumnNames();
			for (i = 0; i < names.length; i++)
				if (names[i].equalsIgnoreCase(column))
					return i;
			throw new IllegalArgumentException("column '" + column + "' does not exist");
		}
	}

	/** A cursor read row by row with NextRow. */
	public static class ResultSetWrapper extends CursorWrapper {
		/** Moves to the next row; false after the last one. */
		public boolean NextRow() {
			return getObject().moveToNext();
		}
	}
}
