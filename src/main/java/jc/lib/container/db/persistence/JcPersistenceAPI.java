package jc.lib.container.db.persistence;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import jc.lib.container.db.persistence.connectors.JcPaConnectorMySQL;
import jc.lib.container.db.persistence.interfaces.JcPaClass;
import sun.reflect.ReflectionFactory;

/**
 * Keeps @JcPaClass objects in the database: one table per class, named by the lowercased simple
 * class name and created when first used. The field mId is the column id; every other non-static
 * field (private ones too) is a column named by the lowercased field name. Enums are stored as
 * ordinal, a field holding another @JcPaClass object as that object's id. Loaded objects are
 * cached per class and id, so the same row always gives the same object; loading a row again
 * refreshes the fields of that object.
 */
public class JcPersistenceAPI {

	private static class PaClass {
		String						mTable;
		Field						mIdField;
		Field[]						mFields;
		String[]					mColumns;
		Class<?>[]					mTypes;
		Constructor<?>				mConstructor;
		final HashMap<Integer, Object>	mInstances	= new HashMap<>();
	}

	private final JcPaConnectorMySQL				mConnector;
	private final HashMap<Class<?>, PaClass>	mClasses	= new HashMap<>();

	public JcPersistenceAPI(final JcPaConnectorMySQL pConnector) {
		this.mConnector = pConnector;
	}

	private PaClass getPaClass(final Class<?> pClass) throws SQLException {
		PaClass c = this.mClasses.get(pClass);
		if (c != null) return c;

		c = new PaClass();
		c.mTable = pClass.getSimpleName().toLowerCase();
		final ArrayList<Field> fields = new ArrayList<>();
		for (final Field f : pClass.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
			f.setAccessible(true);
			if (f.getName().equals("mId")) c.mIdField = f;
			else fields.add(f);
		}
		c.mFields = fields.toArray(new Field[0]);
		c.mColumns = new String[c.mFields.length];
		c.mTypes = new Class<?>[c.mFields.length];
		for (int i = 0; i < c.mFields.length; i++) {
			final Class<?> t = c.mFields[i].getType();
			c.mColumns[i] = c.mFields[i].getName().toLowerCase();
			c.mTypes[i] = t.isEnum() || t.isAnnotationPresent(JcPaClass.class) ? Integer.class : MethodType.methodType(t).wrap().returnType();
		}
		try {
			// builds objects without running a constructor of their own, so classes without a no-arg constructor load too
			c.mConstructor = ReflectionFactory.getReflectionFactory().newConstructorForSerialization(pClass, Object.class.getDeclaredConstructor());
		} catch (final NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
		this.mConnector.createTable(c.mTable, c.mColumns, c.mTypes);
		this.mClasses.put(pClass, c);
		return c;
	}

	/**
	 * Inserts the object when its mId is 0 and sets mId to the new id; otherwise updates its row.
	 */
	public synchronized void save(final Object pObject) throws IllegalAccessException, SQLException {
		final PaClass c = getPaClass(pObject.getClass());
		final Object[] values = new Object[c.mFields.length];
		for (int i = 0; i < values.length; i++) {
			final Object v = c.mFields[i].get(pObject);
			if (v instanceof Enum) values[i] = Integer.valueOf(((Enum<?>) v).ordinal());
			else if (v != null && c.mFields[i].getType().isAnnotationPresent(JcPaClass.class)) values[i] = Integer.valueOf(getPaClass(v.getClass()).mIdField.getInt(v));
			else values[i] = v;
		}
		final int id = c.mIdField.getInt(pObject);
		if (id != 0) {
			this.mConnector.update(c.mTable, c.mColumns, values, id);
			return;
		}
		final int newId = this.mConnector.insert(c.mTable, c.mColumns, values);
		c.mIdField.setInt(pObject, newId);
		c.mInstances.put(Integer.valueOf(newId), pObject);
	}

	public synchronized void saveItems(final Collection<?> pObjects) throws IllegalAccessException, SQLException {
		for (final Object o : pObjects) {
			save(o);
		}
	}

	public synchronized void delete(final Object pObject) throws IllegalAccessException, SQLException {
		final PaClass c = getPaClass(pObject.getClass());
		final int id = c.mIdField.getInt(pObject);
		this.mConnector.delete(c.mTable, id);
		c.mInstances.remove(Integer.valueOf(id));
	}

	/**
	 * Returns null when there is no row with that id.
	 */
	public synchronized <T> T loadInstance(final Class<T> pClass, final int pId) throws IllegalAccessException, SQLException {
		final ArrayList<T> list = loadInstances(pClass, "WHERE `id`=?", pId + "");
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized <T> ArrayList<T> loadInstances(final Class<T> pClass) throws IllegalAccessException, SQLException {
		return loadInstances(pClass, "");
	}

	/**
	 * pWhereClause is put after "SELECT ... FROM table" as it is; pParams are bound to its '?'.
	 */
	public synchronized <T> ArrayList<T> loadInstances(final Class<T> pClass, final String pWhereClause, final String... pParams) throws IllegalAccessException, SQLException {
		final PaClass c = getPaClass(pClass);
		final ArrayList<Object[]> rows = this.mConnector.select(c.mTable, c.mColumns, c.mTypes, pWhereClause, pParams);

		// all rows get their object in the cache first, so references among them resolve to these objects
		final ArrayList<T> ret = new ArrayList<>();
		for (final Object[] row : rows) {
			Object o = c.mInstances.get(row[0]);
			if (o == null) {
				try {
					o = c.mConstructor.newInstance();
				} catch (InstantiationException | InvocationTargetException e) {
					throw new IllegalStateException(e);
				}
				c.mIdField.set(o, row[0]);
				c.mInstances.put((Integer) row[0], o);
			}
			ret.add(pClass.cast(o));
		}

		for (int r = 0; r < rows.size(); r++) {
			final Object[] row = rows.get(r);
			for (int i = 0; i < c.mFields.length; i++) {
				final Field f = c.mFields[i];
				final Class<?> t = f.getType();
				Object v = row[i + 1];
				if (v == null && t.isPrimitive()) continue;
				if (v != null && t.isEnum()) v = t.getEnumConstants()[((Integer) v).intValue()];
				else if (v != null && t.isAnnotationPresent(JcPaClass.class)) v = resolve(t, ((Integer) v).intValue());
				f.set(ret.get(r), v);
			}
		}
		return ret;
	}

	private Object resolve(final Class<?> pClass, final int pId) throws IllegalAccessException, SQLException {
		if (pId == 0) return null;
		final Object o = getPaClass(pClass).mInstances.get(Integer.valueOf(pId));
		return o != null ? o : loadInstance(pClass, pId);
	}

	/**
	 * Forgets all cached objects: loading then builds new ones.
	 */
	public synchronized void reset() {
		for (final PaClass c : this.mClasses.values()) {
			c.mInstances.clear();
		}
	}

}
