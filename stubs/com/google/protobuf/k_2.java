/*
 * Stand-in for the protocol buffers ByteString, under the name that ExprHelpers.kt imports; the
 * served protobuf package holds no class of that name.
 */
package com.google.protobuf;

public final class k_2 {
  private final byte[] bytes;

  public k_2(byte[] bytes) {
    this.bytes = bytes.clone();
  }

  /** A fresh copy of the bytes. */
  public byte[] u() {
    return bytes.clone();
  }
}
