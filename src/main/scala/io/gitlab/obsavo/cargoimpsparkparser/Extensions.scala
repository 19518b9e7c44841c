/*
 * Registers the two message-parsing SQL functions, cargo_imp_parse_fhl and cargo_imp_parse_fwb,
 * with each Spark session this extension is applied to.
 */
package io.gitlab.obsavo.cargoimpsparkparser

import org.apache.spark.sql.SparkSessionExtensions
import spark.sql.catalyst.expressions.{CargoImpParseFhl, CargoImpParseFwb}

class Extensions extends SparkExtensions {
  override def apply(extensions: SparkSessionExtensions): Unit = {
    extensions.injectFunction(CargoImpParseFhl.functionDescription)
    extensions.injectFunction(CargoImpParseFwb.functionDescription)
  }
}
