/*
 * Parses two text cargo messages, FWB air waybills and FHL house bill lists, into the case classes
 * supplied by AirMessage, using fastparse combinators. Small parsers match one field by character
 * class and length. `.!` captures the matched text, and segment parsers chain fields with `~` and
 * build a model value with `.map(X.tupled)`. parseFwbMessage and parseFhlMessage chain the
 * segments in one fixed order and return a wrapper: on success its value is set, on failure its
 * error message is set, and the other field is null. A helper pretty-prints JSON text to standard
 * output.
 */
package io.gitlab.obsavo.cargoimpsparkparser.parser

import fastparse._
import NoWhitespace._
import fastparse.ParserInputSource._
import io.gitlab.obsavo.cargoimpsparkparser.model.AirMessage
import org.json4s.string2JsonInput
import org.json4s.jackson.{parseJson, prettyJson}

@SuppressWarnings(Array("org.wartremover.warts.Any"))
object AirMessageParser extends Serializable with AirMessage with Logged {
  /**
   * Accepts CRLF or a bare LF, so messages with either line ending parse the same.
   */
  def newLine[_: P]: P[Unit] = P("\r\n" | "\n")
  def numeric[_: P]: P[Unit] = P(CharIn("0-9"))
  def alpha[_: P]: P[Unit] = P(CharIn("A-Z"))
  def alphaNumeric[_: P]: P[Unit] = P(CharIn("0-9", "A-Z"))
  /**
   * Accepts any run of digits and full stops, so weights and volumes such as "250.5" are captured
   * as text and never checked as numbers.
   */
  def decimal[_: P]: P[Unit] = P(CharIn("0-9."))
  def slant[_: P]: P[Unit] = P("/")
  def hyphen[_: P]: P[Unit] = P("-")
  def fullStop[_: P]: P[Unit] = P(".")
  def space[_: P]: P[Unit] = P(" ")
  // printable characters except '/'
  def text[_: P]: P[Unit] = P(CharIn(" !\"#$%&'()*+,\\-.0-9:;<=>?@A-Z[\\\\]^_`a-z{|}~"))

  /**
   * Accepts any three letters drawn from F, W, B, H and L, so both "FWB" and "FHL" pass as the
   * message type.
   */
  def standardMessageIdentifier[_: P]: P[Unit] = P(CharIn("FWBHL").rep(exactly = 3))
  def messageTypeVersionNumber[_: P]: P[Unit] = P(numeric.rep(max = 3))

  /**
   * For "FWB/16" and a line break this yields ("FWB", "16"); the version may have zero to three
   * digits.
   */
  def standardMessageIdentification[_: P]: P[StandardMessageIdentification] =
    P(standardMessageIdentifier.! ~ slant ~ messageTypeVersionNumber.! ~ newLine)
      .map(StandardMessageIdentification.tupled)

  def airlinePrefix[_: P]: P[Unit] = P(numeric.rep(exactly = 3))
  def awbSerialNumber[_: P]: P[Unit] = P(numeric.rep(exactly = 8))

  def awbIdentification[_: P]: P[AWBIdentification] =
    P(airlinePrefix.! ~ hyphen ~ awbSerialNumber.!)
      .map(AWBIdentification.tupled)

  def airportCityCodeOfOrigin[_: P]: P[Unit]      = P(alpha.rep(exactly = 3))
  def airportCityCodeOfDestination[_: P]: P[Unit] = P(alpha.rep(exactly = 3))

  def awbOriginAndDestination[_: P]: P[AWBOriginAndDestination] =
    P(
      airportCityCodeOfOrigin.! ~ airportCityCodeOfDestination.!
    )
      .map(AWBOriginAndDestination.tupled)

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
   * Example: "176-12345675LHRJFK/T10K250.5" yields prefix "176", serial "12345675", origin "LHR",
   * destination "JFK" and quantity ("10", "K", "250.5"). Volume and density group become None when
   * absent. Pieces take at most four digits, so a fifth digit makes the weight code fail.
   */
  def awbConsignmentDetails[_: P]: P[AWBConsignmentDetails] =
    P(
      awbIdentification ~ awbOriginAndDestination ~ slant ~ "T" ~
        quantityDetail ~ volumeDetail.? ~ densityGroup.? ~ newLine
    ).map(AWBConsignmentDetails.tupled)

  def carrierCode[_: P]: P[Unit] = P(alphaNumeric.rep(exactly = 2))
  /**
   * Three digits, then an optional fourth digit and an optional letter, e.g. "123", "1234" or
   * "123A".
   */
  def flightNumber[_: P]: P[Unit] = P(numeric.rep(exactly = 3) ~ numeric.rep(exactly = 1).? ~ alpha.rep(exactly = 1).?)
  def flightDay[_: P]: P[Unit] = P(numeric.rep(exactly = 2))

  def flightIdentification[_: P]: P[FlightIdentification] = P(slant ~ carrierCode.! ~ flightNumber.! ~ slant ~ flightDay.!).map(FlightIdentification.tupled)
  /**
   * "FLT" followed by zero, one or two entries such as "/BA123/15", then a line break.
   */
  def flightBookings[_: P]: P[FlightBookings] = P("FLT" ~ flightIdentification.rep(max = 2) ~ newLine).map(FlightBookings(_))

  def airportCityCode[_: P]: P[Unit] = P(alpha.rep(exactly = 3))
  def routingCarrierCode[_: P]: P[Unit] = P(alphaNumeric.rep(exactly = 2))

  /**
   * The three-letter airport is optional, so "/JFKBA" gives (Some("JFK"), "BA") and "/BA" gives
   * (None, "BA").
   */
  def firstDestinationCarrier[_: P]: P[FirstDestinationCarrier] = P(slant ~ airportCityCode.!.? ~ routingCarrierCode.!).map(FirstDestinationCarrier.tupled)
  def onwardDestinationCarrier[_: P]: P[OnwardDestinationCarrier] = P(slant ~ airportCityCode.! ~ routingCarrierCode.!.?).map(OnwardDestinationCarrier.tupled)

  /**
   * After the first carrier the cut stops backtracking, so a malformed onward part fails the whole
   * parse there. The repetition may match nothing, so the optional always yields Some, with an
   * empty sequence when no onward carriers follow.
   */
  def routing[_: P]: P[Routing] = P("RTG" ~ firstDestinationCarrier ~/ onwardDestinationCarrier.rep(max = 2).? ~ newLine).map(Routing.tupled)

  /**
   * Exactly two letters, e.g. "AE" or "GB".
   */
  def isoCountryCode[_: P]: P[Unit] = P(alpha.rep(exactly = 2))

  /**
   * The account number after SHP or CNE, on the tag's own line; the caller reads the newline.
   */
  def accountDetail[_: P]: P[AccountDetail] = P(slant ~ text.rep(max = 14).!).map(AccountDetail)

  def name[_: P]: P[Name] = P(slant ~ text.rep(max = 35).! ~ newLine).map(Name)

  def streetAddress[_: P]: P[StreetAddress] = P(slant ~ text.rep(max = 35).! ~ newLine).map(StreetAddress)

  /**
   * Place, then an optional state or province after a second slant.
   */
  def location[_: P]: P[Location] =
    P(slant ~ text.rep(max = 17).! ~ (slant ~ text.rep(max = 9).!).? ~ newLine).map(Location.tupled)

  /**
   * No newline: the contact details that follow stand on the same line.
   */
  def codedLocation[_: P]: P[CodedLocation] =
    P(slant ~ isoCountryCode.! ~ (slant ~ text.rep(max = 9).!).?).map(CodedLocation.tupled)

  /**
   * One to three letters naming the kind of contact, e.g. "TE" or "FX", then its number.
   */
  def contactDetail[_: P]: P[ContactDetail] =
    P(slant ~ alpha.rep(min = 1, max = 3).! ~ slant ~ text.rep(max = 25).!).map(ContactDetail.tupled)

  def shipper[_: P]: P[Shipper] =
    // The account sits on the SHP line itself, followed by the name, street and location lines.
    // The contact details share the coded-location line, which the final newline closes.
    // contactDetail.rep.? is always Some, because zero repetitions succeed.
    P("SHP" ~ accountDetail.? ~ newLine ~ name ~ streetAddress ~ location ~ codedLocation ~ contactDetail.rep.? ~ newLine).map(Shipper.tupled)

  def consignee[_: P]: P[Consignee] =
    // Same layout as shipper, but the cuts mean that once "CNE" and its account are read, any
    // later mismatch fails the parse at that field instead of backtracking.
    P("CNE" ~ accountDetail.? ~/ newLine ~/ name ~/ streetAddress ~/ location ~/ codedLocation ~/ contactDetail.rep.? ~ newLine).map(Consignee.tupled)

  def agentAccountNumber[_: P]: P[Unit] = P(text.rep(max = 14))

  def iataCargoAgentNumericCode[_: P]: P[Unit] = P(numeric.rep(exactly = 7))

  def iataCargoAgentCASSAddress[_: P]: P[Unit] = P(numeric.rep(exactly = 4))

  def participantIdentifier[_: P]: P[Unit] = P(alphaNumeric.rep(max = 3))

  def agentPlace[_: P]: P[Place] =
    P(slant ~ text.rep(max = 17).! ~ newLine).map(Place)

  /**
   * Empty fields still capture: in "//1234567" the account matches zero characters and gives
   * Some(""). CASS is None unless a slant and four digits follow. The participant part always
   * succeeds because both its slants and identifier may be empty, so it is at least Some("").
   */
  def agentAccountDetail[_: P]: P[AgentAccountDetail] =
    P(
      slant ~ agentAccountNumber.!.? ~ slant ~ iataCargoAgentNumericCode.! ~
        (slant ~ iataCargoAgentCASSAddress.!).? ~ (slant.rep ~ participantIdentifier.!).?
    ).map(AgentAccountDetail.tupled)

  def agent[_: P]: P[Agent] =
    P("AGT" ~ agentAccountDetail ~ newLine ~ name ~ agentPlace).map(Agent.tupled)

  def specialServiceRequest[_: P]: P[SpecialServiceRequest] =
    P(slant ~ text.rep(max = 65).! ~ newLine).map(SpecialServiceRequest)

  def specialServiceRequestSequence[_: P]: P[Seq[SpecialServiceRequest]] =
    // Reads up to three "/text" lines after "SSR" and copies the repeated results into a Seq.
    P("SSR" ~ specialServiceRequest.rep(max = 3))
      .map(i => Seq(i: _*))

  def alsoNotify[_: P] =
    P(
      "NFY" ~ name ~ streetAddress ~ location ~ codedLocation ~
        contactDetail.rep.? ~ newLine
    ).map(AlsoNotify.tupled)

  def accountingInformationIdentifier[_: P] = P(alpha.rep(exactly = 3))

  def accountingInformationValue[_: P] = P(text.rep(max = 34))

  /**
   * The cut after the second slant means a bad value or a missing line break fails the whole
   * message rather than just ending the ACC repetition.
   */
  def accountingAccountDetail[_: P] = P(
    slant ~ accountingInformationIdentifier.! ~ slant ~/ accountingInformationValue.! ~ newLine
  ).map(AccountingAccountDetail.tupled)

  def accountingInformation[_: P]: P[AccountingInformation] =
    P("ACC" ~ accountingAccountDetail.rep(max = 6))
      .map(AccountingInformation(_))

  def mawbConsignmentDetails[_: P] =
    P("MBI" ~ slant ~ awbIdentification ~ awbOriginAndDestination ~ slant ~ "T" ~ quantityDetail ~ newLine)
      .map(MAWBConsignmentDetails.tupled)

  def hwbSerialNumber[_: P] = P(alphaNumeric.rep(min = 1, max = 12))

  def slac[_: P]: P[Unit] =
    // Ordered choice: a single space is tried first, otherwise up to five digits, which may be
    // none. So this never fails, and the optional in hwbTotals is always Some.
    P(" " | numeric.rep(max = 5))

  def hwbTotals[_: P]: P[HWBTotals] =
    // Example: "5/K100.0/3" gives pieces "5", code "K", weight "100.0" and Some("3").
    P(numberOfPieces.! ~ slant ~ weightCode.! ~ weight.! ~ slant ~ slac.!.?)
      .map(HWBTotals.tupled)

  def manifestDescriptionOfGoods[_: P]: P[Unit] =
    P(text.rep(max = 15))

  def natureOfGoods[_: P]: P[NatureOfGoods] =
    P(slant ~ manifestDescriptionOfGoods.!)
      .map(v => NatureOfGoods(v))

  def specialHandlingCode[_: P]: P[Unit] =
    P(alpha.rep(exactly = 3))

  def specialHandlingRequirements[_: P]: P[SpecialHandlingRequirements] =
    P(slant ~ specialHandlingCode.!)
      .map(v => SpecialHandlingRequirements(v))

  // The optional special handling lines end where the next known segment tag starts
  def hwbSummaryDetails[_: P]: P[HWBSummaryDetails] =
    // Example: "HBS/HAWB1/LHRJFK/5/K100.0/3/GARMENTS", a line break, "/ELI/PER" and a line break
    // give the codes ELI and PER. The lookahead matters because the code repetition may match
    // nothing. Without it, a next line starting "TXT" would let the optional group take the line
    // break, and the final newline would then fail at "TXT".
    P(
      "HBS" ~ slant ~ hwbSerialNumber.! ~ slant ~ awbOriginAndDestination ~ slant ~ hwbTotals ~ natureOfGoods ~/
        (newLine ~ !("HBS" | "TXT" | "HTS" | "OCI" | "SHP" | "CNE" | "CVD") ~ specialHandlingRequirements.rep(max = 9)).? ~
        newLine
    ).map(HWBSummaryDetails.tupled)

  def freeTextDescriptionOfGoods[_: P]: P[FreeTextDescriptionOfGoods] =
    // Reads "TXT" and then up to nine "/text" lines, each ended by its own line break.
    P("TXT" ~ (slant ~ text.rep(max = 65).! ~ newLine).rep(max = 9)).map(FreeTextDescriptionOfGoods(_))

  def informationIdentifier[_: P]: P[Unit] = P(alpha.rep(exactly = 3))
  def customsIdentifier[_: P]: P[Unit] = P(alpha.rep(max = 2))
  def supplementaryCustomsInformation[_: P]: P[Unit] = P(text.rep(max = 35))
  def otherCustomsInformation[_: P]: P[OtherCustomsInformation] =
    // Four slant-led fields, e.g. "/GB/ISS//text". Country and identifier are None when absent,
    // but the customs identifier may match zero letters, so it gives Some("") rather than None.
    P(slant ~ isoCountryCode.!.? ~ slant ~ informationIdentifier.!.? ~ slant ~ customsIdentifier.!.? ~ slant ~ supplementaryCustomsInformation.! ~ newLine)
      .map(OtherCustomsInformation.tupled)
  def harmonisedTariffScheduleInformation[_: P]: P[HarmonisedTariffScheduleInformation] = P("HTS" ~ (slant ~ alphaNumeric.rep(min = 6, max = 18).! ~ newLine).rep(max = 9)).map(HarmonisedTariffScheduleInformation(_))

  /**
   * Unlike shipper, the name follows "SHP/" on the tag line and no account detail is read.
   */
  def shipperNameAndAddress[_: P]: P[ShipperNameAndAddress] =
    ("SHP" ~ slant ~ text.rep(max = 35).! ~ newLine // name and address.line 1
      ~ streetAddress // name and address.line 2
      ~ location // name and address.line 3
      ~ codedLocation // name and address.line 4
      ~ contactDetail.rep.? // name and address.line 5.Optional
      ~ newLine).
      map(ShipperNameAndAddress.tupled)

  def consigneeNameAndAddress[_: P]: P[ConsigneeNameAndAddress] =
    ("CNE" ~ slant ~ text.rep(max = 35).! ~ newLine // name and address.line 1
      ~ streetAddress // name and address.line 2
      ~ location // name and address.line 3
      ~ codedLocation // name and address.line 4
      ~ contactDetail.rep.? // name and address.line 5.Optional
      ~ newLine).
      map(ConsigneeNameAndAddress.tupled)

  /**
   * Returns a function value, with the grammar defined inside it. Leading blank lines are skipped,
   * segments must appear in this order, and shipper and consignee are required. Parsing stops at
   * "CVD" without requiring end of input, so any text after it is ignored.
   */
  def parseFwbMessage: String => ParsedFwb = (airMessageString: String) => {

    def airMessageParser[_: P]: P[FwbMessage] =
      P(
        newLine.rep() ~
          standardMessageIdentification ~
          awbConsignmentDetails ~
          flightBookings.? ~
          routing ~
          shipper ~
          consignee ~
          agent.? ~
          specialServiceRequestSequence.? ~
          alsoNotify.? ~
          accountingInformation.? ~
          "CVD"
      ).map(FwbMessage.tupled)

    val result = parse(airMessageString, airMessageParser(_))
    // get throws on a failed parse; the catch logs the message and turns it into a wrapper holding
    // null and that message.
    try ParsedFwb(result.get.value, null)
    catch {
      case e: Exception =>
        logger.error(s"Error while parsing: ${e.getMessage}")
        ParsedFwb(null, e.getMessage)
    }
  }

  def parseFhlMessage: String => ParsedFhl = airMessageString => {
    // Whole FHL message: header, MAWB, house bills and optional sections, closed by "CVD" or a line break
    def airMessageParser[_: P]: P[FhlMessage] =
      // Zero or more HBS segments are accepted; the OCI group reads "OCI" followed by any number
      // of OCI lines.
      P(newLine.rep ~ standardMessageIdentification ~ mawbConsignmentDetails ~ hwbSummaryDetails.rep ~ freeTextDescriptionOfGoods.? ~ harmonisedTariffScheduleInformation.? ~ ("OCI" ~ otherCustomsInformation.rep).? ~ shipperNameAndAddress.? ~ consigneeNameAndAddress.? ~ ("CVD" | newLine)).map(FhlMessage.tupled)

    val result = parse(airMessageString, airMessageParser(_))

    try {
      ParsedFhl(result.get.value, null)
    } catch {
      case e: Exception => {
        logger.error(s"Error while parsing: ${e.getMessage}")
        ParsedFhl(null, e.getMessage)
      }
    }
  }

  /**
   * The argument must already be JSON text; it is parsed with json4s Jackson and printed indented.
   */
  def printAirMessageAsJson(airMessage: String): Unit =
    println(prettyJson(parseJson(airMessage)))
}
