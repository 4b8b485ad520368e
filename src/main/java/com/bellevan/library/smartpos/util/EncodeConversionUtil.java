package com.bellevan.library.smartpos.util;

import java.io.UnsupportedEncodingException;

/*
 * Encode conversion util
 */

public final class EncodeConversionUtil {
	private static String code1 = "iso-8859-1";
	private static String code2 = "iso-8859-2";
	private static String code3 = "iso-8859-3";
	private static String code4 = "iso-8859-4";
	private static String code5 = "iso-8859-5";
	private static String code6 = "iso-8859-6";
	private static String code7 = "iso-8859-7";
	private static String code8 = "iso-8859-8";
	private static String code9 = "iso-8859-9";
	private static String code10 = "iso-8859-10";

	
	
	/**
	 * Decodes bytes with the ISO-8859 code table selected by code
	 * (1 to 10, anything else falls back to ISO-8859-1).
	 * @param bytes	encoded text
	 * @param code	code table index
	 * @return	decoded string, or null if bytes is null or the charset is unsupported
	 */
	public static String EncodeConversion(byte[] bytes,byte code){
		String char_code = null;
		// code is a signed byte, so 0, negatives and values above 10 all take the default
		// ISO-8859-1 branch.
		switch (code) {
		case 1:
			char_code = code1;
			break;
		case 2:
			char_code = code2;
			break;
		case 3:
			char_code = code3;
			break;
		case 4:
			char_code = code4;
			break;
		case 5:
			char_code = code5;
			break;
		case 6:
			char_code = code6;
			break;
		case 7:
			char_code = code7;
			break;
		case 8:
			char_code = code8;
			break;
		case 9:
			char_code = code9;
			break;
		case 10:
			char_code = code10;
			break;
		default:
			char_code = code1;
			break;
		}
		
		// A null input yields null whatever code was given; the table choice above has no effect
		// then.
		if(bytes==null){
			return  null;
		}else{
			try {
				return new String(bytes,char_code);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		
		return null;
		
	} 

}
