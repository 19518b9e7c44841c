/*
 * Exposes the FHL message parser as a one-argument Spark SQL expression. Each string input is
 * turned into a ParsedFhl by parseFhlMessage, and the same encoder converts it to an internal row.
 * That encoder's schema serves as the expression's struct result type. The companion object
 * supplies the name, metadata and builder that the session extension registers.
 */
package io.gitlab.obsavo.cargoimpsparkparser.spark.sql.catalyst.expressions

import io.gitlab.obsavo.cargoimpsparkparser.FunctionDescription
import io.gitlab.obsavo.cargoimpsparkparser.PackageUtils.getExpressionInfo
import io.gitlab.obsavo.cargoimpsparkparser.parser.AirMessageParser.{ParsedFhl, parseFhlMessage}
import org.apache.spark.sql.catalyst.FunctionIdentifier
import org.apache.spark.sql.catalyst.encoders.ExpressionEncoder
import org.apache.spark.sql.catalyst.expressions.Expression
import org.apache.spark.sql.catalyst.expressions.codegen.CodegenFallback
import org.apache.spark.sql.catalyst.expressions.{NullIntolerant, UnaryExpression}
import org.apache.spark.sql.types.DataType
import org.apache.spark.unsafe.types.UTF8String

case class CargoImpParseFhl(child: Expression) extends UnaryExpression with CodegenFallback with NullIntolerant {
  /**
   * Because it is transient and lazy, the encoder is not shipped with a serialized expression and
   * is rebuilt on first use after deserialization.
   */
  @transient
  private lazy val encoder = ExpressionEncoder[ParsedFhl]()

  override def nullSafeEval(input: Any): Any =
    if (input == null) {
      null
    } else {
      val message = input.asInstanceOf[UTF8String].toString

      val parsed = parseFhlMessage(message)

      encoder.createSerializer().apply(parsed)
    }

  override def dataType: DataType = encoder.schema

  override protected def withNewChildInternal(newChild: Expression): Expression = CargoImpParseFhl(newChild)
}

object CargoImpParseFhl {
  /**
   * The builder uses only the first argument, so any extra arguments are dropped and an empty
   * argument list throws.
   */
  val functionDescription: FunctionDescription = (
    FunctionIdentifier("cargo_imp_parse_fhl"),
    getExpressionInfo(classOf[CargoImpParseFhl], "cargo_imp_parse_fhl"),
    (children: Seq[Expression]) => CargoImpParseFhl(children.head)
  )
}
