/*
 * Defines, as immutable case classes, the record trees for two air cargo messages: FwbMessage for
 * a single waybill and FhlMessage for a master bill with its house bills. Small leaf classes such
 * as Name, Location and ContactDetail are combined into party, routing and consignment groups, and
 * the two message classes assemble those groups. ParsedFwb and ParsedFhl then pair a finished
 * message with an error string. Every leaf value is a String, so weights, counts and codes keep
 * their text form and nothing here checks or converts them.
 */
package io.gitlab.obsavo.cargoimpsparkparser.model

/**
 * The case classes are declared inside a trait, so they are inner, path-dependent classes. A Name
 * built through one object mixing in AirMessage is a different type from a Name built through
 * another, so construction and consumption must go through the same instance.
 */
trait AirMessage {

    case class StandardMessageIdentification(
                                                StandardMessageIdentifier: String,
                                                MessageTypeVersionNumber: String
                                            )

    case class AWBIdentification(
                                    AirlinePrefix: String,
                                    AWBSerialNumber: String
                                )

    case class AWBOriginAndDestination(
                                          AirportCityCodeOfOrigin: String,
                                          AirportCityCodeOfDestination: String
                                      )

    /**
     * NumberOfPieces and Weight are Strings, so "012" and "12" are unequal values. Any arithmetic
     * on them needs a conversion outside these classes.
     */
    case class QuantityDetail(
                                 NumberOfPieces: String,
                                 WeightCode: String,
                                 Weight: String
                             )

    case class VolumeDetail(
                               VolumeCode: String,
                               VolumeAmount: String
                           )

    case class DensityGroup(DensityGroupValue: String)

    /**
     * VolumeDetail and DensityGroup default to None, so a consignment can be built positionally
     * from just the first three groups.
     */
    case class AWBConsignmentDetails(
                                        AWBIdentification: AWBIdentification,
                                        AWBOriginAndDestination: AWBOriginAndDestination,
                                        QuantityDetail: QuantityDetail,
                                        VolumeDetail: Option[VolumeDetail] = None,
                                        DensityGroup: Option[DensityGroup] = None
                                    )

    case class FlightIdentification(
                                       CarrierCode: String,
                                       FlightNumber: String,
                                       FlightDay: String
                                   )

    /**
     * Holds the Seq directly, so inside a present FlightBookings the only way to say "no flights"
     * is an empty Seq. Absence of the whole group is expressed by the Option in FwbMessage.
     */
    case class FlightBookings(FlightIdentification: Seq[FlightIdentification])

    /**
     * The defaulted AirportCityCode comes before the required CarrierCode, so that default is
     * reachable only with named arguments, as in FirstDestinationCarrier(CarrierCode = "XX"). A
     * single positional String does not compile.
     */
    case class FirstDestinationCarrier(
                                          AirportCityCode: Option[String] = None,
                                          CarrierCode: String
                                      )

    case class OnwardDestinationCarrier(
                                           AirportCityCode: String,
                                           CarrierCode: Option[String] = None
                                       )

    /**
     * Option[Seq[...]] admits both None and Some(Seq()) for "no onward legs", and equality and
     * pattern matches treat these two values differently.
     */
    case class Routing(
                          FirstDestinationCarrier: FirstDestinationCarrier,
                          OnwardDestinationCarrier: Option[Seq[OnwardDestinationCarrier]] = None
                      )

    /**
     * In the party classes the field and its type are both spelled Name, which compiles because
     * Scala keeps type and term names in separate namespaces.
     */
    case class Name(Name: String)

    case class StreetAddress(StreetAddress: String)

    case class Place(Place: String)

    case class AccountDetail(AccountNumber: String)

    case class Location(
                           Place: String,
                           StateProvince: Option[String] = None
                       )

    case class CodedLocation(
                                ISOCountryCode: String,
                                PostCode: Option[String] = None
                            )

    case class ContactDetail(
                                ContactIdentifier: String,
                                ContactNumber: String
                            )

    /**
     * AccountDetail is an Option with no default, so callers must pass None explicitly, while
     * ContactDetail can be left out. Shipper and Consignee have identical fields but are distinct
     * types, so neither can be passed where the other is expected.
     */
    case class Shipper(
                          AccountDetail: Option[AccountDetail],
                          Name: Name,
                          StreetAddress: StreetAddress,
                          Location: Location,
                          CodedLocation: CodedLocation,
                          ContactDetail: Option[Seq[ContactDetail]] = None
                      )

    case class Consignee(
                            AccountDetail: Option[AccountDetail],
                            Name: Name,
                            StreetAddress: StreetAddress,
                            Location: Location,
                            CodedLocation: CodedLocation,
                            ContactDetail: Option[Seq[ContactDetail]] = None
                        )

    /**
     * Only IATACargoAgentNumericCode is required, and it follows a defaulted field, so relying on
     * the defaults needs named arguments.
     */
    case class AgentAccountDetail(
                                     AccountNumber: Option[String] = None,
                                     IATACargoAgentNumericCode: String,
                                     IATACargoAgentCASSAddress: Option[String] = None,
                                     ParticipantIdentifier: Option[String] = None
                                 )

    case class Agent(
                        AgentAccountDetail: AgentAccountDetail,
                        Name: Name,
                        Place: Place
                    )

    case class SpecialServiceRequest(SpecialServiceRequest: String)

    case class AlsoNotify(
                             Name: Name,
                             StreetAddress: StreetAddress,
                             Location: Location,
                             CodedLocation: CodedLocation,
                             ContactDetail: Option[Seq[ContactDetail]] = None
                         )

    case class AccountingAccountDetail(
                                          AccountingInformationIdentifier: String,
                                          AccountingInformationValue: String
                                      )

    case class AccountingInformation(AccountDetail: Seq[AccountingAccountDetail])

    /**
     * Reuses AWBIdentification, stored under the field name MAWBIdentification, and carries no
     * volume or density, unlike AWBConsignmentDetails.
     */
    case class MAWBConsignmentDetails(
                                         MAWBIdentification: AWBIdentification,
                                         AWBOriginAndDestination: AWBOriginAndDestination,
                                         QuantityDetail: QuantityDetail
                                     )

    case class NatureOfGoods(ManifestDescriptionOfGoods: String)

    case class SpecialHandlingRequirements(SpecialHandlingCode: String)

    case class HWBTotals(
                            NumberOfPieces: String,
                            WeightCode: String,
                            Weight: String,
                            SLAC: Option[String] = None
                        )

    /**
     * Reuses AWBOriginAndDestination for the house bill's own route. FhlMessage holds a Seq of
     * these, one per house bill.
     */
    case class HWBSummaryDetails(
                                    HWBSerialNumber: String,
                                    HWBOriginAndDestination: AWBOriginAndDestination,
                                    HWBTotals: HWBTotals,
                                    NatureOfGoods: NatureOfGoods,
                                    SpecialHandlingRequirements: Option[Seq[SpecialHandlingRequirements]] = None
                                )

    case class FreeTextDescriptionOfGoods(FreeTextSequence: Seq[String])

    case class HarmonisedTariffScheduleInformation(HarmonisedCommodityCodeSequence: Seq[String])

    /**
     * Only SupplementaryCustomsInformation is required, and it comes after three defaulted
     * Options. The shortest valid call is therefore
     * OtherCustomsInformation(SupplementaryCustomsInformation = "...").
     */
    case class OtherCustomsInformation(
                                          ISOCountryCode: Option[String] = None,
                                          InformationIdentifier: Option[String] = None,
                                          CustomsIdentifier: Option[String] = None,
                                          SupplementaryCustomsInformation: String
                                      )

    /**
     * Unlike Shipper, Name here is a bare String rather than the Name wrapper, and there is no
     * account detail. ConsigneeNameAndAddress below follows the same shape.
     */
    case class ShipperNameAndAddress(
                                        Name: String,
                                        StreetAddress: StreetAddress,
                                        Location: Location,
                                        CodedLocation: CodedLocation,
                                        ContactDetail: Option[Seq[ContactDetail]] = None
                                    )

    case class ConsigneeNameAndAddress(
                                          Name: String,
                                          StreetAddress: StreetAddress,
                                          Location: Location,
                                          CodedLocation: CodedLocation,
                                          ContactDetail: Option[Seq[ContactDetail]] = None
                                      )

    /**
     * The defaulted FlightBookings sits before the required Routing, Shipper and Consignee, so any
     * call that omits FlightBookings must name those later arguments. The trailing Agent through
     * AccountingInformation can simply be dropped.
     */
    case class FwbMessage(
                                   StandardMessageIdentification: StandardMessageIdentification,
                                   AWBConsignmentDetails: AWBConsignmentDetails,
                                   FlightBookings: Option[FlightBookings] = None,
                                   Routing: Routing,
                                   Shipper: Shipper,
                                   Consignee: Consignee,
                                   Agent: Option[Agent] = None,
                                   SpecialServiceRequest: Option[Seq[SpecialServiceRequest]] = None,
                                   AlsoNotify: Option[AlsoNotify] = None,
                                   AccountingInformation: Option[AccountingInformation] = None
                               )

    /**
     * Only the first three fields are required. HWBSummaryDetails is a plain Seq, so a message
     * with no house bills is still representable as an empty Seq.
     */
    case class FhlMessage(
                                   StandardMessageIdentification: StandardMessageIdentification,
                                   MAWBConsignmentDetails: MAWBConsignmentDetails,
                                   HWBSummaryDetails: Seq[HWBSummaryDetails],
                                   FreeTextDescriptionOfGoods: Option[FreeTextDescriptionOfGoods] = None,
                                   HarmonisedTariffScheduleInformation: Option[HarmonisedTariffScheduleInformation] = None,
                                   OtherCustomsInformation: Option[Seq[OtherCustomsInformation]] = None,
                                   ShipperNameAndAddress: Option[ShipperNameAndAddress] = None,
                                   ConsigneeNameAndAddress: Option[ConsigneeNameAndAddress] = None
                               )

    /**
     * Both fields are required, so a ParsedFwb always carries a complete FwbMessage alongside a
     * ParseError string. The type itself does not mark which of the two is meaningful. ParsedFhl
     * below has the same shape.
     */
    case class ParsedFwb(
                                  AirMessage: FwbMessage,
                                  ParseError: String
                              )

    case class ParsedFhl(
                                  AirMessage: FhlMessage,
                                  ParseError: String
                              )

}
