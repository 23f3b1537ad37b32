package com.apptimize;

class ViewTrackerTask {
}
