package com.intellij.sql.psi.impl

import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlInsertDmlInstruction
import com.intellij.sql.psi.SqlTableType

/**
 * INSERT INTO t [(columns)]: with a column list, the rows it takes have those columns.
 */
class SqlInsertDmlInstructionImpl(elementType: IElementType) : SqlDmlInstructionImpl(elementType), SqlInsertDmlInstruction {
  override fun getColumnsList(): SqlExpression? = findChildByClass(SqlColumnsListImpl::class.java)

  override fun getTargetType(): SqlTableType? = getColumnsList()?.getDasType() as? SqlTableType ?: targetTableType
}
