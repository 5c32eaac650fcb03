/*
 * Binds the expression-list element type to the plain composite behaviour.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlExpressionList

class SqlExpressionListImpl(elementType: IElementType) : SqlCompositeElementImpl(elementType), SqlExpressionList
