/*
 * Holds public, mutable returnCode, len and data fields with no validation or accessors.
 */
package br.com.alvonia.ppcomp.impl;

public class AbecsOutput {
    public int returnCode;
    public int len;
    public byte[] data;
}
