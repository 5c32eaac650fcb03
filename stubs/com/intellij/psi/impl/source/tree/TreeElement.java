// Stand-in for the IDE platform: a node of the PSI tree that is its own AST node.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;

/**
 * Every node here is its own PSI element; on the platform TreeElement is only an AST node, and
 * LeafPsiElement and CompositePsiElement add PSI.
 */
public abstract class TreeElement implements PsiElement, ASTNode {
  private final IElementType myType;
  CompositePsiElement myParent;
  TreeElement myPrev;
  TreeElement myNext;

  protected TreeElement(IElementType type) { myType = type; }

  @Override
  public IElementType getElementType() { return myType; }

  @Override
  public PsiElement getParent() { return myParent; }

  @Override
  public ASTNode getTreeParent() { return myParent; }

  @Override
  public PsiElement getNextSibling() { return myNext; }

  @Override
  public ASTNode getTreeNext() { return myNext; }

  @Override
  public PsiElement getPrevSibling() { return myPrev; }

  @Override
  public PsiElement getFirstChild() { return null; }

  @Override
  public PsiElement getLastChild() { return null; }

  @Override
  public ASTNode getFirstChildNode() { return null; }

  @Override
  public PsiElement[] getChildren() {
    List<PsiElement> list = new ArrayList<>();
    for (PsiElement c = getFirstChild(); c != null; c = c.getNextSibling()) list.add(c);
    return list.toArray(new PsiElement[0]);
  }

  @Override
  public ASTNode[] getChildren(TokenSet filter) {
    List<ASTNode> list = new ArrayList<>();
    for (TreeElement c = (TreeElement)getFirstChildNode(); c != null; c = c.myNext) {
      if (filter == null || filter.contains(c.myType)) list.add(c);
    }
    return list.toArray(new ASTNode[0]);
  }

  @Override
  public int getTextLength() { return getText().length(); }

  @Override
  public int getStartOffsetInParent() {
    int offset = 0;
    for (TreeElement p = myPrev; p != null; p = p.myPrev) offset += p.getTextLength();
    return offset;
  }

  @Override
  public int getStartOffset() { return myParent == null ? 0 : myParent.getStartOffset() + getStartOffsetInParent(); }

  @Override
  public TextRange getTextRange() { return TextRange.from(getStartOffset(), getTextLength()); }

  @Override
  public ASTNode getNode() { return this; }

  @Override
  public PsiElement getPsi() { return this; }

  @Override
  public PsiElement getNavigationElement() { return this; }

  @Override
  public PsiFile getContainingFile() {
    for (TreeElement e = this; e != null; e = e.myParent) if (e instanceof PsiFile f) return f;
    return null;
  }

  @Override
  public PsiElement replace(PsiElement newElement) throws IncorrectOperationException {
    if (myParent == null || !(newElement instanceof TreeElement replacement)) {
      throw new IncorrectOperationException("Cannot replace " + this + " by " + newElement);
    }
    // Moves newElement itself into place, detaching it from its old parent; the platform may
    // insert a copy and returns whichever it inserted.
    myParent.replaceChild(this, replacement);
    return replacement;
  }

  @Override
  public String toString() { return getClass().getSimpleName() + "(" + myType + ")"; }
}
