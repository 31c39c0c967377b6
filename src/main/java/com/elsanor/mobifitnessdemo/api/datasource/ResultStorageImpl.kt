/*
 * Implements ResultStorage with an empty body and adds no state or behaviour of its own.
 */
package com.elsanor.mobifitnessdemo.api.datasource

import com.elsanor.mobifitnessdemo.domain.model.datasource.ResultStorage

class ResultStorageImpl : ResultStorage
