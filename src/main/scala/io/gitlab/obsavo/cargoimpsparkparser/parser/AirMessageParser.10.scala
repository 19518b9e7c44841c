package io.gitlab.obsavo.cargoimpsparkparser.parser

import io.gitlab.obsavo.cargoimpsparkparser.model._

import fastparse._
import NoWhitespace._

object AirMessageParser extends AirMessage with Logged {

  /**
   * Parsed values must stay in ShipperNameAndAddress field order, because tupled maps the tuple by
   * position; the name allows at most 35 repetitions of text and is captured raw.
   */
  def shipperNameAndAddress[_: P]: P[ShipperNameAndAddress] =
    ("SHP" ~ slant ~ text.rep(max = 35).! ~ newLine // name and address.line 1
      ~ streetAddress // name and address.line 2
      ~ location // name and address.line 3
      ~ codedLocation // name and address.line 4
      ~ contactDetail.rep.? // name and address.line 5.Optional
      ~ newLine).
      map(ShipperNameAndAddress.tupled)

  /**
   * Same line layout as the shipper block under the CNE tag; change both parsers together.
   */
  def consigneeNameAndAddress[_: P]: P[ConsigneeNameAndAddress] =
    ("CNE" ~ slant ~ text.rep(max = 35).! ~ newLine // name and address.line 1
      ~ streetAddress // name and address.line 2
      ~ location // name and address.line 3
      ~ codedLocation // name and address.line 4
      ~ contactDetail.rep.? // name and address.line 5.Optional
      ~ newLine).
      map(ConsigneeNameAndAddress.tupled)

}
