// Stand-in for the IDE platform: base of synthetic elements that are not part of the tree.
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/**
 * Implements PsiElement directly, while the platform class extends PsiElementBase.
 */
public abstract class FakePsiElement implements PsiElement {
  @Override
  public PsiElement getNavigationElement() { return this; }

  @Override
  public PsiElement getFirstChild() { return null; }

  @Override
  public PsiElement getLastChild() { return null; }

  @Override
  public PsiElement getNextSibling() { return null; }

  @Override
  public PsiElement getPrevSibling() { return null; }

  @Override
  public PsiElement[] getChildren() { return new PsiElement[0]; }

  @Override
  public String getText() { return ""; }

  @Override
  public int getTextLength() { return 0; }

  @Override
  public TextRange getTextRange() { return null; }

  @Override
  public int getStartOffsetInParent() { return 0; }

  @Override
  public ASTNode getNode() { return null; }

  @Override
  public PsiFile getContainingFile() {
    PsiElement parent = getParent();
    return parent == null ? null : parent.getContainingFile();
  }
}
