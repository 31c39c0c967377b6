package com.elsanor.mobifitnessdemo.domain.model.dto

/** A notification the server sent the customer; [date] is ISO 8601. */
data class ServerNotification(val id: String = "", val title: String = "", val text: String = "", val date: String = "")
