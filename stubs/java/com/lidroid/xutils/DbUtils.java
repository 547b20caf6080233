// Replacement of xUtils 2 written for this project: maps entity classes to SQLite tables in "xUtils.db".
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Table = the class's full name with '.'/'$' replaced by '_'; a column for each non-static, non-transient
 * field of a simple type (String, numbers, boolean, Date as milliseconds), inherited ones included; the
 * field "id" is the primary key (numeric ids autoincrement when 0/null).
 */
public class DbUtils {
    private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();
    private final SQLiteDatabase db;
    private final Set<Class<?>> created = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Each call opens a new database handle, whereas xUtils 2 hands back one shared DbUtils per
     * database name.
     */
    public static DbUtils create(Context context) {
        return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
    }

    public void close() {
        db.close();
    }

    public void save(Object entity) throws DbException {
        insert(entity, SQLiteDatabase.CONFLICT_ABORT);
    }

    public void saveAll(List<?> entities) throws DbException {
        for (Object o : entities) save(o);
    }

    public boolean saveBindingId(Object entity) throws DbException {
        insert(entity, SQLiteDatabase.CONFLICT_ABORT);
        return true;
    }

    public void saveBindingIdAll(List<?> entities) throws DbException {
        for (Object o : entities) saveBindingId(o);
    }

    public void saveOrUpdate(Object entity) throws DbException {
        insert(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        for (Object o : entities) saveOrUpdate(o);
    }

    public void update(Object entity, String... columns) throws DbException {
        update(entity, null, columns);
    }

    public void update(Object entity, WhereBuilder where, String... columns) throws DbException {
        Table t = table(entity.getClass());
        if (where == null) where = byId(t, t.id == null ? null : get(t.id, entity));
        List<String> only = new ArrayList<String>();
        for (String c : columns == null ? new String[0] : columns) {
            for (String s : c.split(",")) if (!s.trim().isEmpty()) only.add(s.trim());
        }
        ContentValues cv = values(t, entity, false, only.isEmpty() ? null : only);
        if (cv.size() == 0) return;
        try {
            db.update(t.name, cv, where.getClause(), where.getArgs());
        } catch (SQLException e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    public void updateAll(List<?> entities, String... columns) throws DbException {
        for (Object o : entities) update(o, null, columns);
    }

    public void updateAll(List<?> entities, WhereBuilder where, String... columns) throws DbException {
        for (Object o : entities) update(o, where, columns);
    }

    public void delete(Object entity) throws DbException {
        Table t = table(entity.getClass());
        delete(entity.getClass(), byId(t, t.id == null ? null : get(t.id, entity)));
    }

    public void delete(Class<?> type, WhereBuilder where) throws DbException {
        Table t = table(type);
        try {
            db.delete(t.name, where == null ? null : where.getClause(), where == null ? null : where.getArgs());
        } catch (SQLException e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    public void deleteAll(Class<?> type) throws DbException {
        delete(type, null);
    }

    public void deleteAll(List<?> entities) throws DbException {
        for (Object o : entities) delete(o);
    }

    public void deleteById(Class<?> type, Object id) throws DbException {
        delete(type, byId(table(type), id));
    }

    /**
     * If the table does not exist yet, it is created and an empty list comes back, whereas xUtils
     * 2 returns null without creating the table.
     */
    public <T> List<T> findAll(Class<T> type) throws DbException {
        return query(type, null, -1);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        // Only the selector's entity type and where clause are read, so unlike xUtils, no
        // ordering, limit or offset set on the selector reaches the query.
        return (List<T>) query(selector.getEntityType(), selector.getWhereBuilder(), -1);
    }

    public <T> T findFirst(Class<T> type) throws DbException {
        return first(query(type, null, 1));
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        return (T) first(query(selector.getEntityType(), selector.getWhereBuilder(), 1));
    }

    public <T> T findById(Class<T> type, Object id) throws DbException {
        return first(query(type, byId(table(type), id), 1));
    }

    public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        List<DbModel> list = new ArrayList<DbModel>();
        try (Cursor c = db.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray())) {
            while (c.moveToNext()) {
                DbModel m = new DbModel();
                for (int i = 0; i < c.getColumnCount(); i++) m.add(c.getColumnName(i), c.getString(i));
                list.add(m);
            }
        } catch (SQLException e) {
            throw new DbException(e.getMessage(), e);
        }
        return list;
    }

    public DbModel findDbModelFirst(SqlInfo sqlInfo) throws DbException {
        return first(findDbModelAll(sqlInfo));
    }

    public List<DbModel> findDbModelAll(DbModelSelector selector) throws DbException {
        Selector s = selector.getSelector();
        Table t = table(s.getEntityType());
        String[] cols = selector.getColumns();
        WhereBuilder w = s.getWhereBuilder();
        // Only the columns and the where clause are used here; the group by and having clauses
        // that xUtils builds from a DbModelSelector are not.
        String sql = "SELECT " + (cols == null || cols.length == 0 ? "*" : String.join(",", cols)) + " FROM " + t.name
                + (w == null ? "" : " WHERE " + w.getClause());
        return findDbModelAll(new SqlInfo(sql, (Object[]) (w == null ? new String[0] : w.getArgs())));
    }

    public DbModel findDbModelFirst(DbModelSelector selector) throws DbException {
        return first(findDbModelAll(selector));
    }

    private static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private static WhereBuilder byId(Table t, Object id) throws DbException {
        if (t.id == null || id == null) throw new DbException("no id value for " + t.name);
        return WhereBuilder.b("id", "=", id);
    }

    private void insert(Object entity, int conflict) throws DbException {
        Table t = table(entity.getClass());
        Object id = t.id == null ? null : get(t.id, entity);
        boolean auto = t.autoId && (id == null || ((Number) id).longValue() == 0);
        try {
            long row = db.insertWithOnConflict(t.name, null, values(t, entity, !auto, null), conflict);
            if (row == -1) throw new DbException("insert failed: " + t.name);
            if (auto) {
                Class<?> type = t.id.getType();
                t.id.set(entity, type == int.class || type == Integer.class ? (Object) (int) row : (Object) row);
            }
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    private <T> List<T> query(Class<T> type, WhereBuilder where, int limit) throws DbException {
        Table t = table(type);
        String sql = "SELECT * FROM " + t.name + (where == null ? "" : " WHERE " + where.getClause())
                + (limit > 0 ? " LIMIT " + limit : "");
        List<T> list = new ArrayList<T>();
        try (Cursor c = db.rawQuery(sql, where == null ? null : where.getArgs())) {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T o = ctor.newInstance();
                for (Field f : t.columns) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i) && f.getType().isPrimitive()) continue;
                    f.set(o, c.isNull(i) ? null : read(c, i, f.getType()));
                }
                list.add(o);
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e.toString(), e);
        }
        return list;
    }

    /** The table of the class, created in this database on first use. */
    private Table table(Class<?> type) throws DbException {
        Table t;
        synchronized (TABLES) {
            t = TABLES.get(type);
            if (t == null) TABLES.put(type, t = new Table(type));
        }
        if (created.add(type)) {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(t.name).append(" (");
            for (int i = 0; i < t.columns.size(); i++) {
                Field f = t.columns.get(i);
                sb.append(i == 0 ? "" : ", ").append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
                if (f == t.id) sb.append(t.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            try {
                db.execSQL(sb.append(')').toString());
                Set<String> have = new HashSet<String>();
                try (Cursor c = db.rawQuery("PRAGMA table_info(" + t.name + ")", null)) {
                    while (c.moveToNext()) have.add(c.getString(c.getColumnIndex("name")));
                }
                for (Field f : t.columns) {
                    if (!have.contains(f.getName())) {
                        db.execSQL("ALTER TABLE " + t.name + " ADD COLUMN \"" + f.getName() + "\" " + sqlType(f.getType()));
                    }
                }
            } catch (SQLException e) {
                created.remove(type);
                throw new DbException(e.getMessage(), e);
            }
        }
        return t;
    }

    private static ContentValues values(Table t, Object entity, boolean withId, List<String> only) throws DbException {
        ContentValues cv = new ContentValues();
        for (Field f : t.columns) {
            if (f == t.id ? !withId : only != null && !only.contains(f.getName())) continue;
            String key = '"' + f.getName() + '"';
            Object v = get(f, entity);
            if (v == null) cv.putNull(key);
            else if (v instanceof Boolean) cv.put(key, (Boolean) v ? 1 : 0);
            else if (v instanceof Date) cv.put(key, ((Date) v).getTime());
            else if (v instanceof Integer) cv.put(key, (Integer) v);
            else if (v instanceof Long) cv.put(key, (Long) v);
            else if (v instanceof Double) cv.put(key, (Double) v);
            else if (v instanceof Float) cv.put(key, (Float) v);
            else cv.put(key, v.toString());
        }
        return cv;
    }

    private static Object get(Field f, Object entity) throws DbException {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    private static Object read(Cursor c, int i, Class<?> type) {
        if (type == String.class) return c.getString(i);
        if (type == int.class || type == Integer.class) return c.getInt(i);
        if (type == long.class || type == Long.class) return c.getLong(i);
        if (type == boolean.class || type == Boolean.class) return c.getInt(i) != 0;
        if (type == double.class || type == Double.class) return c.getDouble(i);
        if (type == float.class || type == Float.class) return c.getFloat(i);
        return new Date(c.getLong(i));
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) return "REAL";
        if (Arrays.asList(int.class, Integer.class, long.class, Long.class, boolean.class, Boolean.class, Date.class).contains(type)) {
            return "INTEGER";
        }
        return null;
    }

    private static final class Table {
        final String name;
        final List<Field> columns = new ArrayList<Field>();
        Field id;
        final boolean autoId;

        Table(Class<?> type) {
            // No annotations are read. xUtils takes table and column names from @Table and
            // @Column, takes the key from @Id or from a field named id or _id, and skips
            // @Transient fields; here names come from the class and its fields, and only a field
            // named id is the key.
            name = type.getName().replace('.', '_').replace('$', '_');
            Set<String> names = new HashSet<String>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    // Fields of other types are silently left out, whereas xUtils also maps types
                    // such as byte[], short, char and java.sql.Date through its column converters.
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || sqlType(f.getType()) == null || !names.add(f.getName())) continue;
                    f.setAccessible(true);
                    if ("id".equals(f.getName())) id = f;
                    columns.add(f);
                }
            }
            autoId = id != null && sqlType(id.getType()).equals("INTEGER") && id.getType() != boolean.class
                    && id.getType() != Boolean.class && id.getType() != Date.class;
        }
    }
}
