/*
 * Base visitor for SQL tree elements, which SqlElement.accept takes. Every typed visit method here
 * calls visitSqlElement, which does nothing. A subclass can therefore override only the cases it
 * cares about, or override visitSqlElement to handle every element whose specific method it leaves
 * alone.
 */
package com.intellij.sql.psi;

public class SqlVisitor {
  /**
   * Common fallback with an empty body; overriding it changes how every element type without its
   * own override is handled.
   */
  public void visitSqlElement(SqlElement element) {
  }

  public void visitSqlAsExpression(SqlAsExpression element) {
    visitSqlElement(element);
  }

  public void visitSqlBetweenExpression(SqlBetweenExpression element) {
    visitSqlElement(element);
  }

  public void visitSqlBinaryExpression(SqlBinaryExpression element) {
    visitSqlElement(element);
  }

  public void visitSqlCaseExpression(SqlCaseExpression element) {
    visitSqlElement(element);
  }

  /**
   * Goes straight to visitSqlElement rather than through visitSqlBinaryExpression, even though
   * intersect and union expressions are binary expressions. Overriding visitSqlBinaryExpression
   * alone therefore does not catch them.
   */
  public void visitSqlIntersectExpression(SqlIntersectExpression element) {
    visitSqlElement(element);
  }

  public void visitSqlIntervalLiteralExpression(SqlIntervalLiteralExpression element) {
    visitSqlElement(element);
  }

  public void visitSqlParameter(SqlParameter element) {
    visitSqlElement(element);
  }

  public void visitSqlParenthesizedExpression(SqlParenthesizedExpression element) {
    visitSqlElement(element);
  }

  public void visitSqlQueryExpression(SqlQueryExpression element) {
    visitSqlElement(element);
  }

  public void visitSqlReferenceExpression(SqlReferenceExpression element) {
    visitSqlElement(element);
  }

  public void visitSqlSpecialLiteralExpression(SqlSpecialLiteralExpression element) {
    visitSqlElement(element);
  }

  public void visitSqlTypeElement(SqlTypeElement element) {
    visitSqlElement(element);
  }

  public void visitSqlUnaryExpression(SqlUnaryExpression element) {
    visitSqlElement(element);
  }

  public void visitSqlUnionExpression(SqlUnionExpression element) {
    visitSqlElement(element);
  }

  public void visitSqlValuesExpression(SqlValuesExpression element) {
    visitSqlElement(element);
  }

  /**
   * Goes straight to visitSqlElement rather than through visitSqlQueryExpression, so a WITH query
   * is only caught by overriding this method or the fallback.
   */
  public void visitSqlWithQueryExpression(SqlWithQueryExpression element) {
    visitSqlElement(element);
  }
}
