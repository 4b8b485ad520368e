/*
 * Stores a String-keyed HashMap of DefaultParamsBean values and turns such maps into serialized
 * bytes and back, in the same way as CVisaMap. The static helpers ignore the instance field and
 * report any failure by printing it and returning null.
 */
package com.bellevan.library.smartpos.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class DefaultParamsMap implements Serializable {
  private HashMap<String,DefaultParamsBean> DefaultParamsMap = null;

  /**
   * Returns the DefaultParamsMap field despite the method's name; the constructor sets it, so it
   * is null only after setDefaultParamsMap(null).
   */
  public HashMap<String, DefaultParamsBean> getVisaMap() {
    return DefaultParamsMap;
  }

  public void setDefaultParamsMap(HashMap<String, DefaultParamsBean> mDefaultParamsMap) {
    this.DefaultParamsMap = mDefaultParamsMap;
  }

  public DefaultParamsMap() {
    super();
    DefaultParamsMap = new HashMap<String,DefaultParamsBean>() {
    };

  }

  /**
   * Writes the map and all its DefaultParamsBean values with Java serialization; any thrown
   * exception is printed and null is returned.
   */
  public static byte[] writeDefaultParamsMap(HashMap<String, DefaultParamsBean> defaultParamsMap) {

    byte[] buf = null;
    ByteArrayOutputStream bos = null;

    try {
      bos = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(bos);
      oos.writeObject(defaultParamsMap);
      buf = bos.toByteArray();
      bos.close();
      oos.close();
    } catch (Exception
        e) {
      System.out.println(
          "writDefaultaMap" + e.getMessage()
      );
      e.printStackTrace();
    }
    return buf;
  }

  public static HashMap<String,DefaultParamsBean> readDefaultParamsMap(byte[] buf) {
    ByteArrayInputStream bis;
    ObjectInputStream ois;
    HashMap<String,DefaultParamsBean> defaultParamsMap = null;

    try {
      bis = new ByteArrayInputStream(buf);
      ois = new ObjectInputStream(bis);
      // The cast checks only that the object is a HashMap, so a payload of another type lands in
      // the catch and returns null. Empty or truncated input hits EOFException with the same null
      // result.
      defaultParamsMap = (HashMap<String,DefaultParamsBean>) ois.readObject();
      bis.close();
      ois.close();
    } catch (EOFException e) {
      System.out.println("EOFException:");
    } catch (Exception
        e) {
      System.out.println(
          "readDefaultTransTableList" + e
              .getMessage()
      );
      e.printStackTrace();
    }

    return defaultParamsMap;
  }
}
