/*
 * Declares a HashSet of strings that adds no members of its own.
 */
package com.valsaro.pr.androidcommon.statemachine

import java.util.HashSet

class StateMachineDefinitionSet : HashSet<String>()
