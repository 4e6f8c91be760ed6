/*
 * Reflection helpers that look up classes by name, build instances through public constructors,
 * and read or write fields by name. Nearly every failure is swallowed and reported as null or
 * false. The instance methods share one weakly held instance from getInstance.
 */
package com.cysatix.xlb.xlbgeneric.common;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class ReflectorUtils {
	private final String LOG_TAG = "ReflectorUtils";
	/**
	 * A WeakReference, so the shared instance can be collected when no caller holds it;
	 * getInstance then builds a new one.
	 */
	public static WeakReference<ReflectorUtils> mInstance;

	public ReflectorUtils() {
	}

	/**
	 * Returns null when the class cannot be found.
	 */
	public Class<?> fromName(String clsName) {
		Class<?> cls = null;
		try {
			cls = Class.forName(clsName);
		} catch (ClassNotFoundException e) {
		}
		return cls;
	}

	/**
	 * Uses the public no-argument constructor; a missing class or a failed instantiation yields
	 * null.
	 */
	public Object newInstance(String clsName) {
		Object object = null;
		try {
			Class<?> cls = fromName(clsName);
			if (cls != null) {
				object = cls.newInstance();
			}
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		}
		return object;
	}

	/**
	 * Needs both arrays to be non-null and of equal length. Only public constructors are found,
	 * since getConstructor is used, and every reflective failure, including an exception inside
	 * the constructor, gives null.
	 */
	public Object newInstance(Class<?> cls, Class<?>[] parameterTypes, Object[] parameters) {
		Object object = null;
		if (parameterTypes == null || parameters == null) {
			return object;
		}

		try {
			if (parameterTypes.length != parameters.length) {
				return object;
			}

			if (cls != null) {
				Constructor<?> constructor = cls.getConstructor(parameterTypes);
				object = constructor.newInstance(parameters);
			}
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}

		return object;

	}

	public Object newInstance(String clsName, Class<?>[] parameterTypes, Object[] parameters) {
		Class<?> cls = fromName(clsName);
		if (cls == null) {
			return null;
		}
		return newInstance(cls, parameterTypes, parameters);
	}

	/**
	 * Looks for a public constructor taking exactly one Context.
	 */
	public Object newInstance(Class<?> cls, Context ctx) {
		Object object = null;
		if (cls == null) {
			return object;
		}

		Class<?>[] parameterTypes = { Context.class };
		Object[] parameters = { ctx };
		object = newInstance(cls, parameterTypes, parameters);

		return object;
	}

	public Object newInstance(String clsName, Context ctx) {
		Class<?> cls = fromName(clsName);
		if (cls == null) {
			return null;
		}
		return newInstance(cls, ctx);
	}

	/**
	 * Searches only fields declared by the runtime class itself, not inherited ones, and stops at
	 * the first name match. No setAccessible call is made, so a private field or a non-String type
	 * silently leaves the value unchanged.
	 */
	public static void setClassProperty(Object obj, String sPropName, String sPropValue) {
		Class<? extends Object> cls = obj.getClass();
		Field fieldlist[] = cls.getDeclaredFields();

		for (int i = 0; i < fieldlist.length; i++) {
			Field fld = fieldlist[i];

			if (fld.getName().equals(sPropName)) {
				try {
					fld.set(obj, sPropValue);
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				}
				break;

			}
		}
	}

	/**
	 * Tries the runtime class and then only its direct superclass. The field is made accessible
	 * first, so private fields can be set. Returns false, with the exception message written to
	 * the debug log, on any failure.
	 */
	public boolean setField(Object obj, String fieldName, Object value) {
		Field field;
		boolean ret = true;
		try {
			try {
				field = obj.getClass().getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				field = obj.getClass().getSuperclass().getDeclaredField(fieldName);
			}
			field.setAccessible(true);
			field.set(obj, value);
			ret = true;
		} catch (Exception w) {
			ret = false;
			Log.d(LOG_TAG, w.getMessage());
		}

		return ret;
	}

	/**
	 * Uses the same two-level lookup as setField, but does not call setAccessible. A field that
	 * cannot be read, or is not found, gives null.
	 */
	public static Object getField(Object obj, String fieldName) {
		try {
			Class<?> cls = obj.getClass();
			Field field;
			try {
				field = cls.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				field = cls.getSuperclass().getDeclaredField(fieldName);
			}

			if (field != null) {
				return field.get(obj);
			}
		} catch (Exception w) {

		}
		return null;
	}

	/**
	 * Reuses the weakly held instance while it is still alive; otherwise creates and stores a new
	 * one.
	 */
	public static ReflectorUtils getInstance() {
		ReflectorUtils ret = null;
		if (mInstance != null) {
			ret = mInstance.get();
		}

		if (ret == null) {
			mInstance = new WeakReference<ReflectorUtils>(new ReflectorUtils());
			ret = mInstance.get();
		}
		return ret;
	}
}
