// Stand-in for the IDE platform: a reference from a range of an element to its target.
package com.intellij.psi;

import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.util.IncorrectOperationException;

public interface PsiReference extends PsiSymbolReference {
  PsiElement getElement();

  PsiElement resolve();

  TextRange getRangeInElement();

  String getCanonicalText();

  PsiElement handleElementRename(String newElementName) throws IncorrectOperationException;

  PsiElement bindToElement(PsiElement element) throws IncorrectOperationException;

  boolean isReferenceTo(PsiElement element);

  default boolean isSoft() { return false; }
}
