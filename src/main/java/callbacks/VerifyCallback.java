/*
 * Receives an SmsStatus together with an error.
 */
package callbacks;

import exception.ApiError;

import model.SmsStatus;

/**
 * 短信及验证状态的回调
 */
public abstract class VerifyCallback {

	public abstract void onResult(SmsStatus status, ApiError error);

}
