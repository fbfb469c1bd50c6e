// Stand-in for the AppDynamics agent's collector channel factory type (the agent is not served by any
// reachable registry). The stand-in agent sends nothing, so it never asks the factory for a channel;
// the type only lets the app hand its own factory to AgentConfiguration.
package com.appdynamics.eumagent.runtime

abstract class CollectorChannelFactory
