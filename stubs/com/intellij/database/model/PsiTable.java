// Stand-in for the database model library: a table that is also a PSI element.
package com.intellij.database.model;

public interface PsiTable extends PsiObject, DasTable {
}
