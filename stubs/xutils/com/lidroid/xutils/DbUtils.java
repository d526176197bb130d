// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores annotated entity objects in an SQLite database. The table of a class is created on
 * first use. Its columns are the non-static fields of the class and its superclasses (a
 * subclass field wins over a superclass field of the same column name) that are not
 * {@link Transient} and have a supported type: primitives and their wrappers, String, byte[]
 * and java.util.Date (stored as epoch milliseconds; booleans as 1/0). The key is the
 * {@link Id} field, or else a field named "id" or "_id".
 */
public class DbUtils {

	/**
	 * Called by create when the database exists with another version; create then stores the
	 * new version.
	 */
	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<Class<?>, TableInfo>();

	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Opens (creating if needed) the database dbName in the app's database directory; one
	 * instance is shared per database file.
	 */
	public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener dbUpgradeListener) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String path = appContext.getDatabasePath(dbName).getAbsolutePath();
		DbUtils db;
		synchronized (INSTANCES) {
			db = INSTANCES.get(path);
			if (db == null || !db.database.isOpen()) {
				db = new DbUtils(appContext.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
				INSTANCES.put(path, db);
			}
		}
		synchronized (db) {
			int oldVersion = db.database.getVersion();
			if (oldVersion != dbVersion) {
				if (oldVersion != 0 && dbUpgradeListener != null) {
					dbUpgradeListener.onUpgrade(db, oldVersion, dbVersion);
				}
				db.database.setVersion(dbVersion);
			}
		}
		return db;
	}

	/** Inserts entity as a new row; an auto-increment key is left to the database. */
	public synchronized void save(Object entity) throws DbException {
		if (entity == null) {
			return;
		}
		TableInfo table = tableOf(entity.getClass());
		try {
			createTableIfNotExists(table);
			ContentValues values = new ContentValues();
			if (table.id != null && !table.autoIncrement) {
				put(values, table.id, table.id.field.get(entity));
			}
			for (ColumnInfo column : table.columns) {
				put(values, column, column.field.get(entity));
			}
			database.insertOrThrow(table.quotedName, null, values);
		} catch (SQLException | IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/** The first row of the entity's table, or null if the table is empty. */
	public synchronized <T> T findFirst(Class<T> entityType) throws DbException {
		TableInfo table = tableOf(entityType);
		try {
			createTableIfNotExists(table);
			Cursor cursor = database.query(table.quotedName, null, null, null, null, null, null, "1");
			try {
				if (!cursor.moveToFirst()) {
					return null;
				}
				Constructor<T> constructor = entityType.getDeclaredConstructor();
				constructor.setAccessible(true);
				T entity = constructor.newInstance();
				if (table.id != null) {
					read(cursor, table.id, entity);
				}
				for (ColumnInfo column : table.columns) {
					read(cursor, column, entity);
				}
				return entity;
			} finally {
				cursor.close();
			}
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	/** Deletes every row of the entity's table. */
	public synchronized void deleteAll(Class<?> entityType) throws DbException {
		TableInfo table = tableOf(entityType);
		try {
			createTableIfNotExists(table);
			database.delete(table.quotedName, null, null);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private void createTableIfNotExists(TableInfo table) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.quotedName).append(" (");
		boolean first = true;
		if (table.id != null) {
			sql.append(quote(table.id.name)).append(' ').append(table.id.sqlType).append(" PRIMARY KEY");
			if (table.autoIncrement) {
				sql.append(" AUTOINCREMENT");
			}
			first = false;
		}
		for (ColumnInfo column : table.columns) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append(quote(column.name)).append(' ').append(column.sqlType);
			if (column.defaultValue != null) {
				sql.append(" DEFAULT ").append(column.defaultValue);
			}
		}
		database.execSQL(sql.append(')').toString());
	}

	private static final class ColumnInfo {
		final Field field;
		final String name;
		final String sqlType;
		/** SQL literal for the DEFAULT clause, or null. */
		final String defaultValue;

		ColumnInfo(Field field, String name, String sqlType, String defaultValue) {
			this.field = field;
			this.name = name;
			this.sqlType = sqlType;
			this.defaultValue = defaultValue;
		}
	}

	private static final class TableInfo {
		final String quotedName;
		final ColumnInfo id;
		final boolean autoIncrement;
		/** The columns other than the key. */
		final List<ColumnInfo> columns;

		TableInfo(String quotedName, ColumnInfo id, boolean autoIncrement, List<ColumnInfo> columns) {
			this.quotedName = quotedName;
			this.id = id;
			this.autoIncrement = autoIncrement;
			this.columns = columns;
		}
	}

	private static TableInfo tableOf(Class<?> type) throws DbException {
		TableInfo table = TABLES.get(type);
		if (table == null) {
			table = buildTableInfo(type);
			TABLES.put(type, table);
		}
		return table;
	}

	private static TableInfo buildTableInfo(Class<?> type) throws DbException {
		Table tableAnnotation = type.getAnnotation(Table.class);
		String tableName = tableAnnotation != null && !tableAnnotation.name().isEmpty() ? tableAnnotation.name()
				: type.getName().replace('.', '_');
		List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
		Set<String> names = new HashSet<String>();
		ColumnInfo id = null;
		Field idField = null;
		ColumnInfo fallbackId = null;
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
						|| field.getAnnotation(Transient.class) != null) {
					continue;
				}
				String sqlType = sqlType(field.getType());
				if (sqlType == null) {
					continue;
				}
				Id idAnnotation = field.getAnnotation(Id.class);
				Column columnAnnotation = field.getAnnotation(Column.class);
				String name = field.getName();
				String defaultValue = null;
				if (idAnnotation != null && !idAnnotation.column().isEmpty()) {
					name = idAnnotation.column();
				} else if (columnAnnotation != null && !columnAnnotation.column().isEmpty()) {
					name = columnAnnotation.column();
				}
				if (columnAnnotation != null && !columnAnnotation.defaultValue().isEmpty()) {
					defaultValue = sqlLiteral(field.getType(), columnAnnotation.defaultValue());
				}
				if (!names.add(name)) {
					continue;
				}
				field.setAccessible(true);
				ColumnInfo column = new ColumnInfo(field, name, sqlType, defaultValue);
				if (idAnnotation != null && id == null) {
					id = column;
					idField = field;
				} else {
					if (fallbackId == null && (name.equals("id") || name.equals("_id"))) {
						fallbackId = column;
					}
					columns.add(column);
				}
			}
		}
		if (id == null && fallbackId != null) {
			id = fallbackId;
			idField = fallbackId.field;
			columns.remove(fallbackId);
		}
		if (id == null && columns.isEmpty()) {
			throw new DbException("No columns in " + type.getName());
		}
		boolean autoIncrement = false;
		if (idField != null && idField.getAnnotation(NoAutoIncrement.class) == null) {
			Class<?> t = idField.getType();
			autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
		}
		if (autoIncrement) {
			// SQLite allows AUTOINCREMENT only on an INTEGER PRIMARY KEY column.
			id = new ColumnInfo(id.field, id.name, "INTEGER", null);
		}
		return new TableInfo(quote(tableName), id, autoIncrement, columns);
	}

	private static String quote(String identifier) {
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}

	/** The SQLite column type for a field type, or null if the type is not stored. */
	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
				|| t == Boolean.class || t == Date.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		if (t == String.class || t == char.class || t == Character.class) {
			return "TEXT";
		}
		if (t == byte[].class) {
			return "BLOB";
		}
		return null;
	}

	/** The DEFAULT clause literal for an annotation default value. */
	private static String sqlLiteral(Class<?> t, String value) {
		if (t == boolean.class || t == Boolean.class) {
			return Boolean.parseBoolean(value) || value.equals("1") ? "1" : "0";
		}
		if ("INTEGER".equals(sqlType(t)) || "REAL".equals(sqlType(t))) {
			try {
				Double.parseDouble(value);
				return value;
			} catch (NumberFormatException e) {
				// Not a number: fall through to a quoted string.
			}
		}
		return "'" + value.replace("'", "''") + "'";
	}

	/**
	 * A null value is left out, so the column gets its default (or NULL). The key is quoted
	 * because SQLiteDatabase.insert writes it into the SQL as given (a column may be named like
	 * an SQL keyword).
	 */
	private static void put(ContentValues values, ColumnInfo column, Object value) {
		if (value == null) {
			return;
		}
		String name = quote(column.name);
		if (value instanceof Integer) {
			values.put(name, (Integer) value);
		} else if (value instanceof Long) {
			values.put(name, (Long) value);
		} else if (value instanceof Short) {
			values.put(name, (Short) value);
		} else if (value instanceof Byte) {
			values.put(name, (Byte) value);
		} else if (value instanceof Boolean) {
			values.put(name, (Boolean) value ? 1 : 0);
		} else if (value instanceof Date) {
			values.put(name, ((Date) value).getTime());
		} else if (value instanceof Float) {
			values.put(name, (Float) value);
		} else if (value instanceof Double) {
			values.put(name, (Double) value);
		} else if (value instanceof byte[]) {
			values.put(name, (byte[]) value);
		} else {
			values.put(name, value.toString());
		}
	}

	/** Sets the field from the cursor; a missing column or NULL leaves the field unchanged. */
	private static void read(Cursor cursor, ColumnInfo column, Object entity) throws IllegalAccessException {
		int index = cursor.getColumnIndex(column.name);
		if (index < 0 || cursor.isNull(index)) {
			return;
		}
		Class<?> t = column.field.getType();
		Object value;
		if (t == int.class || t == Integer.class) {
			value = cursor.getInt(index);
		} else if (t == long.class || t == Long.class) {
			value = cursor.getLong(index);
		} else if (t == short.class || t == Short.class) {
			value = cursor.getShort(index);
		} else if (t == byte.class || t == Byte.class) {
			value = (byte) cursor.getInt(index);
		} else if (t == boolean.class || t == Boolean.class) {
			value = cursor.getInt(index) != 0;
		} else if (t == Date.class) {
			value = new Date(cursor.getLong(index));
		} else if (t == float.class || t == Float.class) {
			value = cursor.getFloat(index);
		} else if (t == double.class || t == Double.class) {
			value = cursor.getDouble(index);
		} else if (t == char.class || t == Character.class) {
			String s = cursor.getString(index);
			if (s.isEmpty()) {
				return;
			}
			value = s.charAt(0);
		} else if (t == byte[].class) {
			value = cursor.getBlob(index);
		} else {
			value = cursor.getString(index);
		}
		column.field.set(entity, value);
	}
}
