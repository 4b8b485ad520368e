/*
 * Holds a map of CEmvAidBean values keyed by string, and turns such maps into Java-serialized byte
 * arrays and back. writeAIDMap and readAIDMap are static and work on whatever map is passed in,
 * not on the instance field, so a caller keeps the bytes from one and later hands them to the
 * other. Both catch every exception, print a message and return null instead of throwing.
 */
package com.bellevan.library.smartpos.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class AIDMap implements Serializable {
    private HashMap<String, CEmvAidBean> AIDBeanMap = null;

    public HashMap<String, CEmvAidBean> getAIDBeanMap() {
        return AIDBeanMap;
    }

    public void setAIDBeanMap(HashMap<String, CEmvAidBean> AIDBeanMap) {
        this.AIDBeanMap = AIDBeanMap;
    }

    public AIDMap(){
        // The field starts as an empty map, so the getter returns null only after the setter has
        // been given null.
        this.AIDBeanMap = new HashMap<String, CEmvAidBean>() {};
    }


    /**
     * Returns the serialized bytes, or null if serialization fails, for example when a value in
     * the map does not implement Serializable.
     */
    public static byte[] writeAIDMap(HashMap<String, CEmvAidBean> AIDBeanMap) {
        byte[] buf = null;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(AIDBeanMap);
            buf = bo.toByteArray();
            bo.close();
            oo.close();
        } catch (Exception e) {
            System.out.println("writCLAIDMap" + e.getMessage());
            e.printStackTrace();
        }
        return buf;
    }

    /**
     * Returns null for empty or truncated input (EOFException) and for any other read failure; the
     * unchecked cast checks only that the object is a HashMap, so wrong entry types show up only
     * when entries are used.
     */
    public static HashMap<String, CEmvAidBean> readAIDMap(byte[] buf) {
        HashMap<String, CEmvAidBean> clAIDBeanMap = null;
        ByteArrayInputStream bi;
        ObjectInput oi = null;

        try {
            bi = new ByteArrayInputStream(buf);
            oi = new ObjectInputStream(bi);
            clAIDBeanMap = (HashMap<String, CEmvAidBean>) oi.readObject();
            bi.close();
            oi.close();
        } catch (EOFException e) {
            System.out.println("EOFException:");

        } catch (Exception e) {
            System.out.println("readAMEXTransTableList" + e.getMessage());
            e.printStackTrace();
        }
        return clAIDBeanMap;
    }


}
