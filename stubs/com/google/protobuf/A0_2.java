/*
 * Stand-in for the protocol buffers Timestamp, under the name that ExprHelpers.kt imports; the
 * served protobuf package holds no class of that name.
 */
package com.google.protobuf;

public final class A0_2 {
  private final long seconds;
  private final int nanos;

  public A0_2(long seconds, int nanos) {
    this.seconds = seconds;
    this.nanos = nanos;
  }

  /** The seconds. */
  public long x() {
    return seconds;
  }

  /** The nanos. */
  public int w() {
    return nanos;
  }
}
