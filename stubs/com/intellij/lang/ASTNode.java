// Stand-in for the IDE platform: the syntax-tree view of a PSI element.
package com.intellij.lang;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public interface ASTNode {
  IElementType getElementType();

  ASTNode[] getChildren(TokenSet filter);

  PsiElement getPsi();

  String getText();

  ASTNode getFirstChildNode();

  ASTNode getTreeParent();

  ASTNode getTreeNext();

  int getStartOffset();

  TextRange getTextRange();
}
