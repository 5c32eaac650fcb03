// Stand-in for the IDE platform: the root element of a file's PSI tree.
package com.intellij.psi;

public interface PsiFile extends PsiElement {
}
