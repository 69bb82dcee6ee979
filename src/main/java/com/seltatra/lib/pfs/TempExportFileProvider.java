/*
 * FileProvider subclass that adds nothing to the androidx base class.
 */
package com.seltatra.lib.pfs;

import androidx.core.content.FileProvider;

public class TempExportFileProvider extends FileProvider {
}
