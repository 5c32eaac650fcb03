/*
 * Definition subtype that adds no members to SqlDefinition.
 */
package com.intellij.sql.psi;

public interface SqlPatternSymbolDefinition extends SqlDefinition {
}
