/*
 * Stand-in for the host platform: the ORM over the stand-in host's data, where entity
 * bos_devportal_bizapp is the apps and bos_formmeta the forms; records are keyed by their id.
 */
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import standin.HostStore;

public class BusinessDataServiceHelper {

	private static final Map<String, String> TABLES = Map.of("bos_devportal_bizapp", "apps", "bos_formmeta", "forms");

	public static DynamicObject[] load(Object[] pks, MainEntityType type) {
		return loadFromCache(pks, type.getName()).values().toArray(new DynamicObject[0]);
	}

	public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectProperties, QFilter[] filters) {
		return toMap(HostStore.records(TABLES.get(entityName)).filter(rec -> Arrays.stream(filters).allMatch(filter -> filter.test(rec))));
	}

	public static Map<Object, DynamicObject> loadFromCache(Object[] pks, String entityName) {
		return toMap(HostStore.records(TABLES.get(entityName)).filter(rec -> Arrays.asList(pks).contains(rec.get("id"))));
	}

	private static Map<Object, DynamicObject> toMap(Stream<JSONObject> records) {
		Map<Object, DynamicObject> result = new LinkedHashMap<>();
		records.forEach(rec -> result.put(rec.get("id"), new DynamicObject(rec)));
		return result;
	}
}
