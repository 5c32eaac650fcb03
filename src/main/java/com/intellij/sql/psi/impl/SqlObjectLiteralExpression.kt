/*
 * Treats an object literal as a plain literal expression, adding no behaviour.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.tree.IElementType

class SqlObjectLiteralExpression(elementType: IElementType) : SqlLiteralExpressionImpl(elementType)
