package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView

/** The shopping list screen. */
interface ShoppingListView : MvpView
