/*
 * Statements that modify data and can report the table type of their target.
 */
package com.intellij.sql.psi;

public interface SqlDmlInstruction extends SqlStatement {
  SqlTableType getTargetType();
}
