package com.fenvolia.taskerm.rx

import com.fenvolia.taskerm.notification.NotificationItem

/** A notification was posted (on RxBus). */
class NotificationEvent(val notification: NotificationItem)
