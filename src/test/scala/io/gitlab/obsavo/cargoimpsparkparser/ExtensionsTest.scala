/*
 * Checks that a session built with the Extensions class gives SQL the functions
 * cargo_imp_parse_fwb and cargo_imp_parse_fhl. One session is built before all tests and stopped
 * after them, which the PER_CLASS lifecycle allows on instance methods. Each test binds a message
 * to the named parameter :message and checks the first result row.
 */
package io.gitlab.obsavo.cargoimpsparkparser

import org.apache.spark.sql.SparkSession
import org.junit.jupiter.api.Assertions.{assertEquals, assertNull}
import org.junit.jupiter.api.TestInstance.Lifecycle
import org.junit.jupiter.api.{AfterAll, BeforeAll, Test, TestInstance}

/**
 * The SQL functions in a session built with the extension.
 */
@TestInstance(Lifecycle.PER_CLASS)
class ExtensionsTest {
  private var spark: SparkSession = _

  @BeforeAll
  def start(): Unit =
    spark = SparkSession.builder().master("local[1]")
      .config("spark.sql.extensions", "io.gitlab.obsavo.cargoimpsparkparser.Extensions")
      .getOrCreate()

  @AfterAll
  def stop(): Unit = spark.stop()

  /**
   * Binds message to :message through parameterised spark.sql and returns only the first row;
   * message may be null.
   */
  private def sql(query: String, message: String) =
    spark.sql(query, Map("message" -> message)).head()

  @Test
  def fwbThroughSql(): Unit = {
    val row = sql("SELECT to_json(p.AirMessage), p.ParseError FROM (SELECT cargo_imp_parse_fwb(:message) AS p)", Messages.fwb)
    assertEquals(Messages.fwbJson, row.getString(0))
    assertNull(row.get(1))
  }

  @Test
  def fhlThroughSql(): Unit = {
    val row = sql("SELECT to_json(p.AirMessage), p.ParseError FROM (SELECT cargo_imp_parse_fhl(:message) AS p)", Messages.fhl)
    assertEquals(Messages.fhlJson, row.getString(0))
    assertNull(row.get(1))
  }

  @Test
  def nullInputGivesNull(): Unit = {
    // A null message makes both functions return SQL NULL as a whole, rather than a struct
    // carrying a ParseError.
    val row = sql("SELECT cargo_imp_parse_fwb(:message), cargo_imp_parse_fhl(:message)", null)
    assertNull(row.get(0))
    assertNull(row.get(1))
  }
}
