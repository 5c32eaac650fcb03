package com.intellij.sql.dialects.dateTime.psi.impl

import com.intellij.psi.impl.source.tree.CompositePsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.sql.dialects.dateTime.psi.SqlDtReference

/** One run of pattern characters in a date-time format string; its single child is the pattern leaf. */
class SqlDtReferenceElementImpl(elementType: IElementType) : CompositePsiElement(elementType) {
  override fun getReference(): SqlDtReference = SqlDtReferenceImpl(this)
}
