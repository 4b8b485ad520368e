/*
 * Wraps a HashMap from string keys to CDiscoverBean and offers static helpers to serialize such a
 * map. writeAIDMap turns a map into Java-serialization bytes, and readAIDMap restores it. The
 * helpers act on their argument, not on the instance field. Errors are printed and surface to
 * callers only as a null result.
 */
package com.bellevan.library.smartpos.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class CDiscoverMap implements Serializable {
    private HashMap < String, CDiscoverBean > AIDBeanMap = null;

    public HashMap < String, CDiscoverBean > getDiscoverMap() {
        return AIDBeanMap;
    }

    public void setDiscoverMap( HashMap<String, CDiscoverBean> clAIDBeanMap) {
        AIDBeanMap = clAIDBeanMap;
    }

    public CDiscoverMap() {
        // The map starts empty rather than null, so getDiscoverMap can be used right after
        // construction.
        AIDBeanMap = new HashMap < String, CDiscoverBean > () {};
    }

    /**
     * Produces bytes that readAIDMap can restore. If writing throws, the exception is printed and
     * null is returned.
     */
    public static byte[] writeAIDMap(HashMap < String, CDiscoverBean > AIDBeanMap) {
        byte[] buf = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream( bos );
            os.writeObject( AIDBeanMap );
            buf= bos.toByteArray();
            bos.close();
            os.close();
        } catch (Exception exception) {
            System.out.println("writDiscoverMap" + exception.getMessage() );
            exception.printStackTrace();
        }
        return buf;
    }

    /**
     * Returns null if the stream ends early, if bytes is null, or if the stored object is not a
     * HashMap. Otherwise it returns the decoded map.
     */
    public static HashMap < String, CDiscoverBean > readAIDMap(byte[] bytes) {
        HashMap < String, CDiscoverBean > discoverMap = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream( bytes );
            ObjectInputStream objectInputStream = new ObjectInputStream( bis );
            discoverMap = ( HashMap < String, CDiscoverBean > )objectInputStream.readObject();
            bis.close();
            objectInputStream.close();
        } catch (EOFException e) {
            System.out.println( "EOFException:" );
        } catch (Exception e) {
            System.out.println( "readDiscoverTransTableList" + e.getMessage());
            e.printStackTrace();
        }
        return discoverMap;
    }
}
