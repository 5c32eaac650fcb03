/*
 * Table expression that reports its type as a SqlTableType.
 */
package com.intellij.sql.psi;

public interface SqlTableExpression extends SqlCompositeElement {
  SqlTableType getDasType();
}
