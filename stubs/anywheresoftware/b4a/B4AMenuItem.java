// Stand-in for the B4A runtime (anywheresoftware.b4a): an options menu item of an activity.
package anywheresoftware.b4a;

public class B4AMenuItem {
	public String title;
	public android.graphics.drawable.Drawable drawable;
	public boolean addToBar;
	public String eventName;
}
