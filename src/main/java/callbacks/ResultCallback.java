/*
 * Receives a request's returned data string and an error. Its default onError reuses onResult, so
 * subclasses have one path.
 */
package callbacks;

import exception.ApiError;

/**
 * 请求结果回调：json为返回的data，error为null表示成功
 */
public abstract class ResultCallback {

	public abstract void onResult(String json, ApiError error);

	/**
	 * 出错时以空的json交给onResult，子类可照常解析json
	 */
	public void onError(ApiError error) {
		onResult("{}", error);
	}

}
