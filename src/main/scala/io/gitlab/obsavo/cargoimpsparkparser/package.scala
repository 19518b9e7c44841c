/*
 * Registers the two parsing expressions as SQL functions in the active Spark session. Each
 * expression's companion supplies an (identifier, info, builder) tuple.
 */
package io.gitlab.obsavo

import io.gitlab.obsavo.cargoimpsparkparser.spark.sql.catalyst.expressions.{CargoImpParseFhl, CargoImpParseFwb}

import org.apache.spark.sql.{SparkSession, SparkSessionExtensions}
import org.apache.spark.sql.catalyst.FunctionIdentifier
import org.apache.spark.sql.catalyst.analysis.FunctionRegistry.FunctionBuilder
import org.apache.spark.sql.catalyst.expressions.ExpressionInfo

package object cargoimpsparkparser {

  type FunctionDescription = (FunctionIdentifier, ExpressionInfo, FunctionBuilder)
  type SparkExtensions = SparkSessionExtensions => Unit

  /**
   * SparkSession.active throws when no session is active on this thread and no default session
   * exists, so a session must be created first.
   */
  private def registerFunction(functionDescription: FunctionDescription): Unit = {
    SparkSession
      .active
      .sessionState
      .functionRegistry
      .registerFunction(
        name = functionDescription._1,
        info = functionDescription._2,
        builder = functionDescription._3
      )
  }

  /**
   * Only the current active session's registry changes, so call this in each session before SQL
   * uses these names.
   */
  def registerFunctions(): Unit = {
    registerFunction(CargoImpParseFhl.functionDescription)
    registerFunction(CargoImpParseFwb.functionDescription)
  }

}
