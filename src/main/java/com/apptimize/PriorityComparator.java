package com.apptimize;

class PriorityComparator {
}
