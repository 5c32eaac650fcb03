// Stand-in for the IDE platform: marker for references owned by an element.
package com.intellij.model.psi;

public interface PsiSymbolReference {
}
