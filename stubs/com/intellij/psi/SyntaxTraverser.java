// Stand-in for the IDE platform: pre-order traversal of whole PSI subtrees, roots included.
package com.intellij.psi;

import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;

public final class SyntaxTraverser<T> {
  private final Iterable<? extends T> myRoots;

  private SyntaxTraverser(Iterable<? extends T> roots) { myRoots = roots; }

  public static SyntaxTraverser<PsiElement> psiTraverser() { return new SyntaxTraverser<>(List.of()); }

  public SyntaxTraverser<T> withRoots(Iterable<? extends T> roots) { return new SyntaxTraverser<>(roots); }

  public <X> JBIterable<X> filter(Class<X> type) {
    List<Object> all = new ArrayList<>();
    // Walks all roots now, eagerly; the platform traverser walks lazily as the result is iterated.
    for (T root : myRoots) if (root != null) collect((PsiElement)root, all);
    return JBIterable.from(all).filter(type);
  }

  private static void collect(PsiElement e, List<Object> out) {
    out.add(e);
    for (PsiElement c = e.getFirstChild(); c != null; c = c.getNextSibling()) collect(c, out);
  }
}
