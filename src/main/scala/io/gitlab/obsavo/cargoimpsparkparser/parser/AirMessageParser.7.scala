// This file shows part of the object AirMessageParser: the parsers for slac, the HWB totals,
// the manifest description of goods, the nature of goods and the special handling parsers.
package io.gitlab.obsavo.cargoimpsparkparser.parser

import io.gitlab.obsavo.cargoimpsparkparser.model.AirMessage
import fastparse._
import fastparse.NoWhitespace._

@SuppressWarnings(Array("org.wartremover.warts.Any"))
object AirMessageParser extends Serializable with AirMessage with Logged {

  def slac[_: P]: P[Unit] =
    // A single space is tried before digits; zero digits also match, so this never fails and
    // consumes at most five digits.
    P(" " | numeric.rep(max = 5))

  def hwbTotals[_: P]: P[HWBTotals] =
    P(numberOfPieces.! ~ slant ~ weightCode.! ~ weight.! ~ slant ~ slac.!.?)
      .map(HWBTotals.tupled)

  def manifestDescriptionOfGoods[_: P]: P[Unit] =
    // Zero repetitions match, so an empty description is accepted; at most fifteen are consumed.
    P(text.rep(max = 15))

  def natureOfGoods[_: P]: P[NatureOfGoods] =
    P(slant ~ manifestDescriptionOfGoods.!)
      .map(v => NatureOfGoods(v))

  def specialHandlingCode[_: P]: P[Unit] =
    // Fails unless exactly three letters follow.
    P(alpha.rep(exactly = 3))

  def specialHandlingRequirements[_: P]: P[SpecialHandlingRequirements] =
    P(slant ~ specialHandlingCode.!)
      .map(v => SpecialHandlingRequirements(v))
}
