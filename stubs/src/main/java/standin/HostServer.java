/*
 * Stand-in for the host platform: the stand-in host's HTTP front on 127.0.0.1. A POST to a URL that
 * webapi-plugins.properties registers runs that plug-in with the JSON body as an ordered map, as
 * the user whom the userId header names, and answers its ApiResult as JSON. Settings: host.port
 * (8080) and host.data (stubs/host-data.json).
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpServer;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.context.RequestContext;
import kd.bos.entity.api.ApiResult;

public class HostServer {

	private static final Properties PLUGINS = new Properties();

	public static void main(String[] args) throws IOException {
		HostStore.load(System.getProperty("host.data", "stubs/host-data.json"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("host.port", 8080)), 0);
		server.createContext("/", exchange -> {
			String url = exchange.getRequestURI().getPath();
			ApiResult result;
			try {
				result = "POST".equals(exchange.getRequestMethod()) && plugins().containsKey(url)
						? call(url, exchange.getRequestHeaders().getFirst("userId"),
								new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
						: ApiResult.fail("No plug-in is registered for POST " + url + ".", "404");
			} catch (Exception e) {
				result = ApiResult.ex(e);
			}
			byte[] answer = JSON.toJSONString(result, SerializerFeature.WriteMapNullValue,
					SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		System.out.println("Stand-in host on http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Runs the plug-in registered for url as the given user, as the host does for a request. */
	public static ApiResult call(String url, String userId, String body) throws Exception {
		long id = Long.parseLong(userId);
		RequestContext.set(new RequestContext(id, HostStore.user(id).getString("userType")));
		Map<String, Object> params = JSON.parseObject(body, Feature.OrderedField);
		return ((IBillWebApiPlugin) Class.forName(plugins().getProperty(url)).getDeclaredConstructor().newInstance())
				.doCustomService(params);
	}

	private static synchronized Properties plugins() throws IOException {
		if (PLUGINS.isEmpty()) {
			try (InputStream in = HostServer.class.getResourceAsStream("/webapi-plugins.properties")) {
				PLUGINS.load(in);
			}
		}
		return PLUGINS;
	}
}
