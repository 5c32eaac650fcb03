/*
 * Marks a CREATE TABLE statement as both a statement and a table definition.
 */
package com.intellij.sql.psi;

public interface SqlCreateTableStatement extends SqlStatement, SqlTableDefinition {
}
