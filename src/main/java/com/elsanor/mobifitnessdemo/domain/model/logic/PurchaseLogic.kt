package com.elsanor.mobifitnessdemo.domain.model.logic

/** The member's purchases; this part calls none of its jobs yet. */
interface PurchaseLogic
