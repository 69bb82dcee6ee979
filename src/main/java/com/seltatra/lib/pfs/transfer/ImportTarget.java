/*
 * Describes one import of an exchange file into a private file system. create builds the private
 * file at the given path under the source's name. copy imports the data and then handles the
 * source, and rollback deletes the private file.
 */
package com.seltatra.lib.pfs.transfer;

import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.exception.PfsIOException;
import com.seltatra.lib.pfs.file.PrivateFile;
import com.seltatra.lib.pfs.file.PrivateFileFactory;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;

public class ImportTarget {
  private PrivateFile file;
  private ExchangeFile source;
  private boolean closeSource = false;
  private boolean overwrite = false;

  private ImportTarget() {}

  public static ImportTarget create(PrivateFileSystem system, ExchangeFile source, String path) throws PfsIOException {
    ImportTarget target = new ImportTarget();
    target.file = PrivateFileFactory.create(system, path, source.getName());
    target.source = source;
    return target;
  }

  public void rollback() {
    file.deleteQuietly();
  }

  public void copy() throws PfsIOException {
    file.importFrom(source, overwrite);
    // The source is deleted when closeSource is false, which is the default, so an import normally
    // removes the exchange file.
    if (!closeSource) {
      source.deleteQuietly();
    }
  }

  public PrivateFile getFile() {
    return file;
  }

  public ExchangeFile getSource() {
    return source;
  }

  public ImportTarget setCloseSource(boolean closeSource) {
    this.closeSource = closeSource;
    return this;
  }

  public ImportTarget setOverwrite(boolean overwrite) {
    this.overwrite = overwrite;
    return this;
  }
}
