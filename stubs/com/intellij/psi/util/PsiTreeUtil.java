// Stand-in for the IDE platform: PSI tree navigation helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import java.util.ArrayList;
import java.util.List;

public final class PsiTreeUtil {
  private PsiTreeUtil() {}

  public static <T extends PsiElement> T getChildOfType(PsiElement element, Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement c = element.getFirstChild(); c != null; c = c.getNextSibling()) if (aClass.isInstance(c)) return aClass.cast(c);
    return null;
  }

  public static <T extends PsiElement> List<T> getChildrenOfTypeAsList(PsiElement element, Class<T> aClass) {
    List<T> result = new ArrayList<>();
    if (element != null) {
      for (PsiElement c = element.getFirstChild(); c != null; c = c.getNextSibling()) if (aClass.isInstance(c)) result.add(aClass.cast(c));
    }
    return result;
  }

  public static <T extends PsiElement> T getNextSiblingOfType(PsiElement sibling, Class<T> aClass) {
    if (sibling == null) return null;
    for (PsiElement s = sibling.getNextSibling(); s != null; s = s.getNextSibling()) if (aClass.isInstance(s)) return aClass.cast(s);
    return null;
  }

  public static <T extends PsiElement> T getPrevSiblingOfType(PsiElement sibling, Class<T> aClass) {
    if (sibling == null) return null;
    for (PsiElement s = sibling.getPrevSibling(); s != null; s = s.getPrevSibling()) if (aClass.isInstance(s)) return aClass.cast(s);
    return null;
  }

  public static <T extends PsiElement> T getContextOfType(PsiElement element, Class<T> aClass) {
    for (PsiElement e = element == null ? null : element.getContext(); e != null; e = e.getContext()) if (aClass.isInstance(e)) return aClass.cast(e);
    return null;
  }

  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict) {
    if (element == null) return null;
    // Climbs past a PsiFile to its parents; the platform stops at the file and returns null above
    // it.
    for (PsiElement e = strict ? element.getParent() : element; e != null; e = e.getParent()) if (aClass.isInstance(e)) return aClass.cast(e);
    return null;
  }

  public static boolean isContextAncestor(PsiElement ancestor, PsiElement element, boolean strict) {
    if (ancestor == null || element == null) return false;
    for (PsiElement e = strict ? element.getContext() : element; e != null; e = e.getContext()) if (e == ancestor) return true;
    return false;
  }

  public static boolean isAncestor(PsiElement ancestor, PsiElement element, boolean strict) {
    if (ancestor == null || element == null) return false;
    for (PsiElement e = strict ? element.getParent() : element; e != null; e = e.getParent()) if (e == ancestor) return true;
    return false;
  }

  public static <T extends PsiElement> T findChildOfType(PsiElement element, Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement c = element.getFirstChild(); c != null; c = c.getNextSibling()) {
      if (aClass.isInstance(c)) return aClass.cast(c);
      T found = findChildOfType(c, aClass);
      if (found != null) return found;
    }
    return null;
  }

  public static PsiElement getDeepestFirst(PsiElement element) {
    PsiElement e = element;
    while (e.getFirstChild() != null) e = e.getFirstChild();
    return e;
  }

  public static PsiElement prevVisibleLeaf(PsiElement element) {
    for (PsiElement leaf = prevLeaf(element); leaf != null; leaf = prevLeaf(leaf)) {
      if (!(leaf instanceof PsiWhiteSpace) && leaf.getTextLength() > 0) return leaf;
    }
    return null;
  }

  private static PsiElement prevLeaf(PsiElement element) {
    PsiElement e = element;
    while (e != null && e.getPrevSibling() == null) e = e.getParent();
    if (e == null) return null;
    e = e.getPrevSibling();
    while (e.getLastChild() != null) e = e.getLastChild();
    return e;
  }

  public static PsiElement skipWhitespacesForward(PsiElement element) {
    if (element == null) return null;
    PsiElement s = element.getNextSibling();
    while (s instanceof PsiWhiteSpace) s = s.getNextSibling();
    return s;
  }
}
