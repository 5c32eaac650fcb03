// Stand-in for the database model library: a model object that is also a PSI element.
package com.intellij.database.model;

import com.intellij.psi.PsiElement;

public interface PsiObject extends DasObject, PsiElement {
}
