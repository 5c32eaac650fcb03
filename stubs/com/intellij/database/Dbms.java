// Stand-in for the database model library: the database kinds (dialects) and their family flags.
package com.intellij.database;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Dbms {
  private static final List<Dbms> ALL = new ArrayList<>();
  public static final Dbms POSTGRES = new Dbms("POSTGRES");
  public static final Dbms MYSQL = new Dbms("MYSQL");
  public static final Dbms SQLITE = new Dbms("SQLITE");
  public static final Dbms ORACLE = new Dbms("ORACLE");
  public static final Dbms MSSQL = new Dbms("MSSQL");
  public static final Dbms SNOWFLAKE = new Dbms("SNOWFLAKE");
  public static final Dbms BIGQUERY = new Dbms("BIGQUERY");
  public static final Dbms CLICKHOUSE = new Dbms("CLICKHOUSE");
  public static final Dbms H2 = new Dbms("H2");
  public static final Dbms REDSHIFT = new Dbms("REDSHIFT");
  public static final Dbms DB2_LUW = new Dbms("DB2_LUW");
  public static final Dbms MONGO = new Dbms("MONGO");
  public static final Dbms GENERIC = new Dbms("GENERIC");
  private final String myName;

  private Dbms(String name) {
    myName = name;
    ALL.add(this);
  }

  public @NotNull String getName() { return myName; }

  public static @Nullable Dbms forName(@Nullable String name) {
    if (name == null) return null;
    String upper = name.trim().toUpperCase(Locale.ROOT);
    for (Dbms dbms : ALL) if (dbms.myName.equals(upper)) return dbms;
    return null;
  }

  public boolean isPostgres() { return this == POSTGRES; }
  public boolean isMysql() { return this == MYSQL; }
  public boolean isSqlite() { return this == SQLITE; }
  public boolean isOracle() { return this == ORACLE; }
  public boolean isTransactSql() { return this == MSSQL; }
  public boolean isMicrosoft() { return this == MSSQL; }
  public boolean isSnowflake() { return this == SNOWFLAKE; }
  public boolean isBigQuery() { return this == BIGQUERY; }
  public boolean isClickHouse() { return this == CLICKHOUSE; }
  public boolean isH2() { return this == H2; }
  public boolean isRedshift() { return this == REDSHIFT; }
  public boolean isMongo() { return this == MONGO; }

  @Override
  public String toString() { return myName; }
}
