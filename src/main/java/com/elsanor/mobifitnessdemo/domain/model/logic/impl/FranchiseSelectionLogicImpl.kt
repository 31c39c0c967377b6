/*
 * Supplies a FranchiseSelectionLogic with no members to implement.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.FranchiseSelectionLogic

class FranchiseSelectionLogicImpl : FranchiseSelectionLogic
