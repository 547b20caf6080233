// Replacement written for this project: the string check UploadImgUtil uses.
package com.ab.util;

public class AbStrUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
