package com.fenvolia.taskerm.action.function

import com.fenvolia.taskerm.function.FunctionBase

/**
 * One call of the function action: the function and the parameters it is called with.
 */
class FunctionCall(val function: FunctionBase<*, *>, val parameters: List<String>)
