/*
 * Generic contract over entity type T: table existence checks, table creation and raw statement
 * execution, plus insert, update, delete by a Serializable key, and listing all entities.
 */
package com.synotra.tungkun.db;

import java.io.Serializable;
import java.util.List;

public interface DAO<T> {

	public abstract boolean tabbleIsExist(String tableName);

	public abstract void createTable(String CEATETABLESQL);

	public abstract void exeC(String EXEC);

	public abstract T getInstance();

	/**
	 * 新增
	 */
	public long insert(T entity);

	/**
	 * 修改
	 */
	public abstract int update(T entity);

	/**
	 * 删除
	 */
	public int delete(Serializable id);

	public List<T> findAll();

}
