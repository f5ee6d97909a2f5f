package com.fenvolia.taskerm.action.misc

import com.fenvolia.taskerm.action.ApiKeyAction
import com.fenvolia.taskerm.inputoutput.ArgSpec

/**
 * The args of the WaveNet action as its editor reads them: the action's own API key (arg 2), which
 * overrides the saved key when set. The editor writes the picked voice into arg 1.
 */
class WaveNetVoiceInput(
    @field:ArgSpec(index = 2) override var overrideApiKey: String? = null
) : ApiKeyAction
