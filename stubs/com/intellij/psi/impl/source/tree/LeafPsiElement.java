// Stand-in for the IDE platform: a token leaf of the PSI tree.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;

public class LeafPsiElement extends TreeElement {
  private final String myText;

  public LeafPsiElement(IElementType type, CharSequence text) {
    super(type);
    myText = text.toString();
  }

  @Override
  public String getText() { return myText; }

  @Override
  public int getTextLength() { return myText.length(); }

  @Override
  public String toString() { return "PsiElement(" + getElementType() + ")"; }
}
