// Stand-in for the B4A runtime (anywheresoftware.b4a.keywords.LayoutValues): the screen's size and scale.
package anywheresoftware.b4a.keywords;

public class LayoutValues {
	public int Width;
	public int Height;
	public float Scale;
}
