package com.elsanor.mobifitnessdemo.api.models

/** A service of a club's salon as the server sends it: [duration] in minutes, prices in the club's money. */
data class SalonService(
    val id: String = "",
    val title: String = "",
    val duration: Int = 0,
    val minPrice: Double = 0.0,
    val maxPrice: Double = 0.0,
    val description: String = "",
)
