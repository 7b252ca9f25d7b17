/*
 * Runs the main activity of the de.torviro.example program and checks its two NumericEditText
 * views. One comes from the layout in place of its base panel, and the other is added in code
 * under the same parent. The layout view starts with grouped text. btnRead writes both parsed
 * values into _lblvalue, and btnClear empties both views.
 */
package zendaria.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.torviro.example.main;
import io.github.hidroh.numericedittext.NumericEditText;

/** NumericEditTextWrapper in its example program (de.torviro.example.main). */
@RunWith(RobolectricTestRunner.class)
public class NumericEditTextTest {
	@Test
	public void bothViewsReadTypedNumbersWithGroupingAndClear() throws Exception {
		Device device = new Device();
		device.app.startActivity(new Intent(device.app, main.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		device.runUntil(() -> main.mostCurrent != null && main.mostCurrent._lblvalue != null && main.mostCurrent._lblvalue.getObject() != null);
		main example = main.mostCurrent;
		NumericEditText fromLayout = example._numericedittext1.getObject(), fromCode = example._numericedittext2.getObject();
		// the designer's view took its base panel's place; the other was added by code
		assertSame(fromLayout, example.findViewById(R.id.NumericEditText1));
		assertSame(example.findViewById(R.id.NumericEditText1).getParent(), fromCode.getParent());
		assertEquals("1,234.50", fromLayout.getText().toString());

		// Grouping is removed on read: "12,345.5" reads as 12345.5, and the layout's "1,234.50" as
		// 1234.5 with the trailing zero dropped, joined by " / ".
		fromCode.setText("12,345.5");
		example.findViewById(R.id.btnRead).performClick();
		assertEquals("1234.5 / 12345.5", text(example._lblvalue.getObject()));

		example.findViewById(R.id.btnClear).performClick();
		assertEquals("", fromLayout.getText().toString());
		assertEquals("", fromCode.getText().toString());
	}

	private static String text(Object view) {
		return ((TextView) view).getText().toString();
	}
}
