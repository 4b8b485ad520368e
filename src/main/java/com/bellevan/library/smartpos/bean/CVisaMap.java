/*
 * Keeps a String-keyed HashMap of CVisaBean values and converts such maps to and from byte arrays
 * with Java object serialization. The constructor creates the instance map empty and the setter
 * can replace it. The two static helpers work only on the map or bytes passed in, never on the
 * instance field, and each reports a failure by printing it and returning null.
 */
package com.bellevan.library.smartpos.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class CVisaMap implements Serializable {

    private HashMap <String, CVisaBean> mVisaMap = null;

    public HashMap<String, CVisaBean> getVisaMap() {
        return mVisaMap;
    }

    public void setmVisaMap(HashMap<String, CVisaBean> mVisaMap) {
        this.mVisaMap = mVisaMap;
    }

    public CVisaMap() {
        super();
        mVisaMap = new HashMap<String, CVisaBean>() {
        };

    }

    /**
     * Serializes the whole map, including every CVisaBean value, into an in-memory buffer. If
     * writing throws, the message is printed and null is returned instead of an array.
     */
    public static byte[] writemVisaMap(HashMap<String, CVisaBean> mVisaMap) {

        byte[] buf = null;
        ByteArrayOutputStream bos = null;

        try {
            bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(mVisaMap);
            buf = bos.toByteArray();
            bos.close();
            oos.close();
        } catch (Exception
                e) {
            System.out.println(
                "writmVisaMap" + e.getMessage()
            );
            e.printStackTrace();
        }
        return buf;
    }

    /**
     * Reverses writemVisaMap. Empty or cut-off input ends in EOFException and null, and a null
     * buffer or bytes holding something other than a HashMap also yield null. The cast does not
     * check the key and value types inside the map.
     */
    public static HashMap<String, CVisaBean> readmVisaMap(byte[] buf) {
        ByteArrayInputStream bis;
        ObjectInputStream ois;
        HashMap<String, CVisaBean> mVisaMap = null;

        try {
            bis = new ByteArrayInputStream(buf);
            ois = new ObjectInputStream(bis);
            mVisaMap = (HashMap<String, CVisaBean>) ois.readObject();
            bis.close();
            ois.close();
        } catch (EOFException e) {
            System.out.println("EOFException:");
        } catch (Exception
                e) {
            System.out.println(
                "readVisaTransTableList" + e
                    .getMessage()
            );
            e.printStackTrace();
        }

        return mVisaMap;
    }



}
