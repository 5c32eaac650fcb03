/*
 * Identifies the set operator that joins a compound query. getOpSign scans the direct children for
 * the first UNION, EXCEPT, MINUS or INTERSECT keyword. getOpSignElement then looks up the child of
 * that type.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.elementType
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlUnionExpression
import com.intellij.sql.psi.SqlVisitor

open class SqlUnionExpressionImpl(elementType: IElementType) : SqlSetOperatorExpressionImpl(elementType), SqlUnionExpression {
    public override fun accept(visitor: SqlVisitor) {
        visitor.visitSqlUnionExpression(this)
    }

    public override fun getOpSignElement(): PsiElement {
        return findNotNullChildByType(getOpSign())
    }

    public override fun getOpSign(): IElementType {
        var element: PsiElement? = firstChild
        while (element != null) {
            val nodeType = element.elementType
            if (nodeType === SqlCommonKeywords.SQL_UNION || nodeType === SqlCommonKeywords.SQL_EXCEPT
                || nodeType === SqlCommonKeywords.SQL_MINUS || nodeType === SqlCommonKeywords.SQL_INTERSECT
            ) {
                return nodeType
            }
            element = element.nextSibling
        }
        // When none is found it defaults to UNION, and getOpSignElement then requires a UNION
        // child to exist.
        return SqlCommonKeywords.SQL_UNION
    }
}
