/*
 * Gives a cast expression its type: the target type element's type when one is present and
 * resolves, otherwise the inner expression's type. The cast operator is taken as the visible leaf
 * just before the type element.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlTypeCastExpression
import com.intellij.sql.psi.SqlTypeElement

class SqlTypeCastExpressionImpl(elementType: IElementType) : SqlExpressionImpl(elementType), SqlTypeCastExpression {
    override fun getDasType(): DasType {
        typeElement?.dasType?.let { return it }
        return getExpression().dasType
    }

    override fun getExpression(): SqlExpression {
        return findNotNullChildByClass(SqlExpression::class.java)
    }

    val typeElement: SqlTypeElement?
        get() = findChildByClass(SqlTypeElement::class.java)

    val opSign: IElementType?
        get() = opSignElement?.node?.elementType

    val opSignElement: PsiElement?
        get() {
            val typeElement = typeElement
            // With no type element there is nothing to search back from, so both the operator
            // element and its type are null.
            return if (typeElement == null) null else PsiTreeUtil.prevVisibleLeaf(typeElement)
        }
}
