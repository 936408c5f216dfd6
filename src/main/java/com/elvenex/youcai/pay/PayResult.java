/*
 * Splits the raw Alipay result on ";" and keeps resultStatus and result, ignoring memo.
 */
package com.elvenex.youcai.pay;

/**
 * Alipay's result string: resultStatus={...};memo={...};result={...}.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam, "resultStatus={");
			} else if (resultParam.startsWith("result={")) {
				result = getValue(resultParam, "result={");
			}
		}
	}

	private String getValue(String content, String prefix) {
		int end = content.lastIndexOf("}");
		// For "resultStatus={9000}" the prefix is 14 characters and the last brace sits at index
		// 18, giving "9000"; with no closing brace the value is empty.
		return end < prefix.length() ? "" : content.substring(prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
