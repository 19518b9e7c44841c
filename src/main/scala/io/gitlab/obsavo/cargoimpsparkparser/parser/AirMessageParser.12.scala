package io.gitlab.obsavo.cargoimpsparkparser.parser

import fastparse._, NoWhitespace._
import io.gitlab.obsavo.cargoimpsparkparser.model.AirMessage
import org.json4s.string2JsonInput
import org.json4s.jackson.{parseJson, prettyJson}

object AirMessageParser extends Serializable with AirMessage with Logged {

  def parseFhlMessage: String => ParsedFhl = airMessageString => {
    // Whole FHL message: header, MAWB, house bills and optional sections, closed by "CVD" or a line break
    def airMessageParser[_: P]: P[FhlMessage] =
      // Leading blank lines are skipped, and OCI entries are read only after an "OCI" tag.
      P(newLine.rep ~ standardMessageIdentification ~ mawbConsignmentDetails ~ hwbSummaryDetails.rep ~ freeTextDescriptionOfGoods.? ~ harmonisedTariffScheduleInformation.? ~ ("OCI" ~ otherCustomsInformation.rep).? ~ shipperNameAndAddress.? ~ consigneeNameAndAddress.? ~ ("CVD" | newLine)).map(FhlMessage.tupled)

    val result = parse(airMessageString, airMessageParser(_))

    var fhl: ParsedFhl = null

    try {
      // On a failed parse, get throws, so the catch returns a ParsedFhl holding only the error
      // message and a null message value.
      fhl = ParsedFhl(result.get.value, null)
    } catch {
      case e: Exception => {
        logger.error(s"Error while parsing: ${e.getMessage}")
        fhl = ParsedFhl(null, e.getMessage)
      }
    }

    fhl
  }

  def printAirMessageAsJson(airMessage: String): Unit =
    println(prettyJson(parseJson(airMessage)))
}
