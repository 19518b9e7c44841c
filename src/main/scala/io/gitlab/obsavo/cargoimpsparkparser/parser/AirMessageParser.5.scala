package io.gitlab.obsavo.cargoimpsparkparser.parser

import fastparse.NoWhitespace._
import fastparse._
import io.gitlab.obsavo.cargoimpsparkparser.model._

object AirMessageParser extends AirMessage with Logged {

  def agentPlace[_: P]: P[Place] =
    // Over 17 characters leaves newLine unmatched, so the line fails.
    P(slant ~ text.rep(max = 17).! ~ newLine).map(Place)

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
    // Accepts zero to three request lines; a fourth stays unconsumed.
    P("SSR" ~ specialServiceRequest.rep(max = 3))
      .map(i => Seq(i: _*))

}
