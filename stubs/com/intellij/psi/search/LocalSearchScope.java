// Stand-in for the IDE platform: a search scope made of PSI subtrees.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

public class LocalSearchScope extends SearchScope {
  private final PsiElement[] myScope;

  public LocalSearchScope(PsiElement element) { myScope = new PsiElement[]{element}; }

  public PsiElement[] getScope() { return myScope.clone(); }
}
