/*
 * Data-modifying instruction that additionally exposes its column list as an expression.
 */
package com.intellij.sql.psi;

public interface SqlInsertDmlInstruction extends SqlDmlInstruction {
  SqlExpression getColumnsList();
}
