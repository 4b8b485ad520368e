/*
 * Wraps a map of CUnionPayBean objects keyed by string and turns such a map into bytes and back
 * with Java object serialization. writeAIDMap writes the map through an ObjectOutputStream and
 * returns the buffer, or null if writing throws. readAIDMap reads it back through a stream that
 * resolves only an allow-list of classes and returns null on any failure.
 */
package com.bellevan.library.smartpos.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.HashMap;

public class CUnionPayMap implements Serializable {
    private HashMap<String, CUnionPayBean> AIDBeanMap = null;
    public HashMap<String, CUnionPayBean> getCUnionPayMap() {
        return AIDBeanMap;
    }

    public void setCUnionPayMap(HashMap<String, CUnionPayBean> CUnionPayMap) {
        this.AIDBeanMap = CUnionPayMap;
    }

    public CUnionPayMap(){
        // The braces create an anonymous HashMap subclass whose enclosing class is CUnionPayMap.
        // It holds a reference to this instance, and readAIDMap admits both that subclass and
        // CUnionPayMap for this shape.
        this.AIDBeanMap = new HashMap<String, CUnionPayBean>(){};
    }

    /**
     * 将映射序列化为字节数组
     */
    public static byte[] writeAIDMap(HashMap<String, CUnionPayBean> AIDBeanMap) {
        byte[] mSavedbs = null;
        try {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            //创建一个对象输出流对象oos
            ObjectOutputStream oos = new ObjectOutputStream(bs);
            //将要存储的对象写入oos
            oos.writeObject(AIDBeanMap);
            //关闭流，结束操作
            mSavedbs = bs.toByteArray();
            bs.close();
            oos.close();
        } catch (Exception e) {
            System.out.println("writUnionPayMap" + e.getMessage());
            e.printStackTrace();
        }
        return mSavedbs;
    }


    /**
     * 从字节数组反序列化映射
     */
    public static HashMap<String, CUnionPayBean> readAIDMap(byte[] mSavedbs) {
        HashMap<String, CUnionPayBean> AIDBeanMap = null;
        try {
            //创建一个字节输入对象
            ByteArrayInputStream bis = new ByteArrayInputStream(mSavedbs);
            //创建一个对象输入流ois
            ObjectInput ois = new ObjectInputStream(bis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    Class<?> c = super.resolveClass(desc);
                    if (c == HashMap.class || c == String.class
                            || CUnionPayBean.class.isAssignableFrom(c)
                            || CUnionPayMap.class.isAssignableFrom(c)
                            || (HashMap.class.isAssignableFrom(c) && c.getEnclosingClass() == CUnionPayMap.class)) {
                        return c;
                    }
                    throw new InvalidClassException(desc.getName(), "Unexpected class in AID map");
                }
            };
            //从ois流中读取数据
            AIDBeanMap = (HashMap<String, CUnionPayBean>) ois.readObject();
            //关闭流，结束操作
            bis.close();
            ois.close();
        } catch (EOFException e) {
            System.out.println("EOFException:");
        } catch (Exception e) {
            System.out.println("readUnionPayTransTableList" + e.getMessage());
            e.printStackTrace();
        }
        return AIDBeanMap;
    }

}
