// Stand-in for the B4A runtime (anywheresoftware.b4a): base of the wrappers that hold one object.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> implements ObjectWrapper<T> {
	private T object;

	@SuppressWarnings({"rawtypes", "unchecked"})
	public static ObjectWrapper ConvertToWrapper(ObjectWrapper w, Object o) {
		w.setObject(o);
		return w;
	}

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public boolean IsInitialized() {
		return object != null;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof ObjectWrapper)
			o = ((ObjectWrapper<?>) o).getObject();
		return object == null ? o == null : object.equals(o);
	}

	@Override
	public int hashCode() {
		return object == null ? 0 : object.hashCode();
	}

	@Override
	public String toString() {
		return object == null ? "(not initialized)" : String.valueOf(object);
	}
}
