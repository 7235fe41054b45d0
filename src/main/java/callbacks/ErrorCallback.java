/*
 * Receives only an error when a verification call finishes.
 */
package callbacks;

import exception.ApiError;

/**
 * 验证短信验证码的回调：error为null表示验证通过
 */
public abstract class ErrorCallback {

	public abstract void onResult(ApiError error);

}
