/*
 * DataFrame entry points that wrap the input column's expression in the matching parsing
 * expression, so no SQL function registration is needed.
 */
package io.gitlab.obsavo.cargoimpsparkparser

import io.gitlab.obsavo.cargoimpsparkparser.spark.sql.catalyst.expressions.{CargoImpParseFhl, CargoImpParseFwb}

import org.apache.spark.sql.Column

object functions {

  def cargo_imp_parse_fhl(message: Column): Column = {
    new Column(new CargoImpParseFhl(message.expr))
  }

  def cargo_imp_parse_fwb(message: Column): Column = {
    new Column(new CargoImpParseFwb(message.expr))
  }

}
