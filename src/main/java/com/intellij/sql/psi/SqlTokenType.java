/*
 * Base element type of the SQL token constants; keyword token types extend it.
 */
package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;

public class SqlTokenType extends IElementType {
  public SqlTokenType(String debugName) {
    super(debugName);
  }
}
