/*
 * Reference expression that exposes its integer token child and that token's parsed value, which
 * falls back to 1 when the token is missing or unparsable.
 */
package com.intellij.sql.psi.impl

import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlTokens

class SqlPositionalReference(elementType: IElementType) : SqlReferenceExpressionImpl(elementType) {
  val positionElement: PsiElement?
    get() {
      return findPsiChildByType(SqlTokens.SQL_INTEGER_TOKEN)
    }

  val position: Int
    get() {
      return StringUtil.parseInt(positionElement?.getText(), 1)
    }
}
