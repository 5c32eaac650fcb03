// Stand-in for the database model library: a column that is also a PSI element.
package com.intellij.database.model;

public interface PsiColumn extends PsiObject, DasColumn {
}
