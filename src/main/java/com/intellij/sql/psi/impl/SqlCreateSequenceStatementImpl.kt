/*
 * Marks a CREATE SEQUENCE statement as a named definition of kind SEQUENCE.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.model.ObjectKind
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlStatement

class SqlCreateSequenceStatementImpl(elementType: IElementType) : SqlDefinitionImpl(elementType), SqlStatement {
  override fun getKind(): ObjectKind = ObjectKind.SEQUENCE
}
