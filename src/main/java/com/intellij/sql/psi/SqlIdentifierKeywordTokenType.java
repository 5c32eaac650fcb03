package com.intellij.sql.psi;

/**
 * A keyword that may also stand as a plain identifier.
 */
public class SqlIdentifierKeywordTokenType extends SqlTokenType {
  public SqlIdentifierKeywordTokenType(String debugName) {
    super(debugName);
  }
}
