package io.gitlab.obsavo.cargoimpsparkparser.parser

import fastparse.NoWhitespace._
import fastparse._
import io.gitlab.obsavo.cargoimpsparkparser.model.AirMessage

object AirMessageParser extends AirMessage with Logged {

  def shipper[_: P]: P[Shipper] =
    P("SHP" ~ accountDetail.? ~ newLine ~ name ~ streetAddress ~ location ~ codedLocation ~ contactDetail.rep.? ~ newLine).map(Shipper.tupled)

  def consignee[_: P]: P[Consignee] =
    // Cuts commit once CNE matches, so a later field failure errors here instead of backtracking,
    // unlike shipper.
    P("CNE" ~ accountDetail.? ~/ newLine ~/ name ~/ streetAddress ~/ location ~/ codedLocation ~/ contactDetail.rep.? ~ newLine).map(Consignee.tupled)

  /**
   * Minimum is zero, so an empty account number also matches.
   */
  def agentAccountNumber[_: P]: P[Unit] = P(text.rep(max = 14))

  def iataCargoAgentNumericCode[_: P]: P[Unit] = P(numeric.rep(exactly = 7))

  def iataCargoAgentCASSAddress[_: P]: P[Unit] = P(numeric.rep(exactly = 4))

  def participantIdentifier[_: P]: P[Unit] = P(alphaNumeric.rep(max = 3))

}
