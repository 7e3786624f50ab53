/*
 * Stand-in for a closed IM payload codec library that no registry serves. All the codec stand-ins
 * share one reversible encoding, Base64 of the UTF-8 text, so every decoder inverts every encoder.
 */
package com.coder.trans.base.impl;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

public class BaseTransCoder {
	public String decode(String text) throws UnsupportedEncodingException {
		return new String(Base64.getDecoder().decode(text.trim()), "UTF-8");
	}
}
