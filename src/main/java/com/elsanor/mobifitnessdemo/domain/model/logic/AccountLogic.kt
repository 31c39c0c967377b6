package com.elsanor.mobifitnessdemo.domain.model.logic

/** The signed-in customer's account. */
interface AccountLogic
