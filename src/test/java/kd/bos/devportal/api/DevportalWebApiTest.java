/*
 * Runs each web API through its registered plug-in, as the stand-in host calls it, over
 * stubs/host-data.json.
 */
package kd.bos.devportal.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import standin.HostServer;
import standin.HostStore;

/**
 * Each test reloads the fixture, posts a JSON body to one devportal API as a given user id and
 * checks fields of the JSON answer; the assertions show that user 3 is refused some APIs but
 * served others, so the denial tests pick their user and API together.
 */
class DevportalWebApiTest {

	/**
	 * The reload runs before every test because the update tests write texts into the data and
	 * JUnit fixes no test order, so without it one test's writes could change another's expected
	 * names.
	 */
	@BeforeEach
	void loadData() throws Exception {
		HostStore.load("stubs/host-data.json");
	}

	/**
	 * The API name is appended to "/app/devportal/" and the user id goes as a string; JSON.toJSON
	 * turns the answer into a JSONObject, so tests read success, message, errorCode and data by
	 * name.
	 */
	private static JSONObject call(String api, long userId, String body) throws Exception {
		return (JSONObject) JSON.toJSON(HostServer.call("/app/devportal/" + api, String.valueOf(userId), body));
	}

	/**
	 * Collects one field from each object of the data array, in array order, so List.of
	 * comparisons also check the order of the answer.
	 */
	private static List<String> list(JSONObject result, String key) {
		return result.getJSONArray("data").stream().map(item -> ((JSONObject) item).getString(key)).collect(Collectors.toList());
	}

	/**
	 * Builds the isEncrypt form of a body: UTF-8 bytes, gzipped, then Base64; the try block closes
	 * the gzip stream before toByteArray, because closing writes the gzip trailer and the bytes
	 * would be an incomplete stream without it.
	 */
	private static String gzipBase64(String text) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	@Test
	void accessRuleHoldsOnlyWhereOrgAuthorFilterIsOn() throws Exception {
		assertTrue(call("getCloudsInfo", 1, "{}").getBooleanValue("success"));
		assertTrue(call("getCloudsInfo", 2, "{}").getBooleanValue("success"));
		// User 3 is refused getCloudsInfo here, yet the same user gets getCloudMultiLangData
		// below, so the access rule holds for some APIs only.
		JSONObject denied = call("getCloudsInfo", 3, "{}");
		assertFalse(denied.getBooleanValue("success"));
		assertEquals("未经授权的访问。", denied.getString("message"));
		assertTrue(call("getCloudMultiLangData", 3, "{}").getBooleanValue("success"));
	}

	@Test
	void getCloudsInfoListsTheClouds() throws Exception {
		assertEquals(List.of("FI", "HR"), list(call("getCloudsInfo", 1, "{}"), "number"));
	}

	@Test
	void getDesigntimeAppInfoAppliesEachFlag() throws Exception {
		// Each flag drops exactly one of cloud c1's five apps: onlyOriginal drops a2, onlyVisible
		// a3, onlyActive a4 and a null includeBlackList a5, while leaving includeBlackList out, as
		// in this first call, keeps a5; the string "TRUE" counts as true.
		assertEquals(List.of("a1", "a2", "a3", "a4", "a5"), list(call("getDesigntimeAppInfo", 3, "{\"cloudId\":\"c1\"}"), "id"));
		assertEquals(List.of("a1", "a3", "a4", "a5"), list(call("getDesigntimeAppInfo", 3, "{\"cloudId\":\"c1\",\"onlyOriginal\":true}"), "id"));
		assertEquals(List.of("a1", "a2", "a4", "a5"), list(call("getDesigntimeAppInfo", 3, "{\"cloudId\":\"c1\",\"onlyVisible\":\"TRUE\"}"), "id"));
		assertEquals(List.of("a1", "a2", "a3", "a5"), list(call("getDesigntimeAppInfo", 3, "{\"cloudId\":\"c1\",\"onlyActive\":true}"), "id"));
		assertEquals(List.of("a1", "a2", "a3", "a4"), list(call("getDesigntimeAppInfo", 3, "{\"cloudId\":\"c1\",\"includeBlackList\":null}"), "id"));
	}

	@Test
	void getAppMenusChecksRightAndApp() throws Exception {
		// User 2 gets a1's menus, gets the no-app-right message for a6, and user 3 gets the
		// access-denied message instead.
		assertEquals(List.of("m1", "m2"), list(call("getAppMenusDesigntimeInfoByAppId", 2, "{\"appId\":\"a1\"}"), "id"));
		assertEquals("用户没有该应用权限。", call("getAppMenusDesigntimeInfoByAppId", 2, "{\"appId\":\"a6\"}").getString("message"));
		assertEquals("未经授权的访问。", call("getAppMenusDesigntimeInfoByAppId", 3, "{\"appId\":\"a1\"}").getString("message"));
	}

	@Test
	void getAppMultiLangDataNeedsAppid() throws Exception {
		// The key is lower-case appid; without it the call fails with the appid error message.
		assertEquals(JSON.parseObject("{\"zh_CN\":{\"name\":\"总账\"},\"en_US\":{\"name\":\"General Ledger\"}}"),
				call("getAppMultiLangDataByAppId", 3, "{\"appid\":\"a1\"}").getJSONObject("data"));
		JSONObject missing = call("getAppMultiLangDataByAppId", 3, "{}");
		assertFalse(missing.getBooleanValue("success"));
		assertEquals("appid值错误！", missing.getString("message"));
	}

	@Test
	void getCloudMetaInfoNeedsParameters() throws Exception {
		// Cloud number HR finds cloud c2; an empty body gives the parameter error.
		assertEquals(List.of("c2"), list(call("getCloudMetaInfo", 3, "{\"number\":\"HR\"}"), "id"));
		assertEquals("参数传递错误", call("getCloudMetaInfo", 3, "{}").getString("message"));
	}

	@Test
	void updateCloudMultiLangDataIsShownByGetCloudMultiLangData() throws Exception {
		// Texts arrive either as a plain JSON array or, with isEncrypt, as gzipBase64 of that
		// array; each name read back is a JSON string of locale to text, and c1 keeps its zh_CN
		// text while gaining en_US, so updates merge per locale.
		assertTrue(call("updateCloudMultiLangData", 3, "{\"data\":[{\"id\":\"c1\",\"name\":{\"en_US\":\"Finance\"}}]}").getBooleanValue("success"));
		String encrypted = gzipBase64("[{\"id\":\"c2\",\"name\":{\"en_US\":\"People\"}}]");
		assertTrue(call("updateCloudMultiLangData", 3, "{\"isEncrypt\":true,\"data\":\"" + encrypted + "\"}").getBooleanValue("success"));
		List<String> names = list(call("getCloudMultiLangData", 3, "{}"), "name");
		assertEquals(JSON.parseObject("{\"zh_CN\":\"财务云\",\"en_US\":\"Finance\"}"), JSON.parseObject(names.get(0)));
		assertEquals("People", JSON.parseObject(names.get(1)).getString("en_US"));
		// Base64 of bytes that were never gzipped makes the update fail instead of being taken as
		// plain text.
		String notGzipped = Base64.getEncoder().encodeToString("[]".getBytes(StandardCharsets.UTF_8));
		assertFalse(call("updateCloudMultiLangData", 3, "{\"isEncrypt\":true,\"data\":\"" + notGzipped + "\"}").getBooleanValue("success"));
	}

	@Test
	void updateAppMultiLangMetadataIsShownByGetters() throws Exception {
		// Here appid is the app number GL, which is app a1, since the getter reads the new name
		// through id a1; isEncrypt is also accepted as the string "true".
		assertTrue(call("updateAppMultiLangMetadata", 3, "{\"appid\":\"GL\",\"data\":{\"en_US\":{\"name\":\"Ledger\"}}}").getBooleanValue("success"));
		assertEquals("Ledger", call("getAppMultiLangDataByAppId", 3, "{\"appid\":\"a1\"}").getJSONObject("data").getJSONObject("en_US").getString("name"));
		String encrypted = gzipBase64("{\"ja_JP\":{\"name\":\"元帳\"}}");
		assertTrue(call("updateAppMultiLangMetadata", 3, "{\"appid\":\"GL\",\"isEncrypt\":\"true\",\"data\":\"" + encrypted + "\"}").getBooleanValue("success"));
		String file = JSON.parseObject(call("getAppMultiLangFile", 3, "{\"appid\":\"a1\",\"langs\":[\"ja_JP\"]}").getString("data")).getString("ja_JP");
		assertTrue(file.contains("<name>元帳</name>"), file);
	}

	@Test
	void updateAppMultiLangMetadataFailsOnBadDataOrNumber() throws Exception {
		String notGzipped = Base64.getEncoder().encodeToString("{}".getBytes(StandardCharsets.UTF_8));
		assertFalse(call("updateAppMultiLangMetadata", 3, "{\"appid\":\"GL\",\"isEncrypt\":true,\"data\":\"" + notGzipped + "\"}").getBooleanValue("success"));
		JSONObject unknown = call("updateAppMultiLangMetadata", 3, "{\"appid\":\"NONE\",\"data\":{}}");
		assertFalse(unknown.getBooleanValue("success"));
		// An unknown app number fails with errorCode bos.appNotFound.
		assertEquals("bos.appNotFound", unknown.getString("errorCode"));
	}

	@Test
	void getAppMultiLangFileFillsAskedLocalesFromSource() throws Exception {
		// The answer holds one XML file per asked locale plus id and ver; a2's file names a1 as
		// MasterId, and ja_JP, which a2 lacks, is filled with the zh_CN source text.
		JSONObject files = JSON.parseObject(call("getAppMultiLangFile", 3, "{\"appid\":\"a2\",\"langs\":[\"en_US\",\"ja_JP\"],\"sourceLang\":\"zh_CN\"}").getString("data"));
		assertEquals(List.of("en_US", "id", "ja_JP", "ver"), files.keySet().stream().sorted().collect(Collectors.toList()));
		assertTrue(files.getString("en_US").contains("<MasterId>a1</MasterId><Id>a2</Id>"), files.getString("en_US"));
		assertTrue(files.getString("en_US").contains("<name>Ledger Extension</name>"));
		assertTrue(files.getString("ja_JP").contains("<name>总账扩展</name>"));
		// For an unknown app only id and ver come back, not a failure.
		JSONObject unknown = JSON.parseObject(call("getAppMultiLangFile", 3, "{\"appid\":\"none\",\"langs\":[\"en_US\"]}").getString("data"));
		assertEquals(List.of("id", "ver"), unknown.keySet().stream().sorted().collect(Collectors.toList()));
	}

	@Test
	void getDesigntimeAllFormIdsListsTheAppsForms() throws Exception {
		// Without loadDetails the data is a bare array of form ids.
		assertEquals(List.of("f1", "f3"), call("getDesigntimeAllFormIdsByAppId", 3, "{\"appId\":\"a1\"}").getJSONArray("data"));
	}

	@Test
	void getDesigntimeAllFormIdsWithDetailsFollowsInheritance() throws Exception {
		// With loadDetails and an appIds array, the forms of a2 come with the a1 forms they build
		// on; inheritpath is empty for a base form and otherwise holds the parent's number or id,
		// as gl_voucher and f9 show.
		JSONObject result = call("getDesigntimeAllFormIdsByAppId", 3, "{\"loadDetails\":true,\"appIds\":[\"a2\"]}");
		assertEquals(List.of("gl_voucher", "gl_ext_voucher", "gl_book", "gl_ext_lost"), list(result, "number"));
		assertEquals(List.of("a1", "a2", "a1", "a2"), list(result, "appid"));
		assertEquals(List.of("", "gl_voucher", "", "f9"), list(result, "inheritpath"));
	}

	@Test
	void getPersonalizedAppInfoListShapesAndFiltersTheApps() throws Exception {
		// tenant schema; outside bizApps, user type 3 only and an emptied cloud are dropped
		assertEquals(List.of("AP", "GL"), list(call("getPersonalizedAppInfoList", 2, "{}"), "formId"));
		// the super admin loses all-user apps
		assertEquals(List.of("PAY"), list(call("getPersonalizedAppInfoList", 10, "{}"), "formId"));
		// a JSON personal list, and a schema XML personal list
		assertEquals(List.of("c2"), list(call("getPersonalizedAppInfoList", 4, "{}"), "categoryId"));
		// User 5's personal list is a schema XML, so apps follow the schema's order, GL_EXT before
		// GL, and formName is a locale map.
		JSONObject schema = call("getPersonalizedAppInfoList", 5, "{}");
		assertEquals(List.of("GL_EXT", "GL"), list(schema, "formId"));
		assertEquals("总账扩展", schema.getJSONArray("data").getJSONObject(0).getJSONObject("formName").getString("zh_CN"));
	}
}
