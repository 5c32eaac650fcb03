/*
 * Models a sequence value expression whose SQL_SEQUENCE_REFERENCE child names the sequence. Its
 * DAS type is always this element's type system int type, whatever the sequence is.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlReferenceExpression

class SqlSequenceValueExpressionImpl(elementType: IElementType) : SqlExpressionImpl(elementType), SqlExpression {

  fun getSequenceExpression(): SqlReferenceExpression? {
      return findChildByType(SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE) as SqlReferenceExpression?
  }

  override fun getDasType(): DasType {
    return getTypeSystem(this).intType
  }
}
