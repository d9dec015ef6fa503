/*
 * Builds a JSON document that holds an application's language packages. It loads the app metadata,
 * converts it to design metadata, wraps each per-locale design object in a deploy file and copies
 * the chosen file contents into a map. doCustomService sets the tlangs and slang fields before
 * getAppDeployFile(String) reads them, so the instance holds per-request state. The result carries
 * the app id, a millisecond timestamp as the version and one entry for each kept locale.
 */
package kd.bos.devportal.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.api.ApiResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.AbstractDesignMeta;
import kd.bos.metadata.AbstractMetadata;
import kd.bos.metadata.DesignMetaL;
import kd.bos.metadata.dao.MetadataSerializer;
import kd.bos.metadata.dao.MetadataWriter;
import kd.bos.metadata.deploy.DeployAppMetadata;
import kd.bos.metadata.deploy.DeployFile;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.metadata.devportal.AppReader;
import kd.bos.metadata.devportal.DesignAppMeta;
import kd.bos.metadata.devportal.DesignAppMetaL;
import kd.bos.metadata.lang.LangWriter;

public class GetAppMultiLangFileApiService implements IBillWebApiPlugin, IDevportalWebApiPlugin {

	private static final Log log = LogFactory.getLog(GetAppMultiLangFileApiService.class);
	/**
	 * Target locales from the langs parameter; never null once doCustomService has passed the auth
	 * check.
	 */
	private List<String> tlangs;
	/**
	 * Source locale used to fill missing target-language values; defaults to zh_CN when sourceLang
	 * is absent.
	 */
	private String slang = "zh_CN";
	private MetadataSerializer serializer;

	@Override
	public ApiResult doCustomService(Map<String, Object> params) {
		String urlFormat = "/app/devportal/getAppMultiLangFile";
		// The auth check runs outside the try, so an exception it throws is not turned into a fail
		// result here.
		CheckApiAuthResult checkApiAuthResult = checkApiAuth(urlFormat, params);
		if (checkApiAuthResult != null && !checkApiAuthResult.isSuccess()) {
			return ApiResult.fail(checkApiAuthResult.getMsg());
		}

		String id = (String) params.get("appid");
		tlangs = (List<String>) params.get("langs");

		if (tlangs == null) {
			tlangs = new ArrayList<>();
		}

		// Set copy used only for membership tests on each file's locale.
		Set<String> tlangSet = new HashSet<>(tlangs);

		slang = params.get("sourceLang") == null ? "zh_CN" : params.get("sourceLang").toString();

		Map<String, Object> map = new HashMap<>();
		try {
			map.put("id", id);
			// The current time in milliseconds serves as the version string.
			map.put("ver", String.valueOf(System.currentTimeMillis()));
			List<DeployFile> list = getAppDeployFile(id);

			for (DeployFile file : list) {
				// Deploy file names have the form number.locale.appx, so "myapp.en_US.appx" splits
				// into three parts and name[1] is "en_US"; a two-part name is stored under the key
				// main.
				String[] name = file.getFileName().split("\\.");
				if (name.length == 2) {
					String localeId = "main";
					map.put(localeId, file.getFileContent());
				} else {
					String localeId = name[1];
					// Only locales listed in langs are kept; an empty langs list adds no locale
					// file.
					if (tlangSet.size() > 0 && tlangSet.contains(localeId)) {
						map.put(localeId, file.getFileContent());
					}
				}
			}
		} catch (Exception e) {
			// Failures are logged and returned as a fail result whose text includes the exception
			// message.
			log.error("获取多语言文件失败: " + e.getMessage());
			return ApiResult.fail(String.format(ResManager.loadKDString("获取多语言文件失败：%s。", "GetAppMultiLangFileApiService_0",
					"bos-devportal-webapi", new Object[0]), e.getMessage()));
		}

		return ApiResult.success(SerializationUtils.toJsonString(map));
	}

	private List<DeployFile> getAppDeployFile(String id) {
		AppMetadata appMeta = AppReader.loadMeta(id, false);
		// An unknown id yields an empty list, so the response then holds only id and ver.
		if (appMeta == null) {
			return Collections.emptyList();
		}
		this.serializer = new MetadataSerializer(appMeta.getModelType());

		LangWriter writer = new LangWriter(serializer.getBinder(), appMeta, new ArrayList<>());

		// The writer receives the target locales and, for each one, is told to fall back to the
		// source locale for null values, before the files are built from appMeta.
		writer.setLoaceValue(tlangs);

		for (String tlang : tlangs)
			writer.setNullLoaceValue(tlang, slang);

		return getAppDeployFile(appMeta);

	}

	/**
	 * Sorts the design metadata converted from the app into the single DesignAppMeta and its
	 * locale-specific DesignAppMetaL objects; a null or empty result is replaced by an empty list.
	 */
	public List<DeployFile> getAppDeployFile(AppMetadata appMeta) {
		List<Object> designAppMetaLs = new ArrayList<>();
		DesignAppMeta designAppMeta = null;
		MetadataWriter writer = new MetadataWriter(appMeta.getModelType());
		List<AbstractDesignMeta> appDesigners = writer.convertToDesignMeta(new AbstractMetadata[] { appMeta });
		for (AbstractDesignMeta abstractDesignMeta : appDesigners)
			if (abstractDesignMeta instanceof DesignAppMetaL) {
				designAppMetaLs.add(abstractDesignMeta);
			} else if (abstractDesignMeta instanceof DesignAppMeta) {
				designAppMeta = (DesignAppMeta) abstractDesignMeta;
			}

		List<DeployFile> deployFileList = getAppDeployFile(designAppMeta, designAppMetaLs);
		if (deployFileList != null && deployFileList.size() > 0) {
			return deployFileList;
		}
		return Collections.emptyList();
	}

	/**
	 * Returns null when no DesignAppMeta was found; otherwise each locale object becomes its own
	 * deploy file carrying the master id, app id and version.
	 */
	private List<DeployFile> getAppDeployFile(DesignAppMeta designMeta, List<Object> designAppMetaLs) {
		if (designMeta == null) {
			return null;
		}
		String id = designMeta.getId();
		DeployAppMetadata deploy = new DeployAppMetadata();
		String masterId;
		// For devType "2" the deploy files carry the master id from the design metadata; any other
		// type uses the app's own id.
		if ("2".equals(designMeta.getDevType())) {
			masterId = designMeta.getMasterId();
		} else {
			masterId = id;
		}
		List<DeployFile> files = new ArrayList<>(designAppMetaLs.size());

		Map<String, AbstractDesignMeta> designEntityMetaLMap = new HashMap<>();

		for (Object fm : designAppMetaLs) {
			DesignMetaL fmL = (DesignMetaL) fm;
			deploy = new DeployAppMetadata();
			deploy.setMasterId(masterId);
			deploy.setId(id);
			deploy.setVersion(designMeta.getVersion());
			deploy.getDesignMetas().add(fmL);

			// Locale XML that is blank, or does not start with '<' after leading spaces, is
			// replaced by an empty AppMetadata document before it is packed.
			if (!isXML(fmL.getDataXml())) {
				fmL.setDataXml("<?xml version=\"1.0\" encoding=\"UTF-8\"?> <AppMetadata/>");
			}
			AbstractDesignMeta emL = designEntityMetaLMap.get(fmL.getId() + "." + fmL.getLocaleId());
			if (emL != null) {
				deploy.getDesignMetas().add(emL);
			}
			// Example: app number "MyApp" with locale "en_US" gives the file name
			// "myapp.en_US.appx".
			files.add(deploy.toDeployFile(designMeta.getNumber().toLowerCase() + "." + fmL.getLocaleId() + ".appx"));
		}
		return files;
	}

	/**
	 * Skips only space characters, not tabs or newlines, then tests whether the first remaining
	 * character is '<'; " <x/>" gives true and "abc" gives false.
	 */
	private boolean isXML(String localeXml) {
		if (StringUtils.isBlank(localeXml)) {
			return false;
		}
		int index;
		for (index = 0; index < localeXml.length() && localeXml.charAt(index) == ' '; index++)
			;
		return localeXml.charAt(index) == '<';
	}

}
