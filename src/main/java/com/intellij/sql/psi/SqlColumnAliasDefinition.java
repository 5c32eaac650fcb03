/*
 * Marker type: a definition kind that adds nothing beyond SqlDefinition.
 */
package com.intellij.sql.psi;

public interface SqlColumnAliasDefinition extends SqlDefinition {
}
