// Stand-in for the B4A runtime (anywheresoftware.b4a): the modal dialogs shown by Msgbox2 and the progress dialog.
package anywheresoftware.b4a;

import android.app.Dialog;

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
}
