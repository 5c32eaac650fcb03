// Stand-in for the IDE platform: an element that has metadata.
package com.intellij.psi.meta;

public interface PsiMetaOwner {
  PsiMetaData getMetaData();
}
