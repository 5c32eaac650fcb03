package com.intellij.sql.psi.impl

import com.intellij.psi.PsiElement
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.psi.impl.source.tree.TreeElement
import com.intellij.psi.tree.IElementType
import com.intellij.sql.SqlLexer
import com.intellij.sql.psi.SqlIdentifier
import com.intellij.sql.psi.SqlTokens

/**
 * A name as written: plain, or quoted with "", `` or []. Its name is the text without quotes.
 */
class SqlIdentifierImpl(elementType: IElementType) : SqlCompositeElementImpl(elementType), SqlIdentifier {
  override fun getName(): String {
    val text = getText()
    return if (isQuotedIdentifier() && text.length >= 2) text.substring(1, text.length - 1).replace(text.substring(0, 1).repeat(2), text.substring(0, 1)) else text
  }

  /**
   * Replaces the identifier token by the one the lexer makes of the new name.
   */
  override fun setName(name: String): PsiElement {
    val token = getFirstChild() as TreeElement
    token.replace(LeafPsiElement(SqlLexer.identifierType(name, getSqlDialect(this).dbms), name))
    return this
  }

  override fun isPlainIdentifier(): Boolean = getFirstChild()?.node?.elementType !== SqlTokens.SQL_IDENT_DELIMITED

  override fun isQuotedIdentifier(): Boolean = getFirstChild()?.node?.elementType === SqlTokens.SQL_IDENT_DELIMITED
}
