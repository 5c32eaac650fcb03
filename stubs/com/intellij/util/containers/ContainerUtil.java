// Stand-in for the IDE platform: collection helpers.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ContainerUtil {
  private ContainerUtil() {}

  public static <T> void addIfNotNull(Collection<? super T> result, T element) {
    if (element != null) result.add(element);
  }

  public static <T> List<T> concat(List<? extends T> list1, List<? extends T> list2) {
    // Returns a new mutable copy, not the platform's read-only view.
    List<T> result = new ArrayList<>(list1);
    result.addAll(list2);
    return result;
  }
}
