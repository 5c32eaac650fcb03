/*
 * Predicate that accepts only the given container element itself or any SqlClause instance,
 * rejecting every other element.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.PsiElement
import com.intellij.sql.psi.SqlClause

class CollectColumnDefsFilter(private val container: PsiElement) : Function1<PsiElement, Boolean> {
  override fun invoke(element: PsiElement): Boolean {
    return element == container || element is SqlClause
  }
}
