package com.elsanor.mobifitnessdemo.domain.model.logic

/** Choosing the franchise; this part calls none of its jobs yet. */
interface FranchiseSelectionLogic
