/*
 * Immutable holder of two strings, set in the constructor and read as public fields.
 */
package model;

/**
 * 短信状态及验证状态
 */
public class SmsStatus {

	public final String smsState;

	public final String verifyState;

	public SmsStatus(String smsState, String verifyState) {
		this.smsState = smsState;
		this.verifyState = verifyState;
	}

}
