// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.message;

/**
 * Response of the BTS carrying a result code.
 */
public class ErrorResponse extends BaseMessage {

	private final int resultCode;

	public ErrorResponse(int id, int resultCode) {
		super(id);
		this.resultCode = resultCode;
	}

	public int getResultCode() {
		return resultCode;
	}
}
