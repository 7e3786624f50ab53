/*
 * Stand-in for a closed IM payload codec library that no registry serves. All the codec stand-ins
 * share one reversible encoding, Base64 of the UTF-8 text, so every decoder inverts every encoder.
 */
package com.app.codec.text.util;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

public class TextEncoder {
	public String encode(String text) throws UnsupportedEncodingException {
		return Base64.getEncoder().encodeToString(text.getBytes("UTF-8"));
	}
}
