/*
 * Tests the parsers in a session built without the extension, reached three ways:
 * registerFunctions for SQL names, the functions object for DataFrame columns, and
 * printAirMessageAsJson for pretty-printing a to_json string. Each result is compared with the
 * expected JSON in Messages. PER_CLASS lets the instance methods marked @BeforeAll and @AfterAll
 * share one session across the tests.
 */
package io.gitlab.obsavo.cargoimpsparkparser

import io.gitlab.obsavo.cargoimpsparkparser.parser.AirMessageParser.printAirMessageAsJson
import org.apache.spark.sql.SparkSession
import org.apache.spark.sql.functions.{col, to_json}
import org.json4s.jackson.JsonMethods.{compact, parse}
import org.junit.jupiter.api.Assertions.{assertEquals, assertTrue}
import org.junit.jupiter.api.TestInstance.Lifecycle
import org.junit.jupiter.api.{AfterAll, BeforeAll, Test, TestInstance}

import java.io.ByteArrayOutputStream

/**
 * registerFunctions, the functions object and printAirMessageAsJson, in a session without the
 * extension.
 */
@TestInstance(Lifecycle.PER_CLASS)
class FunctionsTest {
  private var spark: SparkSession = _

  @BeforeAll
  def start(): Unit = spark = SparkSession.builder().master("local[1]").getOrCreate()

  @AfterAll
  def stop(): Unit = spark.stop()

  /**
   * Builds a one-row DataFrame with columns fwb and fhl; as a def it is rebuilt on every call.
   */
  private def messages = spark.createDataFrame(Seq((Messages.fwb, Messages.fhl))).toDF("fwb", "fhl")

  @Test
  def registerFunctionsInActiveSession(): Unit = {
    // Called with no session argument after start has built one, so the SQL below only resolves if
    // registration reached that active session.
    registerFunctions()
    val row = spark.sql(
      "SELECT to_json(cargo_imp_parse_fwb(:fwb).AirMessage), to_json(cargo_imp_parse_fhl(:fhl).AirMessage)",
      Map("fwb" -> Messages.fwb, "fhl" -> Messages.fhl)
    ).head()
    assertEquals(Messages.fwbJson, row.getString(0))
    assertEquals(Messages.fhlJson, row.getString(1))
  }

  @Test
  def dataFrameFunctions(): Unit = {
    val row = messages.select(
      to_json(functions.cargo_imp_parse_fwb(col("fwb")).getField("AirMessage")),
      to_json(functions.cargo_imp_parse_fhl(col("fhl")).getField("AirMessage"))
    ).head()
    assertEquals(Messages.fwbJson, row.getString(0))
    assertEquals(Messages.fhlJson, row.getString(1))
  }

  @Test
  def printsParsedColumnAsJson(): Unit = {
    // Converts the whole parsed struct, not just AirMessage, so the JSON has an AirMessage key;
    // ParseError is null here and to_json drops null fields by default.
    val json = messages.select(to_json(functions.cargo_imp_parse_fwb(col("fwb")))).head().getString(0)
    val out = new ByteArrayOutputStream()
    // Console.withOut sends what is printed into the buffer only while the call runs.
    Console.withOut(out)(printAirMessageAsJson(json))
    val printed = out.toString("UTF-8")
    // The newline and two-space indent before AirMessage show pretty-printing; compact(parse(...))
    // then removes the layout so the content can be compared as one line.
    assertTrue(printed.contains("\n  \"AirMessage\" : {"), printed)
    assertEquals(s"""{"AirMessage":${Messages.fwbJson}}""", compact(parse(printed)))
  }
}
