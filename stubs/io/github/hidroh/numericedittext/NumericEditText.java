// Stand-in for the NumericEditText library (io.github.hidroh.numericedittext.NumericEditText): an EditText that holds a number.
package io.github.hidroh.numericedittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Locale;

/** The text is read as a number of the default locale, grouping separators included ("1,234.5" in English). */
public class NumericEditText extends EditText {
	/** Told of each change of the text: the new value, or that the text was cleared. */
	public interface NumericValueWatcher {
		void onChanged(double value);

		void onCleared();
	}

	private final ArrayList<NumericValueWatcher> watchers = new ArrayList<NumericValueWatcher>();

	public NumericEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// This stub only reports the value to the watchers and never changes the text, unlike
			// NumericEditText, which rewrites the text as it is typed to insert grouping
			// separators.
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					for (NumericValueWatcher w : new ArrayList<NumericValueWatcher>(watchers))
						w.onCleared();
				} else {
					double v = getNumericValue();
					for (NumericValueWatcher w : new ArrayList<NumericValueWatcher>(watchers))
						w.onChanged(v);
				}
			}
		});
	}

	public void addNumericValueChangedListener(NumericValueWatcher watcher) {
		watchers.add(watcher);
	}

	/** Shows the value in the java.text.DecimalFormat pattern given, e.g. "#,##0.00". */
	public void setDefaultNumericValue(double value, String format) {
		setText(new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.getDefault())).format(value));
	}

	public void clear() {
		setText("");
	}

	/** The number in the text, or NaN when it is empty or not a number. */
	public double getNumericValue() {
		String s = getText().toString().trim();
		if (s.length() == 0)
			return Double.NaN;
		ParsePosition pos = new ParsePosition(0);
		Number n = NumberFormat.getInstance(Locale.getDefault()).parse(s, pos);
		if (n == null || pos.getIndex() != s.length())
			return Double.NaN;
		return n.doubleValue();
	}
}
