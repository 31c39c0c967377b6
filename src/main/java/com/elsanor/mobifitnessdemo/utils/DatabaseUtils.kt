package com.elsanor.mobifitnessdemo.utils

import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.j256.ormlite.misc.TransactionManager
import java.util.concurrent.Callable

object DatabaseUtils {

    /** Runs [block] in one transaction of the app's database; a throw rolls it back. */
    @JvmStatic
    fun <T> callInTransaction(block: () -> T): T =
        TransactionManager.callInTransaction(DatabaseHelper.getInstance().connectionSource, Callable { block() })
}
