/*
 * Native method declarations for the AAC codec, called directly or through AacCodec; the long
 * values are native addresses or handles held as Java longs.
 */
package com.teldezo;

public class aacJNI {
  
  public final static native long copy_intp(int value);
  public final static native int intp_value(long jarg1);
  
  public final static native void accEncode(String jarg1, String jarg2, int jarg3);
  public final static native long openEncoder(int jarg1, int jarg2, String jarg3, int jarg4, long jarg5);
  public final static native int encode(long jarg1, byte[] jarg2, int jarg3);
  public final static native void closeEncoder(long jarg1);

  public final static native long openDecoder(String jarg1, int jarg2, int jarg3, long jarg4);
  public final static native int decode(long jarg1, byte[] jarg2, long jarg3);
}
