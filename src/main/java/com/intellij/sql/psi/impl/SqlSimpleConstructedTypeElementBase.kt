/*
 * Serves as a base for type elements that wrap one inner type. Subclasses supply createDasType,
 * and computeDasType feeds it the resolved inner type.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlDasTypeAwareElement
import com.intellij.sql.psi.SqlTypeElement
import com.intellij.sql.psi.SqlTypeParameterList

abstract class SqlSimpleConstructedTypeElementBase(elementType: IElementType)
  : SqlTypeElementBase(elementType) {

  protected abstract fun createDasType(innerType: DasType): DasType

  /**
   * Uses the first entry of a type parameter list when one exists, else the first child type
   * element. An empty parameter list yields null without falling back.
   */
  protected open val innerTypeElement: SqlDasTypeAwareElement?
    get() {
      val typeParameterList = PsiTreeUtil.getChildOfType(this, SqlTypeParameterList::class.java)
      if (typeParameterList != null) {
        val typeParameters = typeParameterList.getTypeParameters()
        return typeParameters.firstOrNull()
      }
      else {
        return PsiTreeUtil.getChildOfType(this, SqlTypeElement::class.java)
      }
    }

  override fun computeDasType(): DasType {
    val innerTypeElement: SqlDasTypeAwareElement? = this.innerTypeElement
    var innerType: DasType? = null
    if (innerTypeElement != null) {
      innerType = innerTypeElement.getDasType()
    }
    // A missing inner element or a null inner type becomes UNKNOWN, so createDasType always
    // receives a non-null type.
    if (innerType == null) innerType = DasTypeSystemBase.UNKNOWN
    return createDasType(innerType)
  }
}
