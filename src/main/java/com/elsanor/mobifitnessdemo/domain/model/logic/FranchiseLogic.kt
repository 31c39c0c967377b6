package com.elsanor.mobifitnessdemo.domain.model.logic

/** The club chain's settings; this part calls none of its jobs yet. */
interface FranchiseLogic
