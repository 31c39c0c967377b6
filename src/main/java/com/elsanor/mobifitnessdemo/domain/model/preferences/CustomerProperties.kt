package com.elsanor.mobifitnessdemo.domain.model.preferences

import android.content.Context

/** What the club chain offers its customers (feature switches). */
class CustomerProperties(context: Context) : Prefs(context, "customer_properties")
