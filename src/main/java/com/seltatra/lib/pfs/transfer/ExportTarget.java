/*
 * Describes one copy from an exchange file to another and how to undo it. create pairs the source
 * and destination, and the chained setters adjust the flags. ExportSession calls copy and, on
 * IOException, rollback.
 */
package com.seltatra.lib.pfs.transfer;

import com.seltatra.lib.pfs.file.PrivateFile;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;
import com.seltatra.lib.pfs.file.exchange.ExchangeFileEx;

import java.io.IOException;

public class ExportTarget {
  private ExchangeFile source;
  private ExchangeFile destination;
  private boolean closeSource = true;
  private boolean closeTarget = false;

  private ExportTarget() {}

  public static ExportTarget create(ExchangeFile source, ExchangeFile destination) {
    ExportTarget target = new ExportTarget();
    target.source = source;
    target.destination = destination;
    return target;
  }

  public void rollback() {
    if (destination instanceof ExchangeFileEx) {
      ((ExchangeFileEx) destination).deleteQuietly();
    }
  }

  public void copy() throws IOException {
    // An extended destination is disposed and marked temporary according to closeTarget, false by
    // default, before it is written.
    if (destination instanceof ExchangeFileEx) {
      ExchangeFileEx df = ((ExchangeFileEx) destination);
      df.dispose();
      df.setTemporary(closeTarget);
    }
    // Private files are read through openInputStream and other sources through getInputStream. A
    // false return from write becomes an IOException, so the session rolls the target back.
    if (source instanceof PrivateFile) {
      PrivateFile pf = (PrivateFile) source;
      if (!destination.write(pf.openInputStream(), false)) {
        throw new IOException("export failed");
      }
      // The source is deleted only when closeSource is false; it defaults to true, which keeps the
      // source.
      if (!closeSource) {
        pf.deleteQuietly();
      }
    } else {
      if (!destination.write(source.getInputStream(), false)) {
        throw new IOException("export failed");
      }
      if (!closeSource) {
        source.deleteQuietly();
      }
    }
  }

  public ExchangeFile getSource() {
    return source;
  }

  public ExchangeFile getDestination() {
    return destination;
  }

  public ExportTarget setCloseSource(boolean closeSource) {
    this.closeSource = closeSource;
    return this;
  }

  public ExportTarget setCloseTarget(boolean closeTarget) {
    this.closeTarget = closeTarget;
    return this;
  }
}
