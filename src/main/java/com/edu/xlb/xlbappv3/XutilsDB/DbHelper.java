/*
 * Wraps one xUtils DbManager for the database "xlb", version 1, behind a singleton that is created
 * on first use. Write-ahead logging is turned on each time the database opens. Every data method
 * is synchronized on the instance and passes straight through to the manager. On exception, write
 * methods return false and read methods return null; most of them print the stack trace first.
 * Callers take the instance from getInstance and then call a method. The equality lookups use "=",
 * the list searches use substring LIKE matches, and getmDBClient exposes the raw manager for
 * anything else.
 */
package com.edu.xlb.xlbappv3.XutilsDB;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbHelper {
	private DbManager mDBClient;
	/**
	 * Set only by getInstance on its first call, and reused afterwards.
	 */
	private static DbHelper dbHelper;
	private final String dbname = "xlb"; // 数据库名称
	/**
	 * Passed as the schema version. The upgrade listener below is empty, so raising this value
	 * runs no migration code here.
	 */
	private int version = 1;

	private DbHelper() {
		DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
				.setDbName(dbname)
				.setDbVersion(version)
				.setDbOpenListener(new DbManager.DbOpenListener() {
					@Override
					public void onDbOpened(DbManager db) {
						// Runs on every open of the database, not only on creation, so WAL mode is
						// always on for this connection.
						db.getDatabase().enableWriteAheadLogging();
					}
				})
				.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
					@Override
					public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
					}
				});
		// Builds or reuses the DbManager for this config. All methods below share this one client.
		mDBClient = x.getDb(daoConfig);
	}

	public DbManager getmDBClient() {
		return mDBClient;
	}
	/**
	 * Lazy creation: the first call opens the database, and later calls return the same helper.
	 */
	public static DbHelper getInstance() {
		if (dbHelper == null) {
			dbHelper = new DbHelper();
		}
		return dbHelper;
	}

	/**
	 * 保存一条数据
	 * @param entity 基础实体类的子类对象
	 */
	public synchronized boolean save(Object entity) {
		boolean success = false;
		try {
			// saveOrUpdate inserts the row when its primary key is new and updates it otherwise,
			// so calling this twice with one entity leaves a single row.
			mDBClient.saveOrUpdate(entity);
			success = true;
		} catch (DbException e) {
			if (e != null) {
				e.printStackTrace();
			}
			success = false;
		}
		return success;
	}

	/**
	 * 保存对象的集合到数据库
	 * @param entitys 对象的集合
	 */
	public synchronized boolean saveAll(List<?> entitys) {
		boolean success = false;
		try {
			// The whole list goes to saveOrUpdate in one call. Each element is inserted or updated
			// by its own primary key.
			mDBClient.saveOrUpdate(entitys);
			success = true;
		} catch (DbException e) {
			if (e != null) {
				e.printStackTrace();
			}
			success = false;
		}
		return success;
	}


	/**
	 * 删除数据,根据主键删除
	 * @param entity 基础实体类的子类对象
	 * @return 是否删除成功
	 */
	public synchronized boolean delete(Object entity) {
		boolean success = false;
		try {
			// Deletes by the entity's primary key. Unlike save, it catches any Exception, not only
			// DbException.
			mDBClient.delete(entity);
			success = true;
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
			success = false;
		}
		return success;
	}

	/**
	 * 删除数据,根据条件删除
	 * @param entity 实体类的类型
	 * @return 是否删除成功
	 */
	public synchronized boolean deleteCriteria(Class<?> entity,String colun,Object value) {
		boolean success = false;
		try {
			// Builds "colun = value". For example, deleteCriteria(X.class, "name", "a") removes
			// every X row whose name equals "a".
			mDBClient.delete(entity, WhereBuilder.b(colun,"=",value));
			success = true;
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
			success = false;
		}
		return success;
	}

	/**
	 * 修改列数据(根据主键更新）
	 * @param entity 基础实体类的子类对象 如index=1,index为主键
	 * @return 是否修改成功
	 */
	public synchronized boolean update(Object entity) {
		boolean success = false;
		try {
			// Same call as save, so an entity whose key is not yet stored is inserted instead of
			// updated.
			mDBClient.saveOrUpdate(entity);
			success = true;
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
			success = false;
		}
		return success;
	}

	/**
	 * 修改列数据(根据条件更新）
	 * @param entity 基础实体类的子类对象 如index=1
	 * @param value  修改的列名
	 * @return 是否修改成功
	 */
	public synchronized boolean update(Object entity,String... value) {
		boolean success = false;
		try {
			// Only the column names passed in value are written; the other fields of entity are
			// ignored.
			mDBClient.update(entity,value);
			success = true;
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
			success = false;
		}
		return success;
	}

	/**
	 * 查询
	 * @param cla 对象的类型
	 * @param col 查询的列名
	 * @param val 值
	 */
	public synchronized <T> Object searchOneFrom(Class<T> cla,String col,Object val){
		Object findFirst = null;
		try {
			// findFirst yields null when no row matches. The result is typed Object, so the caller
			// must cast it to cla.
			findFirst = mDBClient.selector(cla).
					where(WhereBuilder.b(col,"=",val)).
					findFirst();
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
		return findFirst;
	}
	/**
	 * 查询
	 * @param cla 对象的类型
	 * @param col 查询的列名
	 * @param val 值
	 */
	public synchronized <T> Object searchOneFrom(Class<T> cla,String col,Object val,String col2,Object val2){
		Object findFirst = null;
		try {
			// Both equality conditions must hold, because they are joined with AND.
			findFirst = mDBClient.selector(cla).
					where(WhereBuilder.b(col,"=",val).and(col2,"=",val2)).
					findFirst();
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
		return findFirst;
	}
	public synchronized <T> Object searchFirst(Class<T> cla){
		Object findFirst = null;
		try {
			// No WHERE or ORDER BY is applied, so which row counts as first is left to the
			// database.
			findFirst = mDBClient.selector(cla).
					findFirst();
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
		return findFirst;
	}

	/**
	 * 根据某个字段查询对象集合
	 */
	public synchronized <T> List<T> searchAllFrom(Class<T> entity, String key, Object value) {
		List<T> list = null;
		try {
			// Substring match. With value "ab", "cab" and "abc" both match. A null value is
			// concatenated as the text "null", giving "%null%".
			list = mDBClient.selector(entity).where(key, "like",
					"%" + value + "%").findAll();
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
		return list;
	}
	public synchronized <T> List<T> searchAllFromOrderBy(Class<T> entity, String key, Object value,String orderkey) {
		List<T> list = null;
		try {
			// Same LIKE filter as searchAllFrom, with results sorted on orderkey; the true flag
			// selects descending order.
			list = mDBClient.selector(entity).where(key, "like",
					"%" + value + "%").orderBy(orderkey,true).findAll();
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 根据class查找所有元素
	 */
	public synchronized <T> List<T> search(Class<T> entity) {
		List<T> list = null;
		try {
			// Returns every row of the table, or null if the query throws.
			list = mDBClient.selector(entity).findAll();
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 根据某2个字段查询对象集合
	 */
	public synchronized <T> List<T> searchAllWith2Params(Class<T> entity, String key, Object value,
													String key2, Object value2) {
		List<T> list = null;
		try {
			// Both substring conditions must match, joined with AND.
			list = mDBClient.selector(entity).where(key, "like",
					"%" + value + "%")
					.and(key2, "like", "%" + value2 + "%").findAll();
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
		return list;
	}
	public synchronized <T> List<T> searchAllWith2ParamsOrderBy(Class<T> entity, String key, Object value,
												   String key2, Object value2 ,String orderBy) {
		List<T> list = null;
		try {
			// Same two-column LIKE filter as searchAllWith2Params, sorted descending on orderBy.
			list = mDBClient.selector(entity)
					.where(key, "like",
					"%" + value + "%")
					.and(key2, "like", "%" + value2 + "%").orderBy(orderBy,true).findAll();
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
		return list;
	}


	/**
	 * 根据某3个字段查询对象集合
	 */
	public synchronized <T> List<T> searchAllWith3Params(Class<T> entity, String key, Object value,
													String key2, Object value2, String key3, Object value3) {
		List<T> list = null;
		try {
			// All three substring conditions must match.
			list = mDBClient.selector(entity).where(key, "like",
					"%" + value + "%")
					.and(key2, "like", "%" + value2 + "%")
					.and(key3, "like", "%" + value3 + "%").findAll();
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public synchronized <T> List<T> searchDesc(Class<T> entity) {
		List<T> list = null;
		try {
			// Sorts on the column "id", descending. Exceptions are swallowed without printing, so
			// a failure is only visible as a null return.
			list = mDBClient.selector(entity).orderBy("id", true).findAll();
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * 删除某个实体类的表
	 */
	public synchronized <T> boolean drop(Class<T> entity) {
		boolean success = false;
		try {
			// Removes the whole table for the entity class. Errors are swallowed silently, leaving
			// success false.
			mDBClient.dropTable(entity);
			success = true;
		} catch (Exception e) {
		}
		return success;
	}

}
