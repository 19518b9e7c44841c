/*
 * Tests the fastparse parser directly, without Spark. The whole-message calls parseFwbMessage and
 * parseFhlMessage give a result whose AirMessage or ParseError is null. Single rules such as
 * shipper or hwbSummaryDetails are run with fastparse.parse on small fragments.
 */
package io.gitlab.obsavo.cargoimpsparkparser.parser

import fastparse.{Parsed, parse}
import io.gitlab.obsavo.cargoimpsparkparser.Messages
import io.gitlab.obsavo.cargoimpsparkparser.parser.AirMessageParser._
import org.junit.jupiter.api.Assertions.{assertEquals, assertFalse, assertNull, assertTrue}
import org.junit.jupiter.api.Test

class AirMessageParserTest {

  @Test
  def directCalls(): Unit = {
    val fwb = parseFwbMessage(Messages.fwb)
    assertNull(fwb.ParseError)
    assertEquals(Some(AccountDetail("AC9981")), fwb.AirMessage.Shipper.AccountDetail)
    assertEquals(Some(Seq(ContactDetail("TE", "97143334444"))), fwb.AirMessage.Shipper.ContactDetail)

    val fhl = parseFhlMessage(Messages.fhl)
    assertNull(fhl.ParseError)
    assertEquals(Seq("HWB001", "HWB002"), fhl.AirMessage.HWBSummaryDetails.map(_.HWBSerialNumber))
    assertEquals(CodedLocation("GB", Some("M11AA")), fhl.AirMessage.ConsigneeNameAndAddress.get.CodedLocation)

    // Renaming RTG to RTX makes the whole FWB fail: AirMessage is null and ParseError is text
    // starting with "Parse Error".
    val broken = parseFwbMessage(Messages.fwb.replace("RTG/", "RTX/"))
    assertNull(broken.AirMessage)
    assertTrue(broken.ParseError.startsWith("Parse Error"), broken.ParseError)
    // A header followed straight by CVD lacks the consignment and house bill lines, so no
    // AirMessage is produced.
    assertNull(parseFhlMessage("FHL/4\nCVD").AirMessage)
  }

  @Test
  def addressLinesWithoutOptionalParts(): Unit = {
    // Without an account line or contacts, AccountDetail is None but ContactDetail is Some of an
    // empty Seq, which matches the [] seen in the expected JSON.
    val Parsed.Success(shipper, _) = parse("SHP\n/ANNA BELL\n/1 HIGH STREET\n/LONDON\n/GB\n", AirMessageParser.shipper(_))
    assertEquals(
      Shipper(None, Name("ANNA BELL"), StreetAddress("1 HIGH STREET"), Location("LONDON"), CodedLocation("GB"), Some(Seq())),
      shipper
    )
    // The consignee's cuts make an overlong name a failure, not a missing block.
    assertFalse(parse("CNE\n/" + "N" * 36 + "\n/A\n/B\n/GB\n", consignee(_)).isSuccess)
    // A four-letter contact identifier fails, while the fixtures' two-letter TE and FX parse.
    assertFalse(parse("/TELE/123", contactDetail(_)).isSuccess)
  }

  @Test
  def specialHandlingLinesStopAtTheNextSegment(): Unit = {
    val hbs = "HBS/HWB001/DXBLHR/6/K150.5/12/TEXTILES\n"
    val Parsed.Success(withCodes, _) = parse(hbs + "/SPX/EAP\nCVD", hwbSummaryDetails(_))
    assertEquals(Some(Seq(SpecialHandlingRequirements("SPX"), SpecialHandlingRequirements("EAP"))), withCodes.SpecialHandlingRequirements)
    // With no handling line, the rule stops right after the HBS line's newline and leaves CVD
    // unconsumed, so the end index equals hbs.length.
    val Parsed.Success(withoutCodes, index) = parse(hbs + "CVD", hwbSummaryDetails(_))
    assertEquals(None, withoutCodes.SpecialHandlingRequirements)
    assertEquals(hbs.length, index)
  }

  @Test
  def crlfLineEnds(): Unit = {
    // CRLF input must give a result equal to that of the LF input, both for AirMessage and for
    // ParseError.
    assertEquals(parseFwbMessage(Messages.fwb), parseFwbMessage(Messages.fwb.replace("\n", "\r\n")))
    assertEquals(parseFhlMessage(Messages.fhl), parseFhlMessage(Messages.fhl.replace("\n", "\r\n")))
  }
}
