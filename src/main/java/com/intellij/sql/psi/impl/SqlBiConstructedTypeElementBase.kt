/*
 * Resolves a type built from two component types by finding a left and a right type element among
 * the PSI children and passing their resolved types to the subclass's createDasType. The left
 * element is the first entry of a type parameter list when one exists, otherwise the first direct
 * type child; the right is the next type sibling after the left.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlTypeElement
import com.intellij.sql.psi.SqlTypeParameterList

abstract class SqlBiConstructedTypeElementBase(elementType: IElementType) : SqlTypeElementBase(elementType) {
  protected abstract fun createDasType(leftType: DasType, rightType: DasType): DasType

  val leftTypeElement: SqlTypeElement?
    get() {
      val typeParameterList = PsiTreeUtil.getChildOfType(this, SqlTypeParameterList::class.java)
      return if (typeParameterList != null)
        typeParameterList.typeParameters.firstOrNull()
      else
        PsiTreeUtil.getChildOfType(this, SqlTypeElement::class.java)
    }

  val rightTypeElement: SqlTypeElement?
    get() {
      val left = leftTypeElement
      return left?.let { PsiTreeUtil.getNextSiblingOfType(it, SqlTypeElement::class.java) }
    }

  override fun computeDasType(): DasType {
    // A missing element becomes UNKNOWN, so createDasType always receives two non-null types.
    val leftType = leftTypeElement?.dasType ?: DasTypeSystemBase.UNKNOWN
    val rightType = rightTypeElement?.dasType ?: DasTypeSystemBase.UNKNOWN
    return createDasType(leftType, rightType)
  }
}
