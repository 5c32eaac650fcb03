/*
 * Composite node type for references that also records which kind of database object the reference
 * targets. The two-argument constructor builds SqlReferenceExpressionImpl elements, while the
 * three-argument one accepts any factory, as SQL_POSITIONAL_REFERENCE uses. getTargetKind returns
 * the stored kind unchanged.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlReferenceExpressionImpl;

import java.util.function.Function;

public class SqlReferenceElementType extends SqlCompositeElementType {
  private final ObjectKind myTargetKind;

  public SqlReferenceElementType(String debugName, ObjectKind targetKind) {
    this(debugName, targetKind, SqlReferenceExpressionImpl::new);
  }

  public SqlReferenceElementType(String debugName, ObjectKind targetKind, Function<IElementType, ? extends CompositePsiElement> factory) {
    super(debugName, factory);
    myTargetKind = targetKind;
  }

  public ObjectKind getTargetKind() {
    return myTargetKind;
  }
}
