/*
 * Binds the CREATE TABLE element to the shared table-definition behaviour.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCreateTableStatement

class SqlCreateTableStatementImpl(elementType: IElementType) : SqlTableDefinitionImpl(elementType), SqlCreateTableStatement
