package io.gitlab.obsavo.cargoimpsparkparser.parser

import fastparse.NoWhitespace._
import fastparse._
import io.gitlab.obsavo.cargoimpsparkparser.model.AirMessage

object AirMessageParser extends AirMessage with Logged {

  // The optional special handling lines end where the next known segment tag starts
  def hwbSummaryDetails[_: P]: P[HWBSummaryDetails] =
    // The cut after natureOfGoods stops enclosing alternatives from backtracking once the summary
    // line has matched.
    P(
      "HBS" ~ slant ~ hwbSerialNumber.! ~ slant ~ awbOriginAndDestination ~ slant ~ hwbTotals ~ natureOfGoods ~/
        (newLine ~ !("HBS" | "TXT" | "HTS" | "OCI" | "SHP" | "CNE" | "CVD") ~ specialHandlingRequirements.rep(max = 9)).? ~
        newLine
    ).map(HWBSummaryDetails.tupled)

  def freeTextDescriptionOfGoods[_: P]: P[FreeTextDescriptionOfGoods] =
    // Accepts zero to nine slant-prefixed lines of at most 65 text characters each.
    P("TXT" ~ (slant ~ text.rep(max = 65).! ~ newLine).rep(max = 9)).map(FreeTextDescriptionOfGoods(_))

}
