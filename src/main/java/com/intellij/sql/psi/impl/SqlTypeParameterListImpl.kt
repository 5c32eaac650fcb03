/*
 * Lists the type elements written directly inside the angle brackets, in source order. Arguments
 * nested deeper stay with their own element.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlTypeElement
import com.intellij.sql.psi.SqlTypeParameterList

/**
 * `<...>` after a generic type: its type arguments, possibly named.
 */
class SqlTypeParameterListImpl(elementType: IElementType) : SqlCompositeElementImpl(elementType), SqlTypeParameterList {
  override fun getTypeParameters(): List<SqlTypeElement> = PsiTreeUtil.getChildrenOfTypeAsList(this, SqlTypeElement::class.java)
}
