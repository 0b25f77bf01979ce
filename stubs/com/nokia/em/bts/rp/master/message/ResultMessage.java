// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.message;

/**
 * Result of a request: success flag, result code and text.
 */
public class ResultMessage extends BaseMessage {

	private final boolean success;

	private final int code;

	private final String text;

	public ResultMessage(int id, boolean success, int code, String text) {
		super(id);
		this.success = success;
		this.code = code;
		this.text = text;
	}

	public boolean isSuccess() { return success; }
	public boolean isSuccessful() { return success; }
	public boolean isOk() { return success; }
	public boolean isAccepted() { return success; }

	public int getErrorCode() { return code; }
	public int getResultCode() { return code; }
	public int getCode() { return code; }
	public int getStatusCode() { return code; }
	public int getResult() { return code; }
	public int getError() { return code; }
	public int getFailureReason() { return code; }

	public String getFailureCause() { return text; }
	public String getErrorText() { return text; }
	public String getDescription() { return text; }
}
