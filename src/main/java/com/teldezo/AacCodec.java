/*
 * Static helpers over the aacJNI natives for AAC encoding and decoding, passing NativePointer
 * objects as raw addresses. A null pointer argument reaches native code as 0.
 */
package com.teldezo;

public class AacCodec {

 public static NativePointer wrapIntPointer(int value) {
   long intptr = aacJNI.copy_intp(value);
   return (intptr == 0) ? null : new NativePointer(intptr);
 }

 public static int readIntPointer(NativePointer intp) {
   return aacJNI.intp_value(NativePointer.getCPtr(intp));
 }

 public static long openEncoder(int rate, int channel, int level, String encFile, NativePointer info) {
   // Reorders the arguments into the native order, which takes the file before the level.
   return aacJNI.openEncoder(rate, channel, encFile, level, NativePointer.getCPtr(info));
 }

 public static long openDecoder(String encFile, int rate, int channel, NativePointer info) {
   return aacJNI.openDecoder(encFile, rate, channel, NativePointer.getCPtr(info));
 }

 public static int decode(long decofd, byte[] buf, NativePointer retval) {
   return aacJNI.decode(decofd, buf, NativePointer.getCPtr(retval));
 }
}
