package com.fenvolia.taskerm.function

/**
 * A function that only acts: it gives no output variables.
 */
abstract class IFunctionNoOutput : FunctionBase<Any, Any>() {
    override fun getOutputClass(): Class<Any> = Any::class.java
}
