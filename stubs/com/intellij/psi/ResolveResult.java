// Stand-in for the IDE platform: one target of a reference.
package com.intellij.psi;

public interface ResolveResult {
  PsiElement getElement();

  default boolean isValidResult() { return getElement() != null; }
}
