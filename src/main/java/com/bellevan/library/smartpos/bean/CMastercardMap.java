/*
 * Keeps a string-keyed map of CMastercardBean entries, with static helpers that turn such a map
 * into Java-serialization bytes and back. The helpers work on the map passed in, not on the
 * instance field, so a caller passes getMastercardMap() in and gives the result to
 * setMastercardMap. Both helpers print failures and return null instead of throwing.
 */
package com.bellevan.library.smartpos.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class CMastercardMap implements Serializable {
	private HashMap<String, CMastercardBean> mMastercardMap = null;
	public HashMap<String, CMastercardBean> getMastercardMap() {
		return mMastercardMap;
	}

	public void setMastercardMap(HashMap<String, CMastercardBean> mastercardMap) {
		this.mMastercardMap = mastercardMap;
	}

	public CMastercardMap(){
		// Starts as an empty map, so getMastercardMap is non-null before any set call.
		mMastercardMap = new HashMap<String, CMastercardBean>(){

		};
	}
	// 序列化方法，将HashMap序列化为数组返回。
	public static byte[] writeMastercardMap(HashMap<String, CMastercardBean> mMastercardMap) {
		// Stays null if any step throws, so callers must check the result.
		byte[] buf = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream(); // 初始化字节流
			ObjectOutputStream oos = new ObjectOutputStream(bos); // 序列化对象
			oos.writeObject(mMastercardMap); // 将对象写入到字节流中
			buf = bos.toByteArray(); // 获取字节流中的字节
			bos.close(); // 关闭流
			oos.close();
		} catch (Exception e) {
			System.out.println("writCMastercardMap" + e.getMessage());
			e.printStackTrace();
		}

		return buf; // 返回字节数组
	}
    // 反序列化方法，将字节数组反序列化为HashMap
	public static HashMap<String, CMastercardBean> readMastercardMap(byte[] buf) {
		HashMap<String, CMastercardBean> mastercardMap = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(buf); // 初始化字节流
			ObjectInputStream ois = new ObjectInputStream(bis);
			// Only the HashMap type is checked here, not the key or value types. Any other object
			// type throws ClassCastException, which is caught below and gives null.
			mastercardMap = (HashMap<String, CMastercardBean>) ois.readObject();
			bis.close();
			ois.close();
		} catch (EOFException e) {
			System.out.println("EOFException:");
		} catch (Exception e) {
			System.out
					.println("readMastercardTransTableList" + e.getMessage());
			e.printStackTrace();
		}

		return mastercardMap; // 返回映射对象
	}
}
