// Stand-in for the IDE platform: the PSI manager (only element equivalence).
package com.intellij.psi;

public class PsiManager {
  private static final PsiManager INSTANCE = new PsiManager();

  public static PsiManager getInstance() { return INSTANCE; }

  public boolean areElementsEquivalent(PsiElement element1, PsiElement element2) {
    return element1 != null && element1 == element2;
  }
}
