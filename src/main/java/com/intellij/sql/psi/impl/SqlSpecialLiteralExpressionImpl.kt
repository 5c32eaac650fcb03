/*
 * Models special literals, telling NULL apart from the rest by the first child's token type. Only
 * a literal whose first token is the NULL keyword gets the NULL DAS type. Every other special
 * literal, whatever its keyword, is typed UNKNOWN.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.elementType
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlSpecialLiteralExpression
import com.intellij.sql.psi.SqlVisitor

class SqlSpecialLiteralExpressionImpl(elementType: IElementType) : SqlLiteralExpressionImpl(elementType), SqlSpecialLiteralExpression {
  override fun accept(visitor: SqlVisitor) = visitor.visitSqlSpecialLiteralExpression(this)

  override fun isNull(): Boolean = getFirstChild().elementType == SqlCommonKeywords.SQL_NULL

  override fun getDasType(): DasType {
    return if (isNull()) DasTypeSystemBase.NULL else DasTypeSystemBase.UNKNOWN
  }
}
