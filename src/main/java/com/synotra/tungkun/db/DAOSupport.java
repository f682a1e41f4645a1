/*
 * Maps a class marked with TableName to SQL through reflection: the constructor lists its Column
 * fields with the ID field last, and insert, update and delete build statements from that list and
 * pass them to run, which binds field values in list order. findAll fills new instances by column
 * name.
 */
package com.synotra.tungkun.db;

import java.lang.reflect.Field;
import java.sql.*;
import java.util.*;

/**
 * JDBC DAO for annotated classes.
 */
public class DAOSupport<T> implements DAO<T> {

	Connection connection;
	Class<T> type;
	String table;
	List<Field> fields = new ArrayList<>();
	Field id;

	public DAOSupport(Connection connection, Class<T> type) {
		this.connection = connection;
		this.type = type;
		table = type.getAnnotation(TableName.class).value();
		for (var field : type.getDeclaredFields()) {
			field.setAccessible(true);
			if (field.isAnnotationPresent(ID.class)) id = field;
			else if (field.isAnnotationPresent(Column.class)) fields.add(field);
		}
		// Putting the ID last lets insert drop it by binding only the first size-1 fields, and
		// lets update bind it as the WHERE parameter after the SET values.
		fields.add(id);
	}

	public boolean tabbleIsExist(String tableName) {
		return call(() -> {
			try (var tables = connection.getMetaData().getTables(null, null, tableName, null)) {
				return tables.next();
			}
		});
	}

	public void createTable(String CEATETABLESQL) {
		exeC(CEATETABLESQL);
	}

	public void exeC(String EXEC) {
		run(EXEC, false, 0, null);
	}

	public T getInstance() {
		return call(() -> type.getDeclaredConstructor().newInstance());
	}

	public long insert(T entity) {
		// With fields a, b and an autoincrement id, n is 2, giving INSERT INTO t (a, b) VALUES (?,
		// ?) and returning the generated key instead of the row count.
		int n = fields.size() - (id.getAnnotation(ID.class).autoincrement() ? 1 : 0);
		return run("INSERT INTO " + table + " (" + join("%s", n) + ") VALUES (" + join("?", n) + ")", n < fields.size(), n, entity);
	}

	public int update(T entity) {
		// For a, b, id this gives SET a=?, b=? WHERE id=? and binds all three in list order.
		return (int) run("UPDATE " + table + " SET " + join("%s=?", fields.size() - 1) + " WHERE " + column(id) + "=?", false, fields.size(), entity);
	}

	public int delete(java.io.Serializable id) {
		return (int) run("DELETE FROM " + table + " WHERE " + column(this.id) + "=?", false, 0, null, id);
	}

	public List<T> findAll() {
		return call(() -> {
			var all = new ArrayList<T>();
			try (var statement = connection.createStatement(); var rows = statement.executeQuery("SELECT * FROM " + table)) {
				while (rows.next()) {
					var entity = getInstance();
					for (var field : fields) field.set(entity, rows.getObject(column(field)));
					all.add(entity);
				}
			}
			return all;
		});
	}

	long run(String sql, boolean generated, int n, T entity, Object... values) {
		return call(() -> {
			try (var statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
				int i = 0;
				for (; i < n; i++) statement.setObject(i + 1, fields.get(i).get(entity));
				for (var value : values) statement.setObject(++i, value);
				var count = statement.executeUpdate();
				var keys = statement.getGeneratedKeys();
				// When no key was requested, or the driver returns none, the affected row count is
				// returned.
				return generated && keys.next() ? keys.getLong(1) : count;
			}
		});
	}

	String join(String format, int n) {
		return String.join(", ", fields.stream().limit(n).map(field -> String.format(format, column(field))).toArray(String[]::new));
	}

	static String column(Field field) {
		return field.getAnnotation(Column.class).value();
	}

	/**
	 * Wraps any checked exception in RuntimeException so lambdas need not declare it.
	 */
	static <V> V call(java.util.concurrent.Callable<V> task) {
		try {
			return task.call();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
