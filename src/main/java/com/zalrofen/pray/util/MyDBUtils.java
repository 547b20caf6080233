/*
 * Wraps the xUtils DbUtils API in static synchronized methods that all follow one cycle: create
 * the shared handle from the given Context if it is null, make one library call, then close the
 * handle, clear it and copy the database directory in a finally block. A DbException is printed
 * and swallowed, so write methods just return and read methods return null. Because every method
 * locks on the class, a call made from inside another, as setLogin does with exitLogin, re-enters
 * the same lock. setLogin relies on exitLogin first clearing the login state of every stored
 * UserInfo.
 */
package com.zalrofen.pray.util;

import android.content.Context;

import com.zalrofen.pray.AppConfig;
import com.zalrofen.pray.entry.UserInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.FileUtils;
import com.lidroid.xutils.myutils.testutils.ListUtils;

import java.util.List;

/**
 * Each operation opens the database, closes it afterwards and copies the
 * database files to AppConfig.PATH_DB_BACKUP. Operations run one at a time, as they
 * share one handle.
 */
public class MyDBUtils {
    /**
     * Shared handle, null between calls: each method creates it on entry when null and closes and
     * nulls it in finally, so it is non-null only while a synchronized method holds the class
     * lock.
     */
    private static DbUtils db;

    /**
     * Logs out every stored UserInfo by loading all rows, setting login to false and token to the
     * empty string on each, then writing them back in one saveOrUpdateAll call. With no rows
     * nothing is written, but the handle is still closed and the backup still made.
     */
    public static synchronized void exitLogin(Context context) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            List<UserInfo> list = db.findAll(Selector.from(UserInfo.class));
            if (!ListUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setLogin(false);
                    list.get(i).setToken("");
                }
                db.saveOrUpdateAll(list);
            }
            // Returning here still runs finally, so close and backup happen on success, after a
            // caught DbException, and before any unchecked exception propagates.
            return;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            // Clearing the field is what makes the next call's null check create a fresh handle;
            // leaving it set would hand a closed DbUtils to the next method.
            db = null;
            // The copy runs after close, so it takes the files as this call left them.
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
    }

    /**
     * Makes userInfo the one logged-in record: exitLogin clears login and token on all rows first,
     * then userInfo is saved or updated.
     */
    public static synchronized void setLogin(Context context, UserInfo userInfo) {
        exitLogin(context);
        // exitLogin closed and nulled the handle in its finally block, so it has to be created
        // again here.
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            // Without a user_id the lookup is skipped, and saveOrUpdate decides only from
            // userInfo's own id.
            if (!StringUtil.isNullOrEmpty(userInfo.getUser_id())) {
                UserInfo info = db.findFirst(Selector.from(UserInfo.class).where("user_id", "=", userInfo.getUser_id()));
                if (info != null) {
                    // Copying the stored row's id onto userInfo makes saveOrUpdate update that row
                    // rather than insert a second one for the same user_id; e.g. an existing row
                    // with id 3 and user_id u1 gets the new values and keeps id 3.
                    userInfo.setId(info.getId());
                }
            }
            db.saveOrUpdate(userInfo);
            return;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }

    }

    /**
     * Plain insert of entity; a failed insert only prints a stack trace, so the caller cannot tell
     * it from success.
     */
    public static synchronized void save(Context context, Object entity) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            db.save(entity);
            return;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
    }

    /**
     * save the List<T> entities to database
     */
    public static synchronized void saveAll(Context context, List<?> entities) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            // All entities are passed to the library in one call; the caller gets no result either
            // way.
            db.saveAll(entities);
            return;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
    }

    /**
     * save entity to database, and it's id will bind to the entity.
     *
     * @param entity
     */
    public static synchronized void saveBindingId(Context context, Object entity) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            // After a successful call the id the library assigns is bound to entity, so callers
            // read it from the object once this method returns.
            db.saveBindingId(entity);
            return;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
    }

    /**
     * save a List<Object> entities to database, and their ids will bind to the
     * entities.
     *
     * @param entities
     */
    public static synchronized void saveBindingIdAll(Context context, List<?> entities) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            // Same as saveBindingId, but for each entity in the list.
            db.saveBindingIdAll(entities);
            return;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
    }

    /**
     * save or update entity
     *
     * @param entity
     */
    public static synchronized void saveOrUpdate(Context context, Object entity) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            // The library chooses between insert and update from entity's id, which is what
            // setLogin depends on after copying an id in.
            db.saveOrUpdate(entity);
            return;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
    }

    /**
     * save or update the entities
     *
     * @param entities
     */
    public static synchronized void saveOrUpdate(Context context, List<?> entities) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            db.saveOrUpdateAll(entities);
            return;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
    }

    /**
     * @param entity
     * @param updateColumnNames
     */
    public static synchronized void update(Context context, Object entity, String updateColumnNames) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            // updateColumnNames is forwarded as one String to the library's column-name parameter;
            // DbUtils decides which columns are written.
            db.update(entity, updateColumnNames);
            return;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
    }

    /**
     * @param entity
     * @param whereBuilder
     * @param updateColumnNames
     */
    public static synchronized void update(Context context, Object entity, WhereBuilder whereBuilder,
                              String updateColumnNames) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            // Applies entity's values to the rows whereBuilder selects instead of to the row of
            // entity's own id.
            db.update(entity, whereBuilder, updateColumnNames);
            return;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
    }

    /**
     * @param entities
     * @param updateColumnNames
     */
    public static synchronized void updateAll(Context context, List<?> entities, String updateColumnNames) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            // Updates each entity in the list by its id, limited to the columns named by
            // updateColumnNames.
            db.updateAll(entities, updateColumnNames);
            return;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
    }

    public static synchronized void updateAll(Context context, List<?> entities, WhereBuilder whereBuilder,
                                 String updateColumnNames) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            // List counterpart of the whereBuilder form of update.
            db.updateAll(entities, whereBuilder, updateColumnNames);
            return;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
    }

    /**
     * delete the entity from database
     *
     * @param entity
     */
    public static synchronized void delete(Context context, Object entity) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            // Deletes the row whose id matches entity's id.
            db.delete(entity);
            return;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
    }

    /**
     * delete entities from database where the sql's where statement
     *
     * @param entityType
     * @param whereBuilder
     */
    public static synchronized void delete(Context context, Class<?> entityType, WhereBuilder whereBuilder) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            // Deletes every row of entityType that whereBuilder matches, whatever their ids.
            db.delete(entityType, whereBuilder);
            return;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
    }

    /**
     * delete all entity from database
     *
     * @param entityType
     */
    public static synchronized void deleteAll(Context context, Class<?> entityType) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            // Empties the whole table for entityType, and the backup made in finally then holds
            // the emptied table.
            db.deleteAll(entityType);
            return;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
    }

    public static synchronized void deleteAll(Context context, List<?> entities) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            // Takes instances rather than a type, so only the rows of these entities are removed.
            db.deleteAll(entities);
            return;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
    }

    /**
     * delete entity by id from database
     *
     * @param entityType
     * @param idValue
     */
    public static synchronized void deleteById(Context context, Class<?> entityType, Object idValue) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            // Deletes by a raw id value, with no entity instance needed.
            db.deleteById(entityType, idValue);
            return;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
    }

    /**
     * Loads all entities of the given type from database.
     *
     * @param entityType
     * @return the entities, or null on error
     */
    public static synchronized <T> List<T> findAll(Context context, Class<T> entityType) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            // The return value is computed before finally runs, so the query finishes before the
            // handle is closed.
            return db.findAll(entityType);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
        // Reached only after a DbException was caught and printed, so null means the query failed,
        // not that the table is empty.
        return null;
    }

    /**
     * @param selector
     * @return the entities, or null on error
     */
    public static synchronized List findAll(Context context, Selector selector) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            return db.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
        return null;
    }

    /**
     * find entity by id.
     *
     * @param entityType
     * @param idValue
     * @return the entity, or null on error
     */
    public static synchronized <T> T findById(Context context, Class<T> entityType, Object idValue) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            // Null here can mean no row has this id or that a DbException was caught; the two
            // cases are not told apart.
            return db.findById(entityType, idValue);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
        return null;
    }

    /**
     * Loads DbModels Collection from database by sql where statement.
     *
     * @param selector
     * @return the models, or null on error
     */
    public static synchronized List<DbModel> findDbModelAll(Context context, DbModelSelector selector) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            // Rows come back as DbModel column maps instead of entities, which suits partial or
            // aggregate selects.
            return db.findDbModelAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
        return null;
    }

    /**
     * Loads DbModels Collection from database by sql select statement.
     *
     * @param sqlInfo eg:"select name, count(*) from account group by name" the result
     *                DbModel contains two columns: name, count(*)
     * @return the models, or null on error
     */
    public static synchronized List<DbModel> findDbModelAll(Context context, SqlInfo sqlInfo) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            return db.findDbModelAll(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
        return null;
    }

    /**
     * Load the first DbModel from database by sql where statement.
     *
     * @param selector
     * @return the model, or null on error
     */
    public static synchronized DbModel findDbModelFirst(Context context, DbModelSelector selector) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            // Gives at most one DbModel; null covers both an empty result and a caught
            // DbException.
            return db.findDbModelFirst(selector);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
        return null;
    }

    /**
     * Load the first DbModel from database by sql select statement.
     *
     * @param sqlInfo eg:"select name, count(*) from account group by name" the result
     *                DbModel contains two columns: name, count(*)
     * @return the model, or null on error
     */
    public static synchronized DbModel findDbModelFirst(Context context, SqlInfo sqlInfo) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            return db.findDbModelFirst(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
        return null;
    }

    /**
     * Load the first entity of the given type from database.
     *
     * @param entityType
     * @return the entity, or null on error
     */
    public static synchronized <T> Object findFirst(Context context, Class<T> entityType) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            return db.findFirst(entityType);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
        return null;
    }

    /**
     * Same cycle as the Class overload, with the selector supplying where and order; callers cast
     * the Object result.
     */
    public static synchronized Object findFirst(Context context, Selector selector) {
        if (db == null) {
            db = DbUtils.create(context);
        }
        try {
            return db.findFirst(selector);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
            db = null;
            FileUtils.copyFile("/data/data/com.zalrofen.pray/databases/", AppConfig.PATH_DB_BACKUP);
        }
        return null;
    }

}
