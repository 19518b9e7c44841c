package io.gitlab.obsavo.cargoimpsparkparser.parser

import fastparse.NoWhitespace._
import fastparse._
import io.gitlab.obsavo.cargoimpsparkparser.model.AirMessage

object AirMessageParser extends Serializable with AirMessage with Logged {

  def carrierCode[X: P]: P[Unit] = P(alphaNumeric.rep(exactly = 2))
  /**
   * Three or four digits plus an optional letter, e.g. "123", "1234" or "1234A".
   */
  def flightNumber[X: P]: P[Unit] = P(numeric.rep(exactly = 3) ~ numeric.rep(exactly = 1).? ~ alpha.rep(exactly = 1).?)
  def flightDay[X: P]: P[Unit] = P(numeric.rep(exactly = 2))

  def flightIdentification[X: P]: P[FlightIdentification] = P(slant ~ carrierCode.! ~ flightNumber.! ~ slant ~ flightDay.!).map(FlightIdentification.tupled)
  def flightBookings[X: P]: P[FlightBookings] = P("FLT" ~ flightIdentification.rep(max = 2) ~ newLine).map(FlightBookings(_))

  def airportCityCode[X: P]: P[Unit] = P(alpha.rep(exactly = 3))
  def routingCarrierCode[X: P]: P[Unit] = P(alphaNumeric.rep(exactly = 2))

  /**
   * Airport optional, carrier required; onward segments reverse this.
   */
  def firstDestinationCarrier[X: P]: P[FirstDestinationCarrier] = P(slant ~ airportCityCode.!.? ~ routingCarrierCode.!).map(FirstDestinationCarrier.tupled)
  def onwardDestinationCarrier[X: P]: P[OnwardDestinationCarrier] = P(slant ~ airportCityCode.! ~ routingCarrierCode.!.?).map(OnwardDestinationCarrier.tupled)

  /**
   * The cut after the first destination stops backtracking, so a bad onward segment fails the
   * routing line outright.
   */
  def routing[X: P]: P[Routing] = P("RTG" ~ firstDestinationCarrier ~/ onwardDestinationCarrier.rep(max = 2).? ~ newLine).map(Routing.tupled)
}
