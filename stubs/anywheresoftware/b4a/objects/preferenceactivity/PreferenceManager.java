// Stand-in for the B4A PreferenceActivity library's PreferenceManager
// (anywheresoftware.b4a.objects.preferenceactivity.PreferenceManager): the app's default SharedPreferences.
package anywheresoftware.b4a.objects.preferenceactivity;

import android.content.SharedPreferences;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class PreferenceManager {
	@SuppressWarnings("deprecation")
	private static SharedPreferences prefs() {
		return android.preference.PreferenceManager.getDefaultSharedPreferences(BA.applicationContext);
	}

	/** A copy of every stored key and value. */
	public Map GetAll() {
		Map m = new Map();
		m.Initialize();
		for (java.util.Map.Entry<String, ?> e : prefs().getAll().entrySet())
			m.Put(e.getKey(), e.getValue());
		return m;
	}

	/** The stored text, or "" when the key is missing. */
	public String GetString(String key) {
		Object v = prefs().getAll().get(key);
		return v == null ? "" : String.valueOf(v);
	}

	public void SetString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}
}
