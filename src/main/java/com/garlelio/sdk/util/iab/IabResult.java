/*
 * Carries one response code; isSuccess is true only for 0, so every service error and every
 * negative helper code counts as failure.
 */
package com.garlelio.sdk.util.iab;

/**
 * Outcome of an in-app billing operation: a billing response code (0 is success)
 * or one of IabHelper's own negative error codes.
 */
public class IabResult {
	private final int response;

	public IabResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
