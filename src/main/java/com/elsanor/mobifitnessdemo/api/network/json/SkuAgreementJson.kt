package com.elsanor.mobifitnessdemo.api.network.json

/** A SKU's offer: its [url] (blank: none) and the [message] a purchase gets while it is not accepted. */
class SkuAgreementJson(val url: String = "", val message: String = "")
