/*
 * A DECLARE statement with only the generic statement behaviour.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlDeclareStatement

class SqlDeclareStatementImpl(elementType: IElementType) : SqlStatementImpl(elementType), SqlDeclareStatement
