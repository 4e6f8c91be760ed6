/*
 * Wraps one xUtils DbManager for the database "xlb" behind a lazily created singleton and offers
 * save, update, delete, lookup and LIKE-based search helpers for mapped entity classes. Every
 * operation is synchronized on the single instance, so calls from different threads run one at a
 * time. Database errors are never thrown to callers: each method prints the stack trace and
 * returns false or null instead. Write-ahead logging is switched on each time the database opens.
 * The upgrade listener does nothing, so changing the version alters no tables.
 */
package com.edu.xlb.xlbappv3.DB.XutilsDB;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbHelper {

    private static DbHelper dbHelper;

    private DbManager mDBClient;

    private final String dbname = "xlb";

    /**
     * With an empty upgrade listener, raising this value leaves existing tables as they are.
     */
    private int version = 1;

    private DbHelper() {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName(dbname).setDbVersion(version)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                }).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                    }
                });

        // The DbManager is obtained once here and reused for every call through mDBClient.
        mDBClient = x.getDb(daoConfig);
    }

    public DbManager getmDBClient() {
        return mDBClient;
    }

    /**
     * Synchronizing the accessor ensures that concurrent first calls build only one DbManager.
     */
    public static synchronized DbHelper getInstance() {
        if (dbHelper == null) {
            dbHelper = new DbHelper();
        }
        return dbHelper;
    }

    /**
     * Inserts or updates depending on the entity's key. Only DbException is caught here, unlike
     * the methods below that catch every Exception.
     */
    public synchronized boolean save(Object entity) {
        try {
            mDBClient.saveOrUpdate(entity);
        } catch (DbException e) {
            if (e != null)
                e.printStackTrace();
            return false;
        }
        return true;
    }

    public synchronized boolean saveAll(List<?> entities) {
        try {
            mDBClient.saveOrUpdate(entities);
        } catch (DbException e) {
            if (e != null)
                e.printStackTrace();
            return false;
        }
        return true;
    }

    public synchronized boolean delete(Object entity) {
        try {
            mDBClient.delete(entity);
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Deletes every row of the entity's table whose column equals value exactly; for example,
     * ("jid", "a") removes all rows with jid "a".
     */
    public synchronized boolean deleteCriteria(@SuppressWarnings("rawtypes") Class<?> entity,
                                               String colun, Object value) {
        try {
            mDBClient.delete(entity, WhereBuilder.b(colun, "=", value));
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Same call as save, but any Exception yields false.
     */
    public synchronized boolean update(Object entity) {
        try {
            mDBClient.saveOrUpdate(entity);
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The varargs name the columns to write, so only those fields of the entity are changed.
     */
    public synchronized boolean update(Object entity, String... value) {
        try {
            mDBClient.update(entity, value);
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns the first row whose column equals the value, typed as Object, so callers must cast
     * it. Any error also gives null.
     */
    @SuppressWarnings({"rawtypes"})
    public synchronized <T> Object searchOneFrom(Class<T> cla,
                                                 String col, Object val) {
        Object obj = null;
        try {
            Selector selector = mDBClient.selector(cla).where(
                    WhereBuilder.b(col, "=", val));
            obj = selector.findFirst();
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
            return null;
        }
        return obj;
    }

    @SuppressWarnings("rawtypes")
    public synchronized <T> Object searchOneFrom(Class<T> cla,
                                                 String col, Object val, String col1, Object val1) {
        Object obj = null;
        try {
            Selector selector = mDBClient.selector(cla).where(
                    WhereBuilder.b(col, "=", val).and(col1, "=", val1));
            obj = selector.findFirst();
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
            return null;
        }
        return obj;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public synchronized <T> T searchFirst(Class<T> cla) {
        T obj = null;
        try {
            Selector selector = mDBClient.selector(cla);
            obj = (T) selector.findFirst();
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
            return null;
        }
        return obj;
    }

    /**
     * The value is wrapped as "%value%", so it matches anywhere in the column: "ab" finds "xaby".
     * A null value becomes the text "%null%" through string concatenation.
     */
    public synchronized <T> List<T> searchAllFrom(Class<T> entity, String key,
                                                  Object value) {
        List<T> list = null;
        try {
            list = mDBClient.selector(entity).where(key, "like", "%" + value + "%")
                    .findAll();
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * 模糊查询集合并排序
     *
     * @param order 排序字段
     */
    public synchronized <T> List<T> searchAllFromOrderBy(Class<T> entity, String key,
                                                         Object value, String order) {
        List<T> list = null;
        try {
            // The true flag passed to orderBy gives descending order, as in searchDesc.
            list = mDBClient.selector(entity).where(key, "like", "%" + value + "%").orderBy(order, true)
                    .findAll();
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
            return null;
        }
        return list;
    }

    public synchronized <T> List<T> search(Class<T> entity) {
        List<T> list = null;
        try {
            list = mDBClient.selector(entity).findAll();
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
            return null;
        }
        return list;
    }

    @SuppressWarnings("rawtypes")
    public synchronized <T> List<T> searchAllWith2Params(final Class<T> entity,
                                                         String key, Object value, String key1, Object value1) {
        List<T> list = null;
        try {

            // Each key/value pair is a separate LIKE with % on both sides, joined with AND, so a
            // row must contain both values.
            list = mDBClient.selector(entity).where(key, "like", "%" + value + "%")
                    .and(key1, "like", "%" + value1 + "%").findAll();
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
            return null;
        }

        return list;
    }

    @SuppressWarnings("rawtypes")
    public synchronized <T> List<T> searchAllWith2ParamsOrderBy(
            final Class<T> entity, String key, Object value, String key1, Object value1, String orderBy) {
        List<T> list = null;
        try {

            // Same AND-joined LIKE filter as searchAllWith2Params, then sorted by orderBy in
            // descending order.
            list = mDBClient.selector(entity).where(key, "like", "%" + value + "%")
                    .and(key1, "like", "%" + value1 + "%").orderBy(orderBy, true)
                    .findAll();
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
            return null;
        }

        return list;
    }

    @SuppressWarnings("rawtypes")
    public synchronized <T> List<T> searchAllWith3Params(final Class<T> entity,
                                                         String key, Object value, String key1, Object value1, String key2,
                                                         Object value2) {
        List<T> list = null;
        try {

            // Three LIKE conditions joined with AND; one empty value gives "%%", which matches any
            // non-null text.
            list = mDBClient.selector(entity).where(key, "like", "%" + value + "%")
                    .and(key1, "like", "%" + value1 + "%")
                    .and(key2, "like", "%" + value2 + "%").findAll();
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
            return null;
        }

        return list;
    }

    /**
     * 查询表
     *
     * @param entityClass 表对应的javabean
     * @return 查询结果
     */
    public synchronized <T> List<T> searchDesc(final Class<T> entityClass) {
        List<T> list = null;
        try {
            // Sorts by a column named id, descending. The entity needs that column. Errors are
            // printed and give null.
            list = mDBClient.selector(entityClass).orderBy("id", true).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 删除表
     *
     * @param entityClass 表对应的javabean
     * @return 结果
     */
    public synchronized <T> boolean drop(final Class<T> entityClass) {
        // The result becomes true only if dropTable returns without throwing.
        boolean isCompleted = false;
        try {
            mDBClient.dropTable(entityClass);
            isCompleted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCompleted;
    }
}
