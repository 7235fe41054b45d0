/*
 * Receives an Integer SMS id and an error when the request finishes.
 */
package callbacks;

import exception.ApiError;

/**
 * 请求短信验证码的回调：返回smsId
 */
public abstract class IdCallback {

	public abstract void onResult(Integer smsId, ApiError error);

}
