package com.fenvolia.taskerm.util

/**
 * What an action gives back: success or failure, a payload (the action's output) and, on failure,
 * what went wrong.
 */
abstract class ActionResult {
    abstract val isSuccess: Boolean
}

interface ErrorPayload {
    val errorMessage: String?
}

open class ErrorPayloadString(override val errorMessage: String?) : ErrorPayload

/** What went wrong, as the failing action tells it. */
class ResultDetail(message: String?) : ErrorPayloadString(message)

class ErrorPayloadException(val exception: Throwable) : ErrorPayload {
    override val errorMessage: String? get() = exception.message ?: exception.toString()
}

open class IntResult<TPayload, TError : ErrorPayload>(
    override val isSuccess: Boolean,
    val payload: TPayload?,
    val error: TError?
) : ActionResult() {
    /** The payload is the action's output. */
    val output: TPayload? get() = payload
    val value: TPayload? get() = payload

    fun getPayloadOrThrow(): TPayload? =
        if (isSuccess) payload else throw RuntimeException(error?.errorMessage ?: "Unknown error")
}

open class SimpleResult<TPayload, TError : ErrorPayload>(isSuccess: Boolean, payload: TPayload?, error: TError?) :
    IntResult<TPayload, TError>(isSuccess, payload, error)

open class SimpleResultWithPayload<TPayload, TError : ErrorPayload>(payload: TPayload?) :
    SimpleResult<TPayload, TError>(true, payload, null)

class SimpleResultSuccess @JvmOverloads constructor(payload: Any? = null) :
    SimpleResultWithPayload<Any, ErrorPayload>(payload)

class SimpleResultError(message: String?) :
    SimpleResult<Any, ErrorPayloadString>(false, null, ErrorPayloadString(message))

/** A failure that carries only its message. */
class ErrorResult(val message: String?) : ActionResult() {
    constructor(throwable: Throwable) : this(throwable.message ?: throwable.toString())

    override val isSuccess: Boolean get() = false
}

object ResultFactory {
    @JvmStatic
    fun success(payload: Any?): ActionResult = SimpleResultSuccess(payload)

    @JvmStatic
    fun create(payload: Any?): ActionResult = SimpleResultSuccess(payload)

    @JvmStatic
    fun error(message: String?): ActionResult = SimpleResultError(message)

    @JvmStatic
    fun failure(message: String?): ActionResult = error(message)

    @JvmStatic
    fun failure(error: ErrorPayload): ActionResult = SimpleResult<Any, ErrorPayload>(false, null, error)
}

fun errorResult(message: String): ActionResult = ResultFactory.error(message)

fun successResult(payload: Any?): ActionResult = ResultFactory.success(payload)
