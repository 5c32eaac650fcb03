/*
 * Boolean literal node whose truth is read from the keyword type of its first child; a child
 * matching neither keyword makes both checks false, and the type is always the dialect's boolean
 * type.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlBooleanLiteralExpression
import com.intellij.sql.psi.SqlCommonKeywords

class SqlBooleanLiteralExpressionImpl(elementType: IElementType) : SqlLiteralExpressionImpl(elementType), SqlBooleanLiteralExpression {
  override fun isFalse() = firstChildNode.elementType == SqlCommonKeywords.SQL_FALSE
  override fun isTrue() = firstChildNode.elementType == SqlCommonKeywords.SQL_TRUE
  override fun getDasType(): DasType = getTypeSystem().booleanType
}
