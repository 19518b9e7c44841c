package io.gitlab.obsavo.cargoimpsparkparser.parser

import fastparse._
import fastparse.NoWhitespace._
import io.gitlab.obsavo.cargoimpsparkparser.model.AirMessage

object AirMessageParser extends AirMessage with Logged {

  def awbIdentification[_: P]: P[AWBIdentification] =
    P(airlinePrefix.! ~ hyphen ~ awbSerialNumber.!)
      .map(AWBIdentification.tupled)

  def airportCityCodeOfOrigin[_: P]: P[Unit]      = P(alpha.rep(exactly = 3))
  def airportCityCodeOfDestination[_: P]: P[Unit] = P(alpha.rep(exactly = 3))

  /**
   * No separator between the codes; each takes exactly three letters, so "LHRJFK" splits into
   * "LHR" and "JFK".
   */
  def awbOriginAndDestination[_: P]: P[AWBOriginAndDestination] =
    P(
      airportCityCodeOfOrigin.! ~ airportCityCodeOfDestination.!
    )
      .map(AWBOriginAndDestination.tupled)

  /**
   * Up to four digits, and zero also matches, so an empty piece count still parses and captures an
   * empty string.
   */
  def numberOfPieces[_: P]: P[Unit] = P(numeric.rep(max = 4))
  def weightCode[_: P]: P[Unit]     = P(CharIn("KL").rep(exactly = 1))
  def weight[_: P]: P[Unit]         = P(decimal.rep(max = 8))

  def quantityDetail[_: P]: P[QuantityDetail] =
    P(numberOfPieces.! ~ weightCode.! ~ weight.!).map(QuantityDetail.tupled)

  def volumeCode[_: P]: P[Unit]   = P(alpha.rep(exactly = 2))
  def volumeAmount[_: P]: P[Unit] = P(decimal.rep(max = 10))
  def volumeDetail[_: P]: P[VolumeDetail] =
    P(volumeCode.! ~ volumeAmount.!).map(VolumeDetail.tupled)

  def densityGroupValue[_: P]: P[Unit] = P(numeric.rep(max = 2))
  def densityGroup[_: P]: P[DensityGroup] =
    P("DG" ~ densityGroupValue.!).map(DensityGroup.apply)

  /**
   * Volume and density group are each optional, but volume must come first. The line must end in a
   * newline.
   */
  def awbConsignmentDetails[_: P]: P[AWBConsignmentDetails] =
    P(
      awbIdentification ~ awbOriginAndDestination ~ slant ~ "T" ~
        quantityDetail ~ volumeDetail.? ~ densityGroup.? ~ newLine
    ).map(AWBConsignmentDetails.tupled)

}
