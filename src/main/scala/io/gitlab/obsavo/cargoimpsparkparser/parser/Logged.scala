/*
 * Mixin that gives each instance an SLF4J logger named after its runtime class.
 */
package io.gitlab.obsavo.cargoimpsparkparser.parser

import org.slf4j.{Logger, LoggerFactory}

trait Logged {
  protected val logger: Logger = LoggerFactory.getLogger(getClass)
}
