// Stand-in for the B4A runtime (anywheresoftware.b4a): the modal dialogs shown by Msgbox2 and the progress dialog.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

public class Msgbox {
	public static boolean isDismissing;
	static Dialog progressDialog;

	/** Closes the progress dialog when its activity pauses. */
	public static void dismiss(boolean includeProgressDialog) {
		if (includeProgressDialog && progressDialog != null) {
			isDismissing = true;
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public static void showProgress(Dialog d) {
		dismiss(true);
		isDismissing = false;
		progressDialog = d;
		d.show();
	}

	/** A modal dialog's wait: on the main thread its messages run, as its looper would, until the dialog closes. */
	public static void waitUntilClosed(CountDownLatch closed) throws Exception {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			closed.await();
			return;
		}
		Method next = MessageQueue.class.getDeclaredMethod("next");
		next.setAccessible(true);
		MessageQueue queue = Looper.myQueue();
		while (closed.getCount() > 0) {
			Message m = (Message) next.invoke(queue);
			if (m == null)
				break;
			m.getTarget().dispatchMessage(m);
		}
	}
}
