package com.seltatra.lib.pfs.transfer;

// Marker type taken by the ImportTask constructor.
class TaskKey {}
