/*
 * Checked exception whose int code is fixed at construction and read through getCode.
 */
package exception;

/**
 * 请求错误：错误码及错误信息
 */
public class ApiError extends Exception {

	private final int code;

	public ApiError(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
