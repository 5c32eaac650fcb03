/*
 * Serves as a non-soft PSI reference covering the whole text of a date-time reference element;
 * resolution is delegated to the element's helper, and renaming or rebinding always throws
 * IncorrectOperationException.
 */
package com.intellij.sql.dialects.dateTime.psi.impl

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.sql.dialects.dateTime.psi.SqlDtReference
import com.intellij.sql.dialects.dateTime.psi.helper
import com.intellij.util.IncorrectOperationException

class SqlDtReferenceImpl(private val referenceElement: SqlDtReferenceElementImpl) : SqlDtReference {

  override fun getElement(): SqlDtReferenceElementImpl = referenceElement

  override fun resolve(): PsiElement? = referenceElement.helper?.resolveReference(this)

  override fun getRangeInElement(): TextRange = TextRange(0, referenceElement.textLength)

  override fun handleElementRename(newElementName: String) = throw IncorrectOperationException("Unsupported")

  override fun bindToElement(element: PsiElement) = throw IncorrectOperationException("Unsupported")

  override fun getCanonicalText(): String = element.text

  /**
   * Compares the candidate with a fresh resolve using the candidate's own manager; when there is
   * no helper, resolve yields null, so nothing matches.
   */
  override fun isReferenceTo(element: PsiElement) = element.manager.areElementsEquivalent(element, resolve())

  override fun isSoft(): Boolean = false
}
