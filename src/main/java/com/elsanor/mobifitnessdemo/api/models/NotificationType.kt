package com.elsanor.mobifitnessdemo.api.models

/** Which push notifications the customer gets. */
enum class NotificationType { NONE, USER_SCHEDULE }
