package com.elsanor.mobifitnessdemo.event

/** Posted on the EventBus when the user's schedule was saved; [isLocalChange] false when it came from the server. */
class UserScheduleChangedEvent(val isLocalChange: Boolean)
