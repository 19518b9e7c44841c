package io.gitlab.obsavo.cargoimpsparkparser.parser

import fastparse.NoWhitespace._
import fastparse._
import io.gitlab.obsavo.cargoimpsparkparser.model.AirMessage

object AirMessageParser extends AirMessage with Logged {

  def informationIdentifier[_: P]: P[Unit] = P(alpha.rep(exactly = 3))
  def customsIdentifier[_: P]: P[Unit] = P(alpha.rep(max = 2))
  def supplementaryCustomsInformation[_: P]: P[Unit] = P(text.rep(max = 35))
  def otherCustomsInformation[_: P]: P[OtherCustomsInformation] =
    // Every slant is required. An empty customs identifier gives Some("") rather than None,
    // because rep(max = 2) also matches nothing.
    P(slant ~ isoCountryCode.!.? ~ slant ~ informationIdentifier.!.? ~ slant ~ customsIdentifier.!.? ~ slant ~ supplementaryCustomsInformation.! ~ newLine)
      .map(OtherCustomsInformation.tupled)
  /**
   * Allows zero to nine tariff lines after "HTS", each 6 to 18 alphanumerics.
   */
  def harmonisedTariffScheduleInformation[_: P]: P[HarmonisedTariffScheduleInformation] = P("HTS" ~ (slant ~ alphaNumeric.rep(min = 6, max = 18).! ~ newLine).rep(max = 9)).map(HarmonisedTariffScheduleInformation(_))

  }
