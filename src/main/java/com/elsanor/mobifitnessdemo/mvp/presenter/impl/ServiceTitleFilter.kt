/*
 * Predicate that keeps service items whose title contains the given text, compared
 * case-sensitively.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.mvp.viewmodel.SalonRecordViewModel

private class ServiceTitleFilter(private val subtext: String) : Function1<SalonRecordViewModel.Services.Item, Boolean> {
    override fun invoke(item: SalonRecordViewModel.Services.Item): Boolean = item.title.contains(subtext)
}
