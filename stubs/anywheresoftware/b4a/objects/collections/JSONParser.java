// Stand-in for the B4A JSON library (anywheresoftware.b4a.objects.collections.JSONParser): JSON text through org.json,
// objects as insertion-ordered java.util.Map, arrays as java.util.List, JSON null as null.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.ObjectWrapper;

public class JSONParser {
	private String text;

	public void Initialize(String text) {
		this.text = text;
	}

	/** Parses the text as a JSON array. */
	public List NextArray() throws JSONException {
		return toList(parse(text));
	}

	/** Converts between JSON text and maps and lists: wraps a java.util.Map, a java.util.List or a JSON string. */
	public static class JSONConverter extends AbsObjectWrapper<Object> {
		/** The wrapped map or list as JSON text; a wrapped string is returned as is. */
		public String ToString() throws JSONException {
			Object o = getObject();
			if (o instanceof String)
				return (String) o;
			StringBuilder sb = new StringBuilder();
			write(sb, o);
			return sb.toString();
		}

		/** The wrapped JSON text parsed as an object. */
		public Map ToMap() throws JSONException {
			Object o = getObject();
			if (o instanceof java.util.Map)
				return toMap(o);
			return toMap(parse(String.valueOf(o)));
		}

		/** The wrapped JSON text parsed as an array. */
		public List ToList() throws JSONException {
			Object o = getObject();
			if (o instanceof java.util.List)
				return toList(o);
			return toList(parse(String.valueOf(o)));
		}
	}

	/** Writes a list as JSON text. */
	public static class JSONGenerator {
		private Object value;

		public void Initialize2(List list) {
			value = list.getObject();
		}

		public String ToString() throws JSONException {
			StringBuilder sb = new StringBuilder();
			write(sb, value);
			return sb.toString();
		}
	}

	@SuppressWarnings("unchecked")
	private static Map toMap(Object o) throws JSONException {
		if (!(o instanceof java.util.Map))
			throw new JSONException("Value is not a JSON object: " + o);
		Map m = new Map();
		m.setObject((java.util.Map<Object, Object>) o);
		return m;
	}

	@SuppressWarnings("unchecked")
	private static List toList(Object o) throws JSONException {
		if (!(o instanceof java.util.List))
			throw new JSONException("Value is not a JSON array: " + o);
		List l = new List();
		l.setObject((java.util.List<Object>) o);
		return l;
	}

	/** Parses JSON text into maps, lists, strings, numbers, booleans and nulls. */
	static Object parse(String text) throws JSONException {
		if (text == null)
			throw new JSONException("No JSON text");
		return convert(new JSONTokener(text).nextValue());
	}

	private static Object convert(Object v) throws JSONException {
		if (v == null || v == JSONObject.NULL)
			return null;
		if (v instanceof JSONObject) {
			JSONObject jo = (JSONObject) v;
			java.util.Map<Object, Object> m = new LinkedHashMap<Object, Object>();
			for (Iterator<String> it = jo.keys(); it.hasNext(); ) {
				String k = it.next();
				m.put(k, convert(jo.get(k)));
			}
			return m;
		}
		if (v instanceof JSONArray) {
			JSONArray ja = (JSONArray) v;
			java.util.List<Object> l = new ArrayList<Object>(ja.length());
			for (int i = 0; i < ja.length(); i++)
				l.add(convert(ja.get(i)));
			return l;
		}
		if (v instanceof Number && !(v instanceof Integer || v instanceof Long || v instanceof Double)) {
			Number n = (Number) v;
			double d = n.doubleValue();
			if (d == Math.rint(d) && !Double.isInfinite(d)) {
				long l = n.longValue();
				if (l == d)
					return l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE ? (Object) (int) l : (Object) l;
			}
			return d;
		}
		return v;
	}

	/** Writes a value as compact JSON text; B4A wrappers are written as what they wrap. */
	static void write(StringBuilder sb, Object o) throws JSONException {
		if (o instanceof ObjectWrapper)
			o = ((ObjectWrapper<?>) o).getObject();
		if (o == null || o == JSONObject.NULL) {
			sb.append("null");
		} else if (o instanceof java.util.Map) {
			sb.append('{');
			boolean first = true;
			for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) o).entrySet()) {
				if (!first)
					sb.append(',');
				first = false;
				sb.append(JSONObject.quote(String.valueOf(e.getKey()))).append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (o instanceof java.util.List || o instanceof Object[]) {
			java.util.List<?> l = o instanceof Object[] ? java.util.Arrays.asList((Object[]) o) : (java.util.List<?>) o;
			sb.append('[');
			for (int i = 0; i < l.size(); i++) {
				if (i > 0)
					sb.append(',');
				write(sb, l.get(i));
			}
			sb.append(']');
		} else if (o instanceof Number) {
			sb.append(JSONObject.numberToString((Number) o));
		} else if (o instanceof Boolean) {
			sb.append(o.toString());
		} else {
			sb.append(JSONObject.quote(String.valueOf(o)));
		}
	}
}
