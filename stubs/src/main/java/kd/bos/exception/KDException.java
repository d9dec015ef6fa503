/*
 * Stand-in for the host platform: an exception that carries an error code.
 */
package kd.bos.exception;

public class KDException extends RuntimeException {

	private final ErrorCode errorCode;

	public KDException(ErrorCode errorCode) {
		super(errorCode.getMessage());
		this.errorCode = errorCode;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}
}
