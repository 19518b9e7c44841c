package io.gitlab.obsavo.cargoimpsparkparser.parser

import fastparse._
import NoWhitespace._
import io.gitlab.obsavo.cargoimpsparkparser.model.AirMessage

object AirMessageParser extends AirMessage with Logged {

  def alsoNotify[_: P] =
    P(
      "NFY" ~ name ~ streetAddress ~ location ~ codedLocation ~
        contactDetail.rep.? ~ newLine
    ).map(AlsoNotify.tupled)

  def accountingInformationIdentifier[_: P] = P(alpha.rep(exactly = 3))

  def accountingInformationValue[_: P] = P(text.rep(max = 34))

  def accountingAccountDetail[_: P] = P(
    slant ~ accountingInformationIdentifier.! ~ slant ~/ accountingInformationValue.! ~ newLine
  ).map(AccountingAccountDetail.tupled)

  def accountingInformation[_: P]: P[AccountingInformation] =
    // Accepts zero to six details, so a bare "ACC" yields an empty sequence.
    P("ACC" ~ accountingAccountDetail.rep(max = 6))
      .map((seq: Seq[AccountingAccountDetail]) => new AccountingInformation(seq))

  def mawbConsignmentDetails[_: P] =
    P("MBI" ~ slant ~ awbIdentification ~ awbOriginAndDestination ~ slant ~ "T" ~ quantityDetail ~ newLine)
      .map(MAWBConsignmentDetails.tupled)

  def hwbSerialNumber[_: P] = P(alphaNumeric.rep(min = 1, max = 12))
}
