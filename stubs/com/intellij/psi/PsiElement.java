// Stand-in for the IDE platform: a node of the PSI tree.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;
import java.util.Collections;

public interface PsiElement {
  PsiElement getParent();

  default PsiElement getContext() { return getParent(); }

  PsiElement getFirstChild();

  PsiElement getLastChild();

  PsiElement getNextSibling();

  PsiElement getPrevSibling();

  PsiElement[] getChildren();

  String getText();

  int getTextLength();

  TextRange getTextRange();

  default int getTextOffset() {
    TextRange range = getTextRange();
    return range == null ? 0 : range.getStartOffset();
  }

  int getStartOffsetInParent();

  ASTNode getNode();

  PsiFile getContainingFile();

  /**
   * Returns one shared manager, where the platform returns the manager of the element's own
   * project.
   */
  default PsiManager getManager() { return PsiManager.getInstance(); }

  default PsiReference getReference() { return null; }

  default SearchScope getUseScope() {
    PsiFile file = getContainingFile();
    return file != null ? new LocalSearchScope(file) : new SearchScope() {};
  }

  PsiElement getNavigationElement();

  default Collection<? extends PsiSymbolReference> getOwnReferences() { return Collections.emptyList(); }

  default PsiElement replace(PsiElement newElement) throws IncorrectOperationException {
    throw new IncorrectOperationException("Cannot replace " + this);
  }
}
