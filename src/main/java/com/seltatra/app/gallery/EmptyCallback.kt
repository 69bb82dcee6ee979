/*
 * Empty ResetCallback, passed where a reset needs no follow-up action.
 */
package com.seltatra.app.gallery

import com.seltatra.hider.vault.commons.ResetCallback

object EmptyCallback : ResetCallback
{
    override fun run()
    {
    }
}
