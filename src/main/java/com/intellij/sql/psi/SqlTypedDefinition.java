/*
 * Definition that is also a DasTypedObject and exposes its type element.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.DasTypedObject;

public interface SqlTypedDefinition extends SqlDefinition, DasTypedObject {
  SqlTypeElement getTypeElement();
}
