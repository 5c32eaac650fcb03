// Stand-in for the IDE platform: a lazily computed value that can be dropped and recomputed.
package com.intellij.openapi.util;

import java.util.function.Supplier;

public final class ClearableLazyValue<T> {
  private final Supplier<? extends T> myCompute;
  private T myValue;
  private boolean myComputed;

  private ClearableLazyValue(Supplier<? extends T> compute) { myCompute = compute; }

  public static <T> ClearableLazyValue<T> create(Supplier<? extends T> compute) { return new ClearableLazyValue<>(compute); }

  public synchronized T get() {
    if (!myComputed) {
      myValue = myCompute.get();
      myComputed = true;
    }
    return myValue;
  }

  public synchronized void drop() {
    myComputed = false;
    myValue = null;
  }
}
