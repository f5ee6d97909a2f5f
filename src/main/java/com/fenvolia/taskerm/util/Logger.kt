package com.fenvolia.taskerm.util

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import net.ixletro.android.taskerm.Log2

/** A named log whose work runs in order on its own thread (its scheduler). */
class Logger(val name: String) {
    val scheduler: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())

    fun log(message: String) = Log2.log(name, message)
}

object LoggerFactory {
    private val loggers = mutableMapOf<String, Logger>()

    @JvmStatic
    @Synchronized
    fun create(name: String): Logger = loggers.getOrPut(name) { Logger(name) }
}
