/*
 * Row type of a table-like source. Columns are read by index for their name, type and element.
 * Aliasing, adding another table type, and subtracting a column each yield a SqlTableType.
 */
package com.intellij.sql.psi;

import com.intellij.database.types.DasType;
import com.intellij.psi.PsiElement;
import java.util.List;

public interface SqlTableType extends DasType {
  int getColumnCount();

  String getColumnName(int i);

  DasType getColumnDasType(int i);

  PsiElement getColumnElement(int i);

  SqlTableType aliasByDefs(String name, PsiElement psi, List<? extends SqlDefinition> aliases);

  SqlTableType alias(String name, PsiElement qualifier, List<? extends SqlNameElement> aliases);

  SqlTableType add(SqlTableType other);

  SqlTableType subtract(PsiElement column);
}
