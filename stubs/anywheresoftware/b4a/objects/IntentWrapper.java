// Stand-in for the B4A runtime (anywheresoftware.b4a.objects.IntentWrapper): an Intent.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import anywheresoftware.b4a.AbsObjectWrapper;

/**
 * Unlike B4A's IntentWrapper, this stub has no GetExtra, HasExtra, AddCategory or Action property.
 */
public class IntentWrapper extends AbsObjectWrapper<Intent> {
	public static final String ACTION_SEND = Intent.ACTION_SEND;

	/** The action and an optional data URI ("" for none). */
	public void Initialize(String action, String uri) {
		Intent in = new Intent(action);
		if (uri != null && uri.length() > 0)
			in.setData(Uri.parse(uri));
		setObject(in);
	}

	public void SetType(String type) {
		getObject().setType(type);
	}

	public void PutExtra(String name, Object value) {
		if (value instanceof Parcelable)
			getObject().putExtra(name, (Parcelable) value);
		else
			getObject().putExtra(name, String.valueOf(value));
	}

	public void setFlags(int flags) {
		getObject().setFlags(flags);
	}
}
