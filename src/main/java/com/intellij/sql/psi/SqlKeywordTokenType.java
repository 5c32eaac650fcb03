/*
 * Token type subclass, so keyword tokens can be told apart from other SqlTokenType instances by
 * their class.
 */
package com.intellij.sql.psi;

public class SqlKeywordTokenType extends SqlTokenType {
  public SqlKeywordTokenType(String debugName) {
    super(debugName);
  }
}
