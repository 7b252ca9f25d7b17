// Stand-in for the B4A runtime (anywheresoftware.b4a.keywords.B4AApplication): the application's label and package.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.BA;

public class B4AApplication {
	public static String getLabelName() {
		return String.valueOf(BA.applicationContext.getApplicationInfo().loadLabel(BA.applicationContext.getPackageManager()));
	}

	public static String getPackageName() {
		return BA.applicationContext.getPackageName();
	}
}
