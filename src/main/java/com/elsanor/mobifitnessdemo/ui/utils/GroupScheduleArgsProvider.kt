package com.elsanor.mobifitnessdemo.ui.utils

import com.elsanor.mobifitnessdemo.mvp.model.dto.GroupScheduleArgsDto

/** A host that tells its group schedule what to show. */
interface GroupScheduleArgsProvider {
    val groupScheduleArgs: GroupScheduleArgsDto
}
