/*
 * Static pass-throughs that encrypt or decrypt a string with the HelloCrypto singleton and the
 * given Context, returning its result unchanged.
 */
package com.ralsadex.fortunedrpro.emr.util;

import android.content.Context;

import com.ralsadex.mhs.phone.hello.HelloCrypto;

public class EmrServiceFacade{

	
	public static final String encryptString(Context context, String raw){
		return HelloCrypto.getInstance().encryptString(context, raw);
	}
	
	public static final String decryptString(Context context, String raw){
		return HelloCrypto.getInstance().decryptString(context, raw);	
	}

}
