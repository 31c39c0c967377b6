package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.PurchaseLogic

class PurchaseLogicImpl : PurchaseLogic
