/*
 * Stand-in for the host platform: a condition on one property of a record; "in" takes an array of
 * values, any other compare type tests equality.
 */
package kd.bos.orm.query;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

public class QFilter {

	private final String property;

	private final String cp;

	private final Object value;

	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.cp = cp;
		this.value = value;
	}

	public boolean test(Map<String, Object> rec) {
		Object recValue = rec.get(property);
		return "in".equals(cp) ? Arrays.asList((Object[]) value).contains(recValue) : Objects.equals(value, recValue);
	}
}
