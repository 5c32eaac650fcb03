// Stand-in for the IDE platform: marker for comment leaves.
package com.intellij.psi;

public interface PsiComment extends PsiElement {
}
