// Stand-in for the IDE platform: an inner node of the PSI tree; its children are a linked list.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public class CompositePsiElement extends TreeElement {
  private TreeElement myFirst;
  private TreeElement myLast;
  private String myText; // cache, reset on any change below this element

  public CompositePsiElement(IElementType type) { super(type); }

  /**
   * Appends only this one node, after detaching it from any old parent; the platform method
   * appends it together with all its following siblings.
   */
  public void rawAddChildren(TreeElement child) {
    detach(child);
    child.myParent = this;
    child.myPrev = myLast;
    if (myLast == null) myFirst = child; else myLast.myNext = child;
    myLast = child;
    for (CompositePsiElement e = this; e != null; e = e.myParent) e.myText = null;
  }

  private static void detach(TreeElement child) {
    CompositePsiElement parent = child.myParent;
    if (parent == null) return;
    if (child.myPrev == null) parent.myFirst = child.myNext; else child.myPrev.myNext = child.myNext;
    if (child.myNext == null) parent.myLast = child.myPrev; else child.myNext.myPrev = child.myPrev;
    child.myParent = null;
    child.myPrev = child.myNext = null;
    parent.subtreeChanged();
  }

  void replaceChild(TreeElement old, TreeElement replacement) {
    if (old == replacement) return;
    detach(replacement);
    replacement.myParent = this;
    replacement.myPrev = old.myPrev;
    replacement.myNext = old.myNext;
    if (old.myPrev == null) myFirst = replacement; else old.myPrev.myNext = replacement;
    if (old.myNext == null) myLast = replacement; else old.myNext.myPrev = replacement;
    old.myParent = null;
    old.myPrev = old.myNext = null;
    subtreeChanged();
  }

  public void clearCaches() {
  }

  protected void subtreeChanged() {
    for (CompositePsiElement e = this; e != null; e = e.myParent) {
      e.myText = null;
      e.clearCaches();
    }
  }

  @Override
  public PsiElement getFirstChild() { return myFirst; }

  @Override
  public PsiElement getLastChild() { return myLast; }

  @Override
  public ASTNode getFirstChildNode() { return myFirst; }

  @Override
  public String getText() {
    String text = myText;
    if (text == null) {
      StringBuilder sb = new StringBuilder();
      for (TreeElement c = myFirst; c != null; c = c.myNext) sb.append(c.getText());
      myText = text = sb.toString();
    }
    return text;
  }

  public <T> T findChildByClass(Class<T> aClass) {
    for (TreeElement c = myFirst; c != null; c = c.myNext) if (aClass.isInstance(c)) return aClass.cast(c);
    return null;
  }

  public <T> T findNotNullChildByClass(Class<T> aClass) {
    T child = findChildByClass(aClass);
    if (child == null) throw new IllegalStateException("No " + aClass.getSimpleName() + " child in " + this + ": " + getText());
    return child;
  }

  public PsiElement findChildByType(IElementType type) {
    for (TreeElement c = myFirst; c != null; c = c.myNext) if (c.getElementType() == type) return c;
    return null;
  }

  public PsiElement findNotNullChildByType(IElementType type) {
    PsiElement child = findChildByType(type);
    if (child == null) throw new IllegalStateException("No " + type + " child in " + this + ": " + getText());
    return child;
  }

  public PsiElement findPsiChildByType(IElementType type) { return findChildByType(type); }
}
