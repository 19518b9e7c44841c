/*
 * Holds fixtures shared by all three test classes: one FWB and one FHL message text, and for each
 * the compact JSON expected from to_json on its parsed AirMessage. The message texts use
 * stripMargin, so each line starts after its '|' and ends with "\n". The last line, CVD, has no
 * trailing newline. The JSON strings are written over several lines for reading and then have
 * every "\n" removed, giving one compact line as to_json produces. Tests that need CRLF line ends
 * derive them from these texts by replacement.
 */
package io.gitlab.obsavo.cargoimpsparkparser

/**
 * A full FWB and a full FHL, each with the JSON that to_json gives for its parsed AirMessage.
 */
object Messages {

  /**
   * The account number sits on the SHP line and the name on the next line, unlike the FHL. The
   * text covers two flight identifications, a route with one onward carrier, and a consignee with
   * no state or contact. It also has an agent with four account sub-fields and a notify party with
   * two contacts. The closing CVD line has no counterpart in fwbJson.
   */
  val fwb: String =
    """FWB/16
      |176-12345675DXBLHR/T10K250.5MC1.25DG3
      |FLT/EK001/15/EK0003A/16
      |RTG/LHREK/JFKBA
      |SHP/AC9981
      |/ORIENT TEXTILES LLC
      |/12 CREEK ROAD
      |/DUBAI/DU
      |/AE/00000/TE/97143334444
      |CNE
      |/NORTHERN FABRICS
      |/8 MILL LANE
      |/MANCHESTER
      |/GB/M11AA
      |AGT/AG42/1234567/0001/XYZ
      |/SKYLINE FORWARDING
      |/DUBAI
      |SSR/KEEP DRY
      |NFY/ANNA BELL
      |/1 HIGH STREET
      |/LONDON
      |/GB/SW1A1AA/TE/442071234567/FX/442071234568
      |ACC/GEN/FREIGHT PREPAID
      |CVD""".stripMargin

  /**
   * The first HBS has a SLAC of 12 and a continuation line with two special handling codes. The
   * second HBS has a single space as its SLAC and no handling line. Here the shipper's and
   * consignee's names follow SHP/ and CNE/ on the segment line itself.
   */
  val fhl: String =
    """FHL/4
      |MBI/176-12345675DXBLHR/T10K250.5
      |HBS/HWB001/DXBLHR/6/K150.5/12/TEXTILES
      |/SPX/EAP
      |HBS/HWB002/DXBMAN/4/K100/ /FABRIC ROLLS
      |TXT/COTTON GARMENTS
      |HTS/620520
      |OCI/GB/ISS/RA/01234-01
      |SHP/ORIENT TEXTILES LLC
      |/12 CREEK ROAD
      |/DUBAI/DU
      |/AE/00000/TE/97143334444
      |CNE/NORTHERN FABRICS
      |/8 MILL LANE
      |/MANCHESTER
      |/GB/M11AA
      |CVD""".stripMargin

  /**
   * Optional parts missing from the message appear as absent keys, not nulls, while empty
   * sequences appear as []. For example, the consignee's Location holds only Place, with no
   * StateProvince, and its ContactDetail is [].
   */
  val fwbJson: String =
    """{"StandardMessageIdentification":{"StandardMessageIdentifier":"FWB","MessageTypeVersionNumber":"16"},
      |"AWBConsignmentDetails":{"AWBIdentification":{"AirlinePrefix":"176","AWBSerialNumber":"12345675"},"AWBOriginAndDestination":{"AirportCityCodeOfOrigin":"DXB","AirportCityCodeOfDestination":"LHR"},"QuantityDetail":{"NumberOfPieces":"10","WeightCode":"K","Weight":"250.5"},"VolumeDetail":{"VolumeCode":"MC","VolumeAmount":"1.25"},"DensityGroup":{"DensityGroupValue":"3"}},
      |"FlightBookings":{"FlightIdentification":[{"CarrierCode":"EK","FlightNumber":"001","FlightDay":"15"},{"CarrierCode":"EK","FlightNumber":"0003A","FlightDay":"16"}]},
      |"Routing":{"FirstDestinationCarrier":{"AirportCityCode":"LHR","CarrierCode":"EK"},"OnwardDestinationCarrier":[{"AirportCityCode":"JFK","CarrierCode":"BA"}]},
      |"Shipper":{"AccountDetail":{"AccountNumber":"AC9981"},"Name":{"Name":"ORIENT TEXTILES LLC"},"StreetAddress":{"StreetAddress":"12 CREEK ROAD"},"Location":{"Place":"DUBAI","StateProvince":"DU"},"CodedLocation":{"ISOCountryCode":"AE","PostCode":"00000"},"ContactDetail":[{"ContactIdentifier":"TE","ContactNumber":"97143334444"}]},
      |"Consignee":{"Name":{"Name":"NORTHERN FABRICS"},"StreetAddress":{"StreetAddress":"8 MILL LANE"},"Location":{"Place":"MANCHESTER"},"CodedLocation":{"ISOCountryCode":"GB","PostCode":"M11AA"},"ContactDetail":[]},
      |"Agent":{"AgentAccountDetail":{"AccountNumber":"AG42","IATACargoAgentNumericCode":"1234567","IATACargoAgentCASSAddress":"0001","ParticipantIdentifier":"XYZ"},"Name":{"Name":"SKYLINE FORWARDING"},"Place":{"Place":"DUBAI"}},
      |"SpecialServiceRequest":[{"SpecialServiceRequest":"KEEP DRY"}],
      |"AlsoNotify":{"Name":{"Name":"ANNA BELL"},"StreetAddress":{"StreetAddress":"1 HIGH STREET"},"Location":{"Place":"LONDON"},"CodedLocation":{"ISOCountryCode":"GB","PostCode":"SW1A1AA"},"ContactDetail":[{"ContactIdentifier":"TE","ContactNumber":"442071234567"},{"ContactIdentifier":"FX","ContactNumber":"442071234568"}]},
      |"AccountingInformation":{"AccountDetail":[{"AccountingInformationIdentifier":"GEN","AccountingInformationValue":"FREIGHT PREPAID"}]}}""".stripMargin.replace("\n", "")

  /**
   * HWB002 keeps its SLAC as the one-space string " " and has no SpecialHandlingRequirements key.
   * ShipperNameAndAddress holds Name as a plain string, where the FWB nests it as {"Name": ...}.
   */
  val fhlJson: String =
    """{"StandardMessageIdentification":{"StandardMessageIdentifier":"FHL","MessageTypeVersionNumber":"4"},
      |"MAWBConsignmentDetails":{"MAWBIdentification":{"AirlinePrefix":"176","AWBSerialNumber":"12345675"},"AWBOriginAndDestination":{"AirportCityCodeOfOrigin":"DXB","AirportCityCodeOfDestination":"LHR"},"QuantityDetail":{"NumberOfPieces":"10","WeightCode":"K","Weight":"250.5"}},
      |"HWBSummaryDetails":[{"HWBSerialNumber":"HWB001","HWBOriginAndDestination":{"AirportCityCodeOfOrigin":"DXB","AirportCityCodeOfDestination":"LHR"},"HWBTotals":{"NumberOfPieces":"6","WeightCode":"K","Weight":"150.5","SLAC":"12"},"NatureOfGoods":{"ManifestDescriptionOfGoods":"TEXTILES"},"SpecialHandlingRequirements":[{"SpecialHandlingCode":"SPX"},{"SpecialHandlingCode":"EAP"}]},{"HWBSerialNumber":"HWB002","HWBOriginAndDestination":{"AirportCityCodeOfOrigin":"DXB","AirportCityCodeOfDestination":"MAN"},"HWBTotals":{"NumberOfPieces":"4","WeightCode":"K","Weight":"100","SLAC":" "},"NatureOfGoods":{"ManifestDescriptionOfGoods":"FABRIC ROLLS"}}],
      |"FreeTextDescriptionOfGoods":{"FreeTextSequence":["COTTON GARMENTS"]},
      |"HarmonisedTariffScheduleInformation":{"HarmonisedCommodityCodeSequence":["620520"]},
      |"OtherCustomsInformation":[{"ISOCountryCode":"GB","InformationIdentifier":"ISS","CustomsIdentifier":"RA","SupplementaryCustomsInformation":"01234-01"}],
      |"ShipperNameAndAddress":{"Name":"ORIENT TEXTILES LLC","StreetAddress":{"StreetAddress":"12 CREEK ROAD"},"Location":{"Place":"DUBAI","StateProvince":"DU"},"CodedLocation":{"ISOCountryCode":"AE","PostCode":"00000"},"ContactDetail":[{"ContactIdentifier":"TE","ContactNumber":"97143334444"}]},
      |"ConsigneeNameAndAddress":{"Name":"NORTHERN FABRICS","StreetAddress":{"StreetAddress":"8 MILL LANE"},"Location":{"Place":"MANCHESTER"},"CodedLocation":{"ISOCountryCode":"GB","PostCode":"M11AA"},"ContactDetail":[]}}""".stripMargin.replace("\n", "")
}
