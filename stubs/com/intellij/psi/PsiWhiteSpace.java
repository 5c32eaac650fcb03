// Stand-in for the IDE platform: marker for whitespace leaves.
package com.intellij.psi;

public interface PsiWhiteSpace extends PsiElement {
}
