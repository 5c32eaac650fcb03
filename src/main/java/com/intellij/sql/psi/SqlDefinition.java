/*
 * Contract for tree elements that define a named database object. They are composite SQL elements
 * that report a database type and also act as a DasObject, exposing their name, name element,
 * kind, quoting and dialect. Renaming through setName may throw IncorrectOperationException.
 */
package com.intellij.sql.psi;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

public interface SqlDefinition extends SqlCompositeElement, SqlDasTypeAwareElement, DasObject {
  String getName();

  PsiElement setName(String name) throws IncorrectOperationException;

  SqlNameElement getNameElement();

  PsiElement getNameIdentifier();

  ObjectKind getKind();

  boolean isNameQuoted();

  Dbms getDbms();
}
