/*
 * Stand-in for the host platform: a log, handed on to java.util.logging.
 */
package kd.bos.logging;

import java.util.logging.Logger;

public class Log {

	private final Logger logger;

	Log(String name) {
		this.logger = Logger.getLogger(name);
	}

	public void info(String msg) {
		logger.info(msg);
	}

	public void error(String msg) {
		logger.severe(msg);
	}
}
