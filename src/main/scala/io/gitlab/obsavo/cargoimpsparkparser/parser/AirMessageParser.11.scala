package io.gitlab.obsavo.cargoimpsparkparser.parser

import fastparse.NoWhitespace._
import fastparse.ParserInputSource._
import fastparse._
import io.gitlab.obsavo.cargoimpsparkparser.model.AirMessage

object AirMessageParser extends AirMessage with Logged {
  def parseFwbMessage: String => ParsedFwb = (airMessageString: String) => {

    def airMessageParser[_: P]: P[FwbMessage] =
      // Sections must appear in this order; nothing after "CVD" is checked.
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
    // Parse failures surface only when `.get` throws on a Failure; success carries a null error,
    // failure a null message.
    try ParsedFwb(result.get.value, null)
    catch {
      case e: Exception =>
        logger.error(s"Error while parsing: ${e.getMessage}")
        ParsedFwb(null, e.getMessage)
    }
  }
}
