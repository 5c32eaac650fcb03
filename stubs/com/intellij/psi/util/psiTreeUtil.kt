// Stand-in for the IDE platform: Kotlin PSI extensions.
package com.intellij.psi.util

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType

/** The element's node type, or null for null or node-less elements. */
val PsiElement?.elementType: IElementType?
  get() = PsiUtilCore.getElementType(this)
