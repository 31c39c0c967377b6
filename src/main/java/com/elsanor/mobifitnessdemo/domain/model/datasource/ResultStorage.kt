package com.elsanor.mobifitnessdemo.domain.model.datasource

/** Hands a screen's result back to the screen that opened it; this part calls none of its jobs yet. */
interface ResultStorage
