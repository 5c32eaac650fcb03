/*
 * Gives a type element that names its type through a reference expression a lazily resolved DAS
 * type. computeDasType parses the written data type up front and wraps it in a context-based
 * reference. That reference's resolve looks up the child reference expression on each call and
 * returns UNKNOWN when there is none.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.model.DataType
import com.intellij.database.types.DasContextBasedTypeReference
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlReferenceExpression

open class SqlReferenceTypeElementImpl(elementType: IElementType) : SqlTypeElementBase(elementType) {
  override fun computeDasType(): DasType {
      val type: DataType = parseDataType()
      return object: DasContextBasedTypeReference<SqlReferenceTypeElementImpl>(type, this) {
          override fun resolve(): DasType? {
              val referenceExpression = getReferenceExpression()
              return referenceExpression?.getDasType() ?: DasTypeSystemBase.UNKNOWN
          }
      }
  }

  fun getReferenceExpression(): SqlReferenceExpression? {
      return PsiTreeUtil.getChildOfType(this, SqlReferenceExpression::class.java)
  }
}
