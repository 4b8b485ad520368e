/*
 * Wraps a HashMap from string keys to CJCBBean, plus two static helpers for Java serialization.
 * writeAIDMap turns the map it is given into bytes, and readAIDMap turns such bytes back into a
 * map. Neither helper reads or writes the instance field. Both print any exception and return null
 * in place of a result.
 */
package com.bellevan.library.smartpos.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class CJCBMap implements Serializable {
    private HashMap< String, CJCBBean > AIDBeanMap = null;

    public HashMap< String, CJCBBean > getCJCBMap() {
        return AIDBeanMap;
    }

    public void setCJCBMap( HashMap<String, CJCBBean> cjcbMap ) {
        AIDBeanMap = cjcbMap;
    }

    public CJCBMap() {
        // The initial map is empty, never null, until setCJCBMap assigns another one.
        AIDBeanMap = new HashMap<String, CJCBBean>() {};
    }

    /**
     * Null is returned when serialization throws, so callers must check the result before storing
     * it.
     */
    public static byte[] writeAIDMap( HashMap<String, CJCBBean> AIDBeanMap ) {
        byte[] buf = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream( bos );
            os.writeObject( AIDBeanMap );
            buf= bos.toByteArray();
            bos.close();
            os.close();
        } catch ( Exception exception ) {
            System.out.println( "writJCBMap" + exception.getMessage());
            exception.printStackTrace();
        }
        return buf;
    }
    /**
     * Gives null for a truncated stream, null input, or an object that is not a HashMap.
     */
    public static HashMap<String, CJCBBean> readAIDMap(byte[] bytes) {
        HashMap<String, CJCBBean> jcbMap = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream( bytes );
            ObjectInputStream objectInputStream = new ObjectInputStream( bis );
            jcbMap = ( HashMap<String, CJCBBean> )objectInputStream.readObject();
            bis.close();
            objectInputStream.close();
        } catch ( EOFException e ) {
            System.out.println( "EOFException:" );
        } catch (Exception e) {
            System.out.println( "readJCBTransTableList" + e.getMessage());
            e.printStackTrace();
        }
        return jcbMap;
    }
}
