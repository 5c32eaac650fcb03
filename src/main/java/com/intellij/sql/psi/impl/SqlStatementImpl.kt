/*
 * Base PSI element for SQL statements; it adds no behaviour.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlStatement

open class SqlStatementImpl(elementType: IElementType) : SqlCompositeElementImpl(elementType), SqlStatement
