// Stand-in for the IDE platform: cached values (this stand-in recomputes on every call).
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

public final class CachedValuesManager {
  private CachedValuesManager() {}

  public static <T> T getCachedValue(PsiElement element, CachedValueProvider<T> provider) {
    CachedValueProvider.Result<T> result = provider.compute();
    return result == null ? null : result.getValue();
  }
}
