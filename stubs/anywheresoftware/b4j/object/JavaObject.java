// Stand-in for the B4A JavaObject library (anywheresoftware.b4j.object.JavaObject): calls on any Java object by reflection.
package anywheresoftware.b4j.object;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class JavaObject extends AbsObjectWrapper<Object> {
	/** Wraps the module's context: its activity when it has one on screen. */
	public void InitializeContext(BA ba) {
		Context c = ba.viewContext();
		if (c == null)
			c = ba.context != null ? ba.context : BA.applicationContext;
		setObject(c);
	}

	/** Wraps the named class itself, to call its static methods and read its static fields. */
	public void InitializeStatic(String className) throws ClassNotFoundException {
		// InitializeStatic, like InitializeContext and InitializeNewInstance here, returns
		// nothing, unlike the B4A JavaObject library, where each of these returns the JavaObject
		// itself so calls can be chained.
		setObject(Class.forName(className));
	}

	/** Creates an instance of the named class with the constructor that takes these arguments. */
	public void InitializeNewInstance(String className, Object[] args) throws Exception {
		args = args == null ? new Object[0] : args;
		Class<?> cls = Class.forName(className);
		Constructor<?> found = null;
		int best = -1;
		for (Constructor<?> c : cls.getDeclaredConstructors()) {
			int score = match(c.getParameterTypes(), args);
			if (score > best) {
				best = score;
				found = c;
			}
		}
		if (found == null)
			throw new NoSuchMethodException("Constructor of " + className + " for " + args.length + " arguments");
		accessible(found);
		try {
			setObject(found.newInstance(args));
		} catch (InvocationTargetException e) {
			throw unwrap(e);
		}
	}

	/** Calls the method with this name that takes these arguments and returns its result. */
	public Object RunMethod(String methodName, Object[] args) throws Exception {
		args = args == null ? new Object[0] : args;
		Object target = getObject();
		Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
		Method found = null;
		int best = -1;
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (!m.getName().equals(methodName) || m.isBridge())
					continue;
				int score = match(m.getParameterTypes(), args);
				if (score > best) {
					best = score;
					found = m;
				}
			}
		}
		if (found == null) {
			// Interface default methods are not in the class hierarchy's declared methods.
			for (Method m : cls.getMethods()) {
				if (!m.getName().equals(methodName))
					continue;
				int score = match(m.getParameterTypes(), args);
				if (score > best) {
					best = score;
					found = m;
				}
			}
		}
		if (found == null)
			throw new NoSuchMethodException(cls.getName() + "." + methodName + " for " + args.length + " arguments");
		accessible(found);
		try {
			return found.invoke(Modifier.isStatic(found.getModifiers()) ? null : target, args);
		} catch (InvocationTargetException e) {
			throw unwrap(e);
		}
	}

	/** RunMethod with the result wrapped in a new JavaObject. */
	public JavaObject RunMethodJO(String methodName, Object[] args) throws Exception {
		JavaObject jo = new JavaObject();
		jo.setObject(RunMethod(methodName, args));
		return jo;
	}

	/** The value of the field with this name. */
	public Object GetField(String fieldName) throws Exception {
		Object target = getObject();
		Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			Field f;
			try {
				f = c.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				continue;
			}
			accessible(f);
			return f.get(Modifier.isStatic(f.getModifiers()) ? null : target);
		}
		throw new NoSuchFieldException(cls.getName() + "." + fieldName);
	}

	/**
	 * How well the arguments fit the parameter types: -1 when they do not, more for exact types
	 * than for widened primitives or supertypes.
	 */
	private static int match(Class<?>[] types, Object[] args) {
		if (types.length != args.length)
			return -1;
		int score = 0;
		for (int i = 0; i < types.length; i++) {
			Class<?> t = types[i];
			Object a = args[i];
			if (a == null) {
				if (t.isPrimitive())
					return -1;
				score += 1;
			} else if (t.isPrimitive()) {
				Class<?> boxed = box(t);
				if (boxed == a.getClass())
					score += 2;
				else if (widens(a.getClass(), t))
					score += 1;
				else
					return -1;
			} else if (t == a.getClass()) {
				score += 2;
			} else if (t.isInstance(a)) {
				score += 1;
			} else {
				return -1;
			}
		}
		return score;
	}

	private static Class<?> box(Class<?> p) {
		if (p == int.class)
			return Integer.class;
		if (p == long.class)
			return Long.class;
		if (p == double.class)
			return Double.class;
		if (p == float.class)
			return Float.class;
		if (p == boolean.class)
			return Boolean.class;
		if (p == short.class)
			return Short.class;
		if (p == byte.class)
			return Byte.class;
		if (p == char.class)
			return Character.class;
		return Void.class;
	}

	/** Whether a boxed value converts to the primitive type by widening (as Method.invoke does). */
	private static boolean widens(Class<?> from, Class<?> to) {
		int f = from == Byte.class ? 0 : from == Short.class ? 1 : from == Integer.class ? 2 : from == Long.class ? 3
				: from == Float.class ? 4 : from == Double.class ? 5 : from == Character.class ? 6 : -1;
		int t = to == byte.class ? 0 : to == short.class ? 1 : to == int.class ? 2 : to == long.class ? 3
				: to == float.class ? 4 : to == double.class ? 5 : -1;
		if (f < 0 || t < 0)
			return false;
		if (f == 6)
			return t >= 2;
		return f < t;
	}

	private static void accessible(Object member) {
		try {
			if (member instanceof Method)
				((Method) member).setAccessible(true);
			else if (member instanceof Constructor)
				((Constructor<?>) member).setAccessible(true);
			else if (member instanceof Field)
				((Field) member).setAccessible(true);
		} catch (RuntimeException e) {
			// Public members of public classes work without it.
		}
	}

	private static Exception unwrap(InvocationTargetException e) {
		Throwable t = e.getCause();
		if (t instanceof Exception)
			return (Exception) t;
		if (t instanceof Error)
			throw (Error) t;
		return e;
	}
}
