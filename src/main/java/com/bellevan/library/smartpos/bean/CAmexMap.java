/*
 * Holds a map of CAmexBean values keyed by string and converts such maps to and from Java
 * serialization bytes. The static writeAIDMap and readAIDMap take the map or bytes as arguments
 * instead of touching the instance field, so bytes written by one are meant to be read back by the
 * other. Errors never propagate: they are printed and the caller gets null.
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

public class CAmexMap implements Serializable {
    private HashMap<String, CAmexBean> AIDBeanMap = null;

    public HashMap<String, CAmexBean> getAmexMap() {
        return AIDBeanMap;
    }

    public void setAmexMap(HashMap<String, CAmexBean> clAIDBeanMap) {
        this.AIDBeanMap = clAIDBeanMap;
    }

    public CAmexMap(){
        // An empty map is created up front so a fresh instance can be filled through the getter
        // without a null check.
        this.AIDBeanMap = new HashMap<String, CAmexBean>() {};
    }


    /**
     * A null result means serialization failed, for instance because a CAmexBean or a value it
     * holds is not serializable.
     */
    public static byte[] writeAIDMap(HashMap<String, CAmexBean> AIDBeanMap) {
        byte[] buf = null;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(AIDBeanMap);
            buf = bo.toByteArray();
            bo.close();
            oo.close();
        } catch (Exception e) {
            System.out.println("writCAmexMap" + e.getMessage());
            e.printStackTrace();
        }
        return buf;
    }

    /**
     * Empty input raises EOFException inside the ObjectInputStream constructor and gives null; a
     * null array or a bad stream also ends in null.
     */
    public static HashMap<String, CAmexBean> readAIDMap(byte[] buf) {
        HashMap<String, CAmexBean> clAIDBeanMap = null;
        ByteArrayInputStream bi;
        ObjectInput oi = null;

        try {
            bi = new ByteArrayInputStream(buf);
            oi = new ObjectInputStream(bi);
            clAIDBeanMap = (HashMap<String, CAmexBean>) oi.readObject();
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
