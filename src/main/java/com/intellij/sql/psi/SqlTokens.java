/*
 * Declares the token types for identifiers, numbers, strings, comments and external parameters. It
 * also declares two token sets: one for comment tokens alone, and one for comments together with
 * whitespace.
 */
package com.intellij.sql.psi;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.TokenSet;

public interface SqlTokens {
  SqlTokenType SQL_IDENT = new SqlTokenType("SQL_IDENT");
  SqlTokenType SQL_IDENT_DELIMITED = new SqlTokenType("SQL_IDENT_DELIMITED");
  SqlTokenType SQL_INTEGER_TOKEN = new SqlTokenType("SQL_INTEGER_TOKEN");
  SqlTokenType SQL_FLOAT_TOKEN = new SqlTokenType("SQL_FLOAT_TOKEN");
  SqlTokenType SQL_STRING_TOKEN = new SqlTokenType("SQL_STRING_TOKEN");
  SqlTokenType SQL_LINE_COMMENT = new SqlTokenType("SQL_LINE_COMMENT");
  SqlTokenType SQL_BLOCK_COMMENT = new SqlTokenType("SQL_BLOCK_COMMENT");
  SqlTokenType SQL_EXTERNAL_PARAM = new SqlTokenType("SQL_EXTERNAL_PARAM");
  SqlTokenType SQL_EXTERNAL_PARAM_PREFIX = new SqlTokenType("SQL_EXTERNAL_PARAM_PREFIX");
  SqlTokenType SQL_CUSTOM_PARAM_LQUOTE = new SqlTokenType("SQL_CUSTOM_PARAM_LQUOTE");
  SqlTokenType SQL_CUSTOM_PARAM_RQUOTE = new SqlTokenType("SQL_CUSTOM_PARAM_RQUOTE");

  TokenSet COMMENTS = TokenSet.create(SQL_LINE_COMMENT, SQL_BLOCK_COMMENT);
  /**
   * Adds the platform whitespace token to both comment types, so one contains call can test for
   * any whitespace or comment token.
   */
  TokenSet WS_OR_COMMENTS = TokenSet.create(TokenType.WHITE_SPACE, SQL_LINE_COMMENT, SQL_BLOCK_COMMENT);
}
