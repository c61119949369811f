/*
 * Wraps a raw native address; getCPtr maps a null wrapper to 0.
 */
package com.teldezo;

public class NativePointer {
 private long cPtr;

 protected NativePointer(long cPtr) {
   this.cPtr = cPtr;
 }

 protected static long getCPtr(NativePointer obj) {
   return (obj == null) ? 0 : obj.cPtr;
 }
}
