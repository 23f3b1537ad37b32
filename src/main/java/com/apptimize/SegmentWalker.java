package com.apptimize;

class SegmentWalker {
}
