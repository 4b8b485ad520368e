/*
 * Wraps a map of CCertRevokeListBean entries keyed by string and converts such maps to and from
 * Java serialization bytes. The two static methods take the map or bytes as arguments rather than
 * using the instance field, so the output of writeRIDBeanMap is what a later readRIDBeanMap call
 * expects. Failures are printed to standard output and reach the caller only as a null return.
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

public class CCertRevokeListMap implements Serializable {
    private HashMap<String, CCertRevokeListBean> RIDBeanMap = null;

    public HashMap<String, CCertRevokeListBean> getCertRevokeListMap() {
        return RIDBeanMap;
    }

    public void setCertRevokeListMap(HashMap<String, CCertRevokeListBean> RIDBeanMap) {
        this.RIDBeanMap = RIDBeanMap;
    }

    public CCertRevokeListMap() {
        // The field starts as an empty map rather than null, so a new instance can be filled at
        // once.
        RIDBeanMap = new HashMap<String, CCertRevokeListBean>() {
        };

    }

    /**
     * Returns null if the map or any entry in it cannot be serialized.
     */
    public static byte[] writeRIDBeanMap(HashMap<String, CCertRevokeListBean> RIDBeanMap) {
        byte[] buf = null;

        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();// 底层内存
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(RIDBeanMap);
            buf = bo.toByteArray();
            bo.close();
            oo.close();
        } catch (Exception e) {
            System.out.println("writCCertRevokeListMap" + e.getMessage());
            e.printStackTrace();
        }
        return buf;
    }

    /**
     * Empty input ends in an EOFException and a null result; any other failure, including a null
     * array, also returns null instead of throwing.
     */
    public static HashMap<String, CCertRevokeListBean> readRIDBeanMap(byte[] buf) {
        HashMap<String, CCertRevokeListBean> clRIDLostListMap = null;
        ByteArrayInputStream bi;
        ObjectInput oi = null;

        try {
            bi = new ByteArrayInputStream(buf);
            oi = new ObjectInputStream(bi);
            clRIDLostListMap = (HashMap<String, CCertRevokeListBean>) oi.readObject();
            bi.close();
            oi.close();
        } catch (EOFException e) {
            System.out.println("EOFException:");
        } catch (Exception e) {
            System.out.println("readCCertRevokeListMap" + e.getMessage());
            e.printStackTrace();
        }
        return clRIDLostListMap;
    }

}
