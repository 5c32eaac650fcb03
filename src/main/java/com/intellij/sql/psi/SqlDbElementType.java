/*
 * Holds a single object kind constant, built from the name LOCAL_ALIAS.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;

public interface SqlDbElementType {
  ObjectKind LOCAL_ALIAS = new ObjectKind("LOCAL_ALIAS");
}
