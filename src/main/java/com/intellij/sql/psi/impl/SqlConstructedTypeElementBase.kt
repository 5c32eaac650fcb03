/*
 * Computes the type of a type element that is built from argument types. The arguments are the
 * type parameter list child when one exists, and otherwise this element's own children. Only
 * children that are `SqlTypeElement` contribute, and their types are passed in order to the
 * subclass's `createDasType`.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlTypeElement
import com.intellij.sql.psi.SqlTypeParameterList

abstract class SqlConstructedTypeElementBase(elementType: IElementType)  : SqlTypeElementBase(elementType) {
  protected abstract fun createDasType(arguments: List<DasType>): DasType

  override fun computeDasType(): DasType {
    val parameterList: SqlTypeParameterList? = PsiTreeUtil.getChildOfType(this, SqlTypeParameterList::class.java)
    return createDasType(
      SqlImplUtil.sqlChildren(parameterList ?: this).mapNotNull { (it as? SqlTypeElement)?.dasType }
    )
  }
}
