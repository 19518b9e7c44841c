package io.gitlab.obsavo.cargoimpsparkparser.parser

import fastparse._
import NoWhitespace._

import io.gitlab.obsavo.cargoimpsparkparser.model.AirMessage

object AirMessageParser extends Serializable with AirMessage with Logged {
  def newLine[_: P]: P[Unit] = P("\r\n" | "\n")
  def numeric[_: P]: P[Unit] = P(CharIn("0-9"))
  def alpha[_: P]: P[Unit] = P(CharIn("A-Z"))
  def alphaNumeric[_: P]: P[Unit] = P(CharIn("0-9", "A-Z"))
  def decimal[_: P]: P[Unit] = P(CharIn("0-9."))
  def slant[_: P]: P[Unit] = P("/")
  def hyphen[_: P]: P[Unit] = P("-")
  def fullStop[_: P]: P[Unit] = P(".")
  def space[_: P]: P[Unit] = P(" ")
  // printable characters except '/'
  def text[_: P]: P[Unit] = P(CharIn(" !\"#$%&'()*+,\\-.0-9:;<=>?@A-Z[\\\\]^_`a-z{|}~"))

  /**
   * Any three of F, W, B, H, L match, e.g. "FWB" or "FHL".
   */
  def standardMessageIdentifier[_: P]: P[Unit] = P(CharIn("FWBHL").rep(exactly = 3))
  /**
   * Zero to three digits, so an empty version also matches.
   */
  def messageTypeVersionNumber[_: P]: P[Unit] = P(numeric.rep(max = 3))

  def standardMessageIdentification[_: P]: P[StandardMessageIdentification] =
    // Only identifier and version are captured, in constructor order.
    P(standardMessageIdentifier.! ~ slant ~ messageTypeVersionNumber.! ~ newLine)
      .map(StandardMessageIdentification.tupled)

  def airlinePrefix[_: P]: P[Unit] = P(numeric.rep(exactly = 3))
  def awbSerialNumber[_: P]: P[Unit] = P(numeric.rep(exactly = 8))
}
