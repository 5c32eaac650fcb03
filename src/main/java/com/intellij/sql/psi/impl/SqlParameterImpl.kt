/*
 * Represents a query parameter, taking its name and navigation target from its child tokens.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.util.DasUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.elementType
import com.intellij.sql.psi.SqlNameElement
import com.intellij.sql.psi.SqlParameter
import com.intellij.sql.psi.SqlTokens
import com.intellij.sql.psi.SqlVisitor

class SqlParameterImpl(elementType: IElementType) : SqlExpressionImpl(elementType), SqlParameter {
    /**
     * Navigation prefers the name element, then an integer token child, then the default target.
     */
    override fun getNavigationElement(): PsiElement =
        this.getNameElement()
          ?: this.findPsiChildByType(SqlTokens.SQL_INTEGER_TOKEN)
          ?: super.getNavigationElement()
    
    override fun accept(visitor: SqlVisitor) {
        visitor.visitSqlParameter(this)
    }

    fun getNameElement(): SqlNameElement? {
        return this.findChildByClass(SqlNameElement::class.java)
    }

    /**
     * The name depends on the first child. A bare external parameter has NO_NAME. After a custom
     * left quote or an external prefix, the name is the next sibling's text. Otherwise a trailing
     * integer token gives its text, such as "2", or else the name element's name, falling back to
     * NO_NAME.
     */
    override fun getName(): String =
        with(this.firstChild) {
            when (this.elementType) {
                SqlTokens.SQL_EXTERNAL_PARAM -> DasUtil.NO_NAME
                SqlTokens.SQL_CUSTOM_PARAM_LQUOTE, SqlTokens.SQL_EXTERNAL_PARAM_PREFIX -> {
                    this.nextSibling.text
                }
                else -> when {
                    this@SqlParameterImpl.lastChild.elementType == SqlTokens.SQL_INTEGER_TOKEN -> {
                        this@SqlParameterImpl.lastChild.text
                    }
                    else -> {
                        this@SqlParameterImpl.getNameElement()?.name ?: DasUtil.NO_NAME
                    }
                }
            }
        }
}
