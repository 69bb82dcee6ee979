/*
 * Adds explicit disposal and a temporary flag on top of ExchangeFile.
 */
package com.seltatra.lib.pfs.file.exchange;

public interface ExchangeFileEx extends ExchangeFile {

    void dispose();

    void setTemporary(boolean temporary);

}
