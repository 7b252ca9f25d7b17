// Stand-in for the B4A runtime (anywheresoftware.b4a): the interface of every wrapper object.
package anywheresoftware.b4a;

public interface ObjectWrapper<T> {
	T getObject();
	void setObject(T object);
}
