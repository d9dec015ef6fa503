/*
 * Stand-in for the host platform: one record that the ORM loaded, with "id" as its primary key.
 */
package kd.bos.dataentity.entity;

import java.util.Map;

public class DynamicObject {

	private final Map<String, Object> values;

	public DynamicObject(Map<String, Object> values) {
		this.values = values;
	}

	public String getString(String property) {
		Object value = values.get(property);
		return value == null ? null : value.toString();
	}

	public Object getPkValue() {
		return values.get("id");
	}
}
