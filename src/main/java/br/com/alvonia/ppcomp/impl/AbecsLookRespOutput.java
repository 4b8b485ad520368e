/*
 * Holds public, mutable tag, len and data fields with no validation or accessors.
 */
package br.com.alvonia.ppcomp.impl;

public class AbecsLookRespOutput {
    public int tag;
    public int len;
    public byte[] data;
}
