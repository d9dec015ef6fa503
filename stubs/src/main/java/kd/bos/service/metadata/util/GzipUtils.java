/*
 * Stand-in for the host platform: unpacks the Base64 text of gzip'd bytes.
 */
package kd.bos.service.metadata.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

public class GzipUtils {

	public static String uncompress(String data, String charset) throws IOException {
		try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data)))) {
			return new String(in.readAllBytes(), charset);
		}
	}
}
