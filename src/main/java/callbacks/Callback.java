/*
 * Base callback whose done simply forwards the error to onResult.
 */
package callbacks;

import exception.ApiError;

/**
 * 只有错误结果的回调，error为null表示成功
 */
public abstract class Callback {

	public abstract void onResult(ApiError error);

	public void done(ApiError error) {
		onResult(error);
	}

}
