package com.seltatra.commons.ui.item.listener;

import com.seltatra.lib.pfs.file.exchange.ExchangeFile;

/**
 * Receives an action raised by the item view showing the file at position.
 */
public interface ItemActionListener {
    /**
     * The meaning of args depends on action.
     */
    void onItemAction(int position, ExchangeFile file, int action, Object[] args);
}
