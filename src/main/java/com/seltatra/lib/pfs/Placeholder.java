/*
 * Final empty class declaring no fields, constructors or methods.
 */
package com.seltatra.lib.pfs;

public final class Placeholder {
}
