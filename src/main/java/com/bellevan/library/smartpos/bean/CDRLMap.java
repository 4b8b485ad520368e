/*
 * Wraps a HashMap from string keys to CDRLBean. Its static writeAIDMap and readAIDMap convert such
 * a map to Java-serialized bytes and back. Both static methods act only on the map passed to them,
 * not on this instance's field. Any failure is printed and reported by returning null.
 */
package com.bellevan.library.smartpos.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

 public class CDRLMap implements Serializable {
    private HashMap< String, CDRLBean > AIDBeanMap = null;

     public HashMap< String, CDRLBean > getCDRLMap() {
         return AIDBeanMap;
     }

     public void setCDRLMap( HashMap< String, CDRLBean > cdrlMap ) {
         AIDBeanMap = cdrlMap;
     }

     public CDRLMap() {
         // Starts with an empty map, so getCDRLMap is non-null until setCDRLMap replaces it.
         AIDBeanMap = new HashMap < String, CDRLBean > () {};
     }

     /**
      * Returns the serialized bytes, or null if serialization throws.
      */
     public static byte[] writeAIDMap( HashMap< String, CDRLBean > AIDBeanMap ) {
         byte[] buf = null;
         try {
             ByteArrayOutputStream bos = new ByteArrayOutputStream();
             ObjectOutputStream os = new ObjectOutputStream( bos );
             os.writeObject( AIDBeanMap );
             buf= bos.toByteArray();
             bos.close();
             os.close();
         } catch (Exception exception) {
             System.out.println( "writDRLMap" + exception.getMessage() );
             exception.printStackTrace();
         }
         return buf;
     }

     /**
      * Returns null on a truncated stream (EOFException), null bytes, or any other read or cast
      * failure. Callers must check for null.
      */
     public static HashMap< String, CDRLBean > readAIDMap( byte[] bytes ) {
         HashMap<String, CDRLBean > drlMap = null;
         try {
             ByteArrayInputStream bis = new ByteArrayInputStream( bytes );
             ObjectInputStream objectInputStream = new ObjectInputStream( bis );
             drlMap = ( HashMap< String, CDRLBean > )objectInputStream.readObject();
             bis.close();
             objectInputStream.close();
         } catch ( EOFException e ) {
             System.out.println( "EOFException:" );
         } catch ( Exception e ) {
             System.out.println( "readAMEXTransTableList" + e.getMessage());
             e.printStackTrace();
         }
         return drlMap;
     }
 }
