// Stand-in for the B4A runtime (anywheresoftware.b4a.objects.ReceiverHelper): the receiver module's helper.
package anywheresoftware.b4a.objects;

import android.content.BroadcastReceiver;

public class ReceiverHelper {
	public final BroadcastReceiver receiver;

	public ReceiverHelper(BroadcastReceiver receiver) {
		this.receiver = receiver;
	}
}
