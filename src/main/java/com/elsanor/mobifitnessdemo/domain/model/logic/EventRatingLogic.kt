package com.elsanor.mobifitnessdemo.domain.model.logic

/** Ratings of visited classes; this part calls none of its jobs yet. */
interface EventRatingLogic
