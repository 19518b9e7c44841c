/*
 * Turns an expression class into the ExpressionInfo that Spark's function registry needs. When an
 * ExpressionDescription annotation is present, its usage, arguments, examples, note, group and
 * other documentation fields are copied from it.
 */
package io.gitlab.obsavo.cargoimpsparkparser

import org.apache.spark.sql.catalyst.expressions.{ExpressionDescription, ExpressionInfo}

object PackageUtils {

  // Builds ExpressionInfo from the class's ExpressionDescription annotation, if present
  def getExpressionInfo[T](expressionClazz: Class[T], name: String): ExpressionInfo = {

    // getAnnotation returns null when the class has no annotation, so Option turns that into None.
    Option(expressionClazz.getAnnotation(classOf[ExpressionDescription])) match {

      case Some(ed) =>
        new ExpressionInfo(
          expressionClazz.getCanonicalName,
          "",
          name,
          ed.usage(),
          ed.arguments(),
          ed.examples(),
          ed.note(),
          ed.group(),
          ed.since(),
          ed.deprecated(),
          ed.source()
        )

      // Unannotated classes get the simple class name, not the canonical one, plus the registered
      // name.
      case None =>
        new ExpressionInfo(
          expressionClazz.getSimpleName,
          "",
          name
        )
    }
  }
}
