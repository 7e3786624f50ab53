package com.ralsadex.pay.sdk.common;

import android.text.TextUtils;

/**
 * Alipay's result string, "resultStatus={9000};memo={...};result={...}", split into its parts.
 */
public class AlipayResult {

	private String rawResult;
	private String resultStatus;

	public AlipayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	/**
	 * Reads the resultStatus part; without one the status stays null.
	 */
	public void parseResult() {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			int open = part.indexOf("={");
			if (open < 0 || !part.endsWith("}")) {
				continue;
			}
			String key = part.substring(0, open).trim();
			String value = part.substring(open + 2, part.length() - 1);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
