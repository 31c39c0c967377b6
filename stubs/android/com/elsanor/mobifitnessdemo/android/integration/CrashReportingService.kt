package com.elsanor.mobifitnessdemo.android.integration

/**
 * Stand-in for the outside crash reporting service, which is not part of this build. Nothing in
 * this part reports to it yet, so it offers no calls; the graph hands it to FranchiseLogicImpl.
 */
class CrashReportingService
