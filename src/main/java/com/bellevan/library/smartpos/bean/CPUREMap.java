/*
 * Wraps a string-keyed map of CPUREBean entries and pairs it with static helpers that encode such
 * a map with Java serialization and decode it again. The instance field and the helpers are
 * separate, so callers move data between them with getPUREMap and setPUREMap. Errors are printed
 * and turned into a null result.
 */
package com.bellevan.library.smartpos.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class CPUREMap implements Serializable {
	private HashMap<String, CPUREBean> AIDBeanMap = null;
	public HashMap<String, CPUREBean> getPUREMap() {
		return AIDBeanMap;
	}

	public void setPUREMap(HashMap<String, CPUREBean> AIDBeanMap) {
		this.AIDBeanMap = AIDBeanMap;
	}

	public CPUREMap(){
		// Begins empty, so getPUREMap returns a usable map before setPUREMap is called.
		AIDBeanMap  = new HashMap<String, CPUREBean>(){

		};
	}
	// 序列化方法，将HashMap序列化为数组返回。
	public static byte[] writeAIDMap(HashMap<String, CPUREBean> AIDBeanMap) {
		// Left null when serialization throws.
		byte[] buf = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream(); // 初始化字节流
			ObjectOutputStream oos = new ObjectOutputStream(bos); // 序列化对象
			oos.writeObject(AIDBeanMap); // 将对象写入到字节流中
			buf = bos.toByteArray(); // 获取字节流中的字节
			bos.close(); // 关闭流
			oos.close();
		} catch (Exception e) {
			System.out.println("writPUREMap" + e.getMessage());
			e.printStackTrace();
		}

		return buf; // 返回字节数组
	}
    // 反序列化方法，将字节数组反序列化为HashMap
	public static HashMap<String, CPUREBean> readAIDMap(byte[] buf) {
		// Remains null for an empty array (EOFException) and for a null array, because the null
		// gives a NullPointerException that the general catch handles.
		HashMap<String, CPUREBean> channelMap = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(buf); // 初始化字节流
			ObjectInputStream ois = new ObjectInputStream(bis);
			channelMap = (HashMap<String, CPUREBean>) ois.readObject();
			bis.close();
			ois.close();
		} catch (EOFException e) {
			System.out.println("EOFException:");
		} catch (Exception e) {
			System.out
					.println("readPURETransTableList" + e.getMessage());
			e.printStackTrace();
		}

		return channelMap; // 返回映射对象
	}
}
