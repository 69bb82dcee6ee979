package com.seltatra.lib.pfs.transfer;

// Marker type taken by the ExportTask constructor.
class TaskMarker {}
